/*
 * Holds one record's id, name, summary, image path, modification time and detail text, all as
 * strings. Gson fills the fields from JSON keys with a c_ prefix through the SerializedName
 * annotations, and the class can also go through Java object serialization.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**景点实体类
 */
public class Charm implements Serializable {

	/**
	 * Each annotation binds a JSON key to a field. Renaming the Java field is harmless, but
	 * changing the key string stops that value from being read.
	 */
	@SerializedName("c_id")
	private String cityId;// 城市ID
	@SerializedName("c_name")
	private String cityName;// 城市名字
	@SerializedName("c_message")
	private String cityResume;// 城市简介
	@SerializedName("c_image")
	private String cityImage;// 城市图片路径
	@SerializedName("c_changeTime")
	private String alterTime;// 修改时间
	@SerializedName("c_content")
	private String cityContent;// 城市详细信息

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityResume() {
		return cityResume;
	}

	public void setCityResume(String cityResume) {
		this.cityResume = cityResume;
	}

	public String getCityImage() {
		return cityImage;
	}

	public void setCityImage(String cityImage) {
		this.cityImage = cityImage;
	}

	public String getAlterTime() {
		return alterTime;
	}

	public void setAlterTime(String alterTime) {
		this.alterTime = alterTime;
	}

	public String getCityContent() {
		return cityContent;
	}

	public void setCityContent(String cityContent) {
		this.cityContent = cityContent;
	}

}
