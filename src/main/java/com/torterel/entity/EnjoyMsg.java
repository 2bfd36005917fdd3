/*
 * Stores one listing's descriptive text, location, contact details, scoring, pricing, opening
 * hours and option flags, each passed through getters and setters unchanged. Nothing here converts
 * or checks values, so parsing and validation fall to the code that reads them. With no declared
 * serialVersionUID, the JVM derives one from the class shape, so adding, removing or retyping a
 * field makes instances written before the change unreadable.
 */
package com.torterel.entity;

import java.io.Serializable;

/**
 * The fields have no access modifier, so code in com.torterel.entity can read and write them
 * directly, bypassing the setters. All are strings, including score, price and coordinates. Any
 * new field must be Serializable too, or writing an instance fails.
 */
public class EnjoyMsg implements Serializable {
	String num;
	String en_Id;
	String en_name;
	String en_type;
	String en_intro;
	String en_image;
	String en_Area;
	/**
	 * Score and price compare as text, where "9" sorts after "10", so parse them before ordering
	 * them or doing arithmetic.
	 */
	String en_score;
	/**
	 * en_isTop, en_isDiscount, en_isOnLinePay and en_reserve are strings, not booleans, so tests
	 * must compare against whatever text the source sends.
	 */
	String en_isTop;
	/**
	 * en_toptime and en_addtime are free-form strings with no enforced format, so sorting by them
	 * works only if the source writes a fixed-width sortable format.
	 */
	String en_toptime;
	String en_address;
	String en_phone;
	/**
	 * en_lat and en_lon hold the coordinates as strings. Double.parseDouble on a blank or
	 * non-numeric value throws NumberFormatException, so check before converting.
	 */
	String en_lat;
	String en_lon;
	String en_addtime;
	String en_message;
	String en_price;
	String en_opentime;
	String en_reserve;
	String en_isOnLinePay;
	String en_isDiscount;
	/**
	 * No code here gives en_3, en_2 or en_1 any meaning; they are only read and written through
	 * their accessors or directly within the package.
	 */
	String en_3;
	String en_2;
	String en_1;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getEn_Id() {
		return en_Id;
	}

	public void setEn_Id(String en_Id) {
		this.en_Id = en_Id;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getEn_type() {
		return en_type;
	}

	public void setEn_type(String en_type) {
		this.en_type = en_type;
	}

	public String getEn_intro() {
		return en_intro;
	}

	public void setEn_intro(String en_intro) {
		this.en_intro = en_intro;
	}

	public String getEn_image() {
		return en_image;
	}

	public void setEn_image(String en_image) {
		this.en_image = en_image;
	}

	public String getEn_message() {
		return en_message;
	}

	public void setEn_message(String en_message) {
		this.en_message = en_message;
	}

	public String getEn_isDiscount() {
		return en_isDiscount;
	}

	public void setEn_isDiscount(String en_isDiscount) {
		this.en_isDiscount = en_isDiscount;
	}

	public String getEn_isOnLinePay() {
		return en_isOnLinePay;
	}

	public void setEn_isOnLinePay(String en_isOnLinePay) {
		this.en_isOnLinePay = en_isOnLinePay;
	}

	public String getEn_reserve() {
		return en_reserve;
	}

	public void setEn_reserve(String en_reserve) {
		this.en_reserve = en_reserve;
	}

	public String getEn_opentime() {
		return en_opentime;
	}

	public void setEn_opentime(String en_opentime) {
		this.en_opentime = en_opentime;
	}

	public String getEn_Area() {
		return en_Area;
	}

	public void setEn_Area(String en_Area) {
		this.en_Area = en_Area;
	}

	public String getEn_price() {
		return en_price;
	}

	public void setEn_price(String en_price) {
		this.en_price = en_price;
	}

	public String getEn_score() {
		return en_score;
	}

	public void setEn_score(String en_score) {
		this.en_score = en_score;
	}

	public String getEn_isTop() {
		return en_isTop;
	}

	public void setEn_isTop(String en_isTop) {
		this.en_isTop = en_isTop;
	}

	public String getEn_toptime() {
		return en_toptime;
	}

	public void setEn_toptime(String en_toptime) {
		this.en_toptime = en_toptime;
	}

	public String getEn_address() {
		return en_address;
	}

	public void setEn_address(String en_address) {
		this.en_address = en_address;
	}

	public String getEn_phone() {
		return en_phone;
	}

	public void setEn_phone(String en_phone) {
		this.en_phone = en_phone;
	}

	public String getEn_lat() {
		return en_lat;
	}

	public void setEn_lat(String en_lat) {
		this.en_lat = en_lat;
	}

	public String getEn_lon() {
		return en_lon;
	}

	public void setEn_lon(String en_lon) {
		this.en_lon = en_lon;
	}

	public String getEn_addtime() {
		return en_addtime;
	}

	public void setEn_addtime(String en_addtime) {
		this.en_addtime = en_addtime;
	}

	public String getEn_1() {
		return en_1;
	}

	public void setEn_1(String en_1) {
		this.en_1 = en_1;
	}

	public String getEn_2() {
		return en_2;
	}

	public void setEn_2(String en_2) {
		this.en_2 = en_2;
	}

	public String getEn_3() {
		return en_3;
	}

	public void setEn_3(String en_3) {
		this.en_3 = en_3;
	}

}
