/*
 * Holds a route's id, name, summary, price, day count, recommendation text and image path as
 * strings. Gson reads them from mixed JSON keys (re_message, C_li_*, P_li_id), and the class
 * exposes the image as a full address.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;
import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

/**线路实体类
 */
public class Line implements Serializable {

	@SerializedName("re_message")
	private String lineReason;//推荐理由
	/**
	 * Price and days are strings, so parse them before comparing them; as text, "9" sorts after
	 * "10".
	 */
	@SerializedName("C_li_price")
	private String linePrice;//价格
	@SerializedName("C_li_day")
	private String lineDays;//旅行天数
	@SerializedName("P_li_id")
	private String lineId;// 线路ID
	@SerializedName("C_li_name")
	private String lineName;// 线路名字
	@SerializedName("C_li_message")
	private String lineContent;// 简介
	@SerializedName("C_li_image")
	private String lineImage;// 图片地址
	
	public String getLineReason() {
		return lineReason;
	}
	public void setLineReason(String lineReason) {
		this.lineReason = lineReason;
	}
	public String getLinePrice() {
		return linePrice;
	}
	public void setLinePrice(String linePrice) {
		this.linePrice = linePrice;
	}
	public String getLineDays() {
		return lineDays;
	}
	public void setLineDays(String lineDays) {
		this.lineDays = lineDays;
	}
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getLineContent() {
		return lineContent;
	}
	public void setLineContent(String lineContent) {
		this.lineContent = lineContent;
	}

	public String getLineImage() {
		// Drops the first character and prefixes appURL, so "/line/1.jpg" yields appURL +
		// "line/1.jpg". A null or empty lineImage throws.
		return WebServiceHelper.appURL + lineImage.substring(1);
	}
	public void setLineImage(String lineImage) {
		this.lineImage = lineImage;
	}

}
