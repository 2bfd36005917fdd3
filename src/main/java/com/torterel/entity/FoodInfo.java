/*
 * Describes one food entry with text fields, boxed Integer flags and ratings, and Double
 * coordinates, all exposed by plain getters and setters with no conversion. Unlike the
 * Serializable entities in this package it implements no interface, so it cannot go through Java
 * object serialization without change. Because the numeric fields are wrappers, any of them may be
 * null, and unboxing a null into int or double throws NullPointerException.
 */
package com.torterel.entity;

public class FoodInfo {
	private String f_id;//美食ID
	private String f_name;//美食名字
	private String f_introduce;//美食介绍
	private String f_address;//美食地址
	private String f_image;//美食头像
	private String f_AddTime;//美食添加时间
	private Integer f_takeaway;//是否外卖
	private String ft_typeName;//美食类型
	private String fd_typeName;//美食档次
	private Integer f_area;//美食区域
	/**
	 * This text form is stored separately from f_isOnlinePay, and setting one does not update the
	 * other. Callers that change the Integer must also refresh this string if they display it.
	 */
	private String f_isOnlinePay1;//是否支持在线支付转译
	private String f_phone;//联系电话
	private Integer f_isDiscount;//是否打折
	private Integer f_isOnlinePay;//是否在线支付
	private Integer f_isTop;//是否置顶
	/**
	 * f_x and f_y are Double while Hotel keeps its coordinates as Float, so converting between the
	 * two rounds past about seven significant digits.
	 */
	private Double f_x;//X轴
	private Double f_y;//y轴
	/**
	 * time and f_AddTime are separate strings; this class never copies one into the other.
	 */
	private String time;//最近修改时间
	/**
	 * f_degree is an Integer score with no range check here.
	 */
	private Integer f_degree;//美食的评分

	public Integer getF_degree() {
		return f_degree;
	}

	public void setF_degree(Integer f_degree) {
		this.f_degree = f_degree;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Integer getF_area() {
		return f_area;
	}

	public void setF_area(Integer f_area) {
		this.f_area = f_area;
	}

	public String getF_AddTime() {
		return f_AddTime;
	}

	public void setF_AddTime(String f_AddTime) {
		this.f_AddTime = f_AddTime;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getF_introduce() {
		return f_introduce;
	}

	public void setF_introduce(String f_introduce) {
		this.f_introduce = f_introduce;
	}

	public String getF_address() {
		return f_address;
	}

	public void setF_address(String f_address) {
		this.f_address = f_address;
	}

	public String getF_image() {
		return f_image;
	}

	public void setF_image(String f_image) {
		this.f_image = f_image;
	}

	public Integer getF_takeaway() {
		return f_takeaway;
	}

	public void setF_takeaway(Integer f_takeaway) {
		this.f_takeaway = f_takeaway;
	}

	public String getFt_typeName() {
		return ft_typeName;
	}

	public void setFt_typeName(String ft_typeName) {
		this.ft_typeName = ft_typeName;
	}

	public String getFd_typeName() {
		return fd_typeName;
	}

	public void setFd_typeName(String fd_typeName) {
		this.fd_typeName = fd_typeName;
	}

	public String getF_isOnlinePay1() {
		return f_isOnlinePay1;
	}

	public void setF_isOnlinePay1(String f_isOnlinePay1) {
		this.f_isOnlinePay1 = f_isOnlinePay1;
	}

	public String getF_phone() {
		return f_phone;
	}

	public void setF_phone(String f_phone) {
		this.f_phone = f_phone;
	}

	public Integer getF_isDiscount() {
		return f_isDiscount;
	}

	public void setF_isDiscount(Integer f_isDiscount) {
		this.f_isDiscount = f_isDiscount;
	}

	public Integer getF_isOnlinePay() {
		return f_isOnlinePay;
	}

	public void setF_isOnlinePay(Integer f_isOnlinePay) {
		this.f_isOnlinePay = f_isOnlinePay;
	}

	public Integer getF_isTop() {
		return f_isTop;
	}

	public void setF_isTop(Integer f_isTop) {
		this.f_isTop = f_isTop;
	}

	public Double getF_x() {
		return f_x;
	}

	public void setF_x(Double f_x) {
		this.f_x = f_x;
	}

	public Double getF_y() {
		return f_y;
	}

	public void setF_y(Double f_y) {
		this.f_y = f_y;
	}

}
