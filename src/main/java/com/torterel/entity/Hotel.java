/*
 * Holds one hotel record. Gson reads f_-prefixed JSON keys such as f_id and f_score into the
 * h_-named fields through SerializedName, and matches fields without an annotation by their own
 * names. The image getter builds a full address from appURL, while the setter keeps the raw
 * relative path.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;
import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

/**
 * 表示的是酒店实体类（hotel的Object）
 */
public class Hotel implements Serializable {

	@SerializedName("f_id")
	private String h_id;// 酒店id
	@SerializedName("f_name")
	private String h_name;// 酒店名字
	@SerializedName("f_address")
	private String h_address; // 地址

	/**
	 * This and the other unannotated fields are filled by Gson only from keys that match the field
	 * name exactly, such as h_type; otherwise they stay null until set.
	 */
	private Integer h_type;// 酒店类型
	private String h_time;// 请求时间
	@SerializedName("f_introduce")
	private String h_introduce;// 酒店介绍
	@SerializedName("f_image")
	private String h_image;// 酒店照片
	private Integer h_area;// 酒店的区域

	/**
	 * f_score fills h_degree while fd_typeName fills degreename, so the numeric score and the text
	 * grade come from different keys and can disagree.
	 */
	@SerializedName("f_score")
	private Integer h_degree;// 酒店档次和评分
	private Integer h_isDiscount;// 是否是折扣酒店
	private Integer h_isOnlinePay;// 是否在线支付
	@SerializedName("f_phone")
	private String h_phone;// 电话
	/**
	 * Float holds about seven significant digits, so converting a Double coordinate to it rounds
	 * and can shift a point slightly.
	 */
	private Float h_x;// 纬度,x
	private Float h_y;// 经度,y
	private Integer h_isTop;// 是否置顶
	private String h_addTime;// 添加时间

	/* 酒店的评分档次 */
	@SerializedName("fd_typeName")
	private String degreename;

	public String getH_addTime() {
		return h_addTime;
	}

	public void setH_addTime(String h_addTime) {
		this.h_addTime = h_addTime;
	}

	public Integer getH_area() {
		return h_area;
	}

	public void setH_area(Integer h_area) {
		this.h_area = h_area;
	}

	public Integer getH_degree() {
		return h_degree;
	}

	public void setH_degree(Integer h_degree) {
		this.h_degree = h_degree;
	}

	public String getH_image() {
		// Strips the first character and prefixes appURL, so "/pic/h.jpg" becomes appURL +
		// "pic/h.jpg". Passing this result back to setH_image would add the prefix twice, and a
		// null or empty stored path throws.
		return WebServiceHelper.appURL + h_image.substring(1);
	}

	public void setH_image(String h_image) {
		this.h_image = h_image;
	}

	public String getH_introduce() {
		return h_introduce;
	}

	public void setH_introduce(String h_introduce) {
		this.h_introduce = h_introduce;
	}

	public Integer getH_isDiscount() {
		return h_isDiscount;
	}

	public void setH_isDiscount(Integer h_isDiscount) {
		this.h_isDiscount = h_isDiscount;
	}

	public Integer getH_isOnlinePay() {
		return h_isOnlinePay;
	}

	public void setH_isOnlinePay(Integer h_isOnlinePay) {
		this.h_isOnlinePay = h_isOnlinePay;
	}

	public String getH_phone() {
		return h_phone;
	}

	public void setH_phone(String h_phone) {
		this.h_phone = h_phone;
	}

	public String getH_time() {
		return h_time;
	}

	public void setH_time(String h_time) {
		this.h_time = h_time;
	}

	public Integer getH_type() {
		return h_type;
	}

	public void setH_type(Integer h_type) {
		this.h_type = h_type;
	}

	public Float getH_x() {
		return h_x;
	}

	public void setH_x(Float h_x) {
		this.h_x = h_x;
	}

	public Float getH_y() {
		return h_y;
	}

	public void setH_y(Float h_y) {
		this.h_y = h_y;
	}

	public String getH_id() {
		return h_id;
	}

	public void setH_id(String h_id) {
		this.h_id = h_id;
	}

	public String getH_name() {
		return h_name;
	}

	public void setH_name(String h_name) {
		this.h_name = h_name;
	}

	public Integer getH_isTop() {
		return h_isTop;
	}

	public void setH_isTop(Integer h_isTop) {
		this.h_isTop = h_isTop;
	}

	public String getH_address() {
		return h_address;
	}

	public void setH_address(String h_address) {
		this.h_address = h_address;
	}

	public String getDegreename() {
		return degreename;
	}

	public void setDegreename(String degreename) {
		this.degreename = degreename;
	}

}
