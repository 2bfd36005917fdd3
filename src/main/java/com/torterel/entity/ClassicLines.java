/*
 * Plain string holder for a tour line record whose fields fall into groups, following the comments
 * below: base line data, group limits and state, past and current group timing, remaining places,
 * and five reserve slots. It has no Gson annotations, so any name-based mapping sees the field
 * names as written. It is Serializable with no declared serialVersionUID, so the JVM computes one
 * from the class shape, and adding or removing a field makes earlier serialized instances
 * unreadable.
 */
package com.torterel.entity;

import java.io.Serializable;

public class ClassicLines implements Serializable {

	// 经典线路
	private String g_id;
	private String g_name;
	private String g_price;
	private String g_message;
	private String g_isTop;
	private String g_time;
	private String g_image;
	// 大赢家
	private String da_id;
	private String g_day;
	/**
	 * Both counts are strings, so parse them before comparing them: in string order "9" sorts
	 * after "12".
	 */
	private String g_leastNum;// 最少人数
	private String g_mostNum;// 最大人数
	/**
	 * A string like the others; this class checks no allowed set of states.
	 */
	private String g_state;// 线路状态
	// 往期拼团
	private String g_end;// 成行时间
	private String g_start;// 拼团开始时间
	private String g_timing;// 拼团时长
	// 当前拼团
	private String g_surplus;// 剩余报名人数

	/* 预留的属性 */
	private String g_extra1;
	private String g_extra2;
	private String g_extra3;
	private String g_extra4;
	private String g_extra5;

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

	public String getG_message() {
		return g_message;
	}

	public void setG_message(String g_message) {
		this.g_message = g_message;
	}

	public String getG_isTop() {
		return g_isTop;
	}

	public void setG_isTop(String g_isTop) {
		this.g_isTop = g_isTop;
	}

	public String getG_time() {
		return g_time;
	}

	public void setG_time(String g_time) {
		this.g_time = g_time;
	}

	public String getG_image() {
		return g_image;
	}

	public void setG_image(String g_image) {
		this.g_image = g_image;
	}

	public String getDa_id() {
		return da_id;
	}

	public void setDa_id(String da_id) {
		this.da_id = da_id;
	}

	public String getG_day() {
		return g_day;
	}

	public void setG_day(String g_day) {
		this.g_day = g_day;
	}

	public String getG_leastNum() {
		return g_leastNum;
	}

	public void setG_leastNum(String g_leastNum) {
		this.g_leastNum = g_leastNum;
	}

	public String getG_mostNum() {
		return g_mostNum;
	}

	public void setG_mostNum(String g_mostNum) {
		this.g_mostNum = g_mostNum;
	}

	public String getG_state() {
		return g_state;
	}

	public void setG_state(String g_state) {
		this.g_state = g_state;
	}

	public String getG_end() {
		return g_end;
	}

	public void setG_end(String g_end) {
		this.g_end = g_end;
	}

	public String getG_start() {
		return g_start;
	}

	public void setG_start(String g_start) {
		this.g_start = g_start;
	}

	public String getG_timing() {
		return g_timing;
	}

	public void setG_timing(String g_timing) {
		this.g_timing = g_timing;
	}

	public String getG_surplus() {
		return g_surplus;
	}

	public void setG_surplus(String g_surplus) {
		this.g_surplus = g_surplus;
	}

	public String getG_extra1() {
		return g_extra1;
	}

	public void setG_extra1(String g_extra1) {
		this.g_extra1 = g_extra1;
	}

	public String getG_extra2() {
		return g_extra2;
	}

	public void setG_extra2(String g_extra2) {
		this.g_extra2 = g_extra2;
	}

	public String getG_extra3() {
		return g_extra3;
	}

	public void setG_extra3(String g_extra3) {
		this.g_extra3 = g_extra3;
	}

	public String getG_extra4() {
		return g_extra4;
	}

	public void setG_extra4(String g_extra4) {
		this.g_extra4 = g_extra4;
	}

	public String getG_extra5() {
		return g_extra5;
	}

	public void setG_extra5(String g_extra5) {
		this.g_extra5 = g_extra5;
	}

}
