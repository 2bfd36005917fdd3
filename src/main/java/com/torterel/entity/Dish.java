/*
 * Holds an item's id, name, flags and image path, and turns the stored relative path into a full
 * address when it is read.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;
import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

/**
 * 热门菜幻灯片实体
 */
public class Dish implements Serializable {

	@SerializedName("d_id")
	private String d_id;// 美食ID
	private String d_name;// 美食名字
	private String d_isDiscount;// 是否打折
	private Integer d_isTop;// 是否置顶
	private String d_image;// 菜的图片地址

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getD_name() {
		return d_name;
	}

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

	public String getD_isDiscount() {
		return d_isDiscount;
	}

	public void setD_isDiscount(String d_isDiscount) {
		this.d_isDiscount = d_isDiscount;
	}

	public Integer getD_isTop() {
		return d_isTop;
	}

	public void setD_isTop(Integer d_isTop) {
		this.d_isTop = d_isTop;
	}

	public String getD_image() {
		// Drops the first character and prefixes appURL: a stored "/img/a.png" returns appURL +
		// "img/a.png". A null path throws NullPointerException, and an empty one throws
		// StringIndexOutOfBoundsException.
		return WebServiceHelper.appURL + d_image.substring(1);
	}

	public void setD_image(String d_image) {
		this.d_image = d_image;
	}

}
