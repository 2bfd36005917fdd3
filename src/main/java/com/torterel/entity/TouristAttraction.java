/*
 * Holds one tourist attraction's details as parsed by Gson, with each field bound to a JSON key
 * through SerializedName. Most keys equal the field name, but the key "typename" fills the field
 * type. The class is Serializable so a parsed object can be handed whole to other components.
 * Every getter returns its field unchanged.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TouristAttraction implements Serializable{
    /**
     * Because the key is given explicitly, renaming the Java field does not change the JSON key
     * Gson uses for it.
     */
    @SerializedName("t_id")
    private String t_id;//景点id
    @SerializedName("t_name")
    private String t_name;//景点名字
    @SerializedName("t_address")
    private String t_address;//景点地址
    /**
     * Integer, so a missing or null JSON value leaves it null rather than 0.
     */
    @SerializedName("t_isTop")
    private Integer t_isTop;//是否置顶
    @SerializedName("degreename")
    private String degreename;//景点等级
    @SerializedName("t_image")
    private String t_image;//景点图片
    @SerializedName("t_phone")
    private String t_phone;
    @SerializedName("t_price")
    private String t_price;
    @SerializedName("t_season")
    private String t_season;
    @SerializedName("t_openTime")
    private String t_openTime;
    @SerializedName("t_introduce")
    private String t_introduce;
    /**
     * The key "typename" does not match the field name, so it is the annotation alone that makes
     * Gson fill this field.
     */
    @SerializedName("typename")
    private String type;

    public TouristAttraction() {
        super();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getT_phone() {
        return t_phone;
    }

    public void setT_phone(String t_phone) {
        this.t_phone = t_phone;
    }

    public String getT_price() {
        return t_price;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    public String getT_season() {
        return t_season;
    }

    public void setT_season(String t_season) {
        this.t_season = t_season;
    }

    public String getT_openTime() {
        return t_openTime;
    }

    public void setT_openTime(String t_openTime) {
        this.t_openTime = t_openTime;
    }

    public String getT_introduce() {
        return t_introduce;
    }

    public void setT_introduce(String t_introduce) {
        this.t_introduce = t_introduce;
    }

    public String getT_image() {
        // Returned as stored, without the application URL prefix that the image getters in Photo
        // and TravelAgency add.
        return t_image;
    }

    public void setT_image(String t_image) {
        this.t_image = t_image;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_address() {
        return t_address;
    }

    public void setT_address(String t_address) {
        this.t_address = t_address;
    }

    public Integer getT_isTop() {
        return t_isTop;
    }

    public void setT_isTop(Integer t_isTop) {
        this.t_isTop = t_isTop;
    }

    public String getDegreename() {
        return degreename;
    }

    public void setDegreename(String degreename) {
        this.degreename = degreename;
    }
}
