/*
 * Holds one travel agency's details: id, name, phone, address, top flag, image path, area, two
 * integer values, times, message and two type names. Integer fields are nullable wrappers. The
 * image getter joins the stored path to the shared application URL, and every other getter returns
 * its field as stored. The class is Serializable so an agency can be passed whole between
 * components.
 */
package com.torterel.entity;

import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

public class TravelAgency implements Serializable {
    private String ta_id;
    private String ta_name;
    private String ta_phone;
    private String ta_address;
    private Integer ta_isTop;
    private String ta_image;
    /**
     * Integer fields here and below stay null when never set, and unboxing such a null into int
     * throws NullPointerException.
     */
    private Integer ta_area;
    private Integer ta_x;
    private Integer ta_y;
    private String ta_addTime;
    private String ta_time;
    private String ta_message;
    /**
     * td_typename and tt_typeName are two separate fields whose names differ in letter case as
     * well as prefix. Their accessors must be used exactly as spelled.
     */
    private String td_typename;
    private String tt_typeName;

    public TravelAgency() {
        super();
    }

    public String getTt_typeName() {
        return tt_typeName;
    }

    public void setTt_typeName(String tt_typeName) {
        this.tt_typeName = tt_typeName;
    }

    public String getTd_typename() {
        return td_typename;
    }

    public void setTd_typename(String td_typename) {
        this.td_typename = td_typename;
    }

    public String getTa_message() {
        return ta_message;
    }



    public void setTa_message(String ta_message) {
        this.ta_message = ta_message;
    }



    public String getTa_id() {
        return ta_id;
    }



    public void setTa_id(String ta_id) {
        this.ta_id = ta_id;
    }



    public String getTa_name() {
        return ta_name;
    }



    public void setTa_name(String ta_name) {
        this.ta_name = ta_name;
    }



    public String getTa_phone() {
        return ta_phone;
    }



    public void setTa_phone(String ta_phone) {
        this.ta_phone = ta_phone;
    }



    public String getTa_address() {
        return ta_address;
    }



    public void setTa_address(String ta_address) {
        this.ta_address = ta_address;
    }



    public Integer getTa_isTop() {
        return ta_isTop;
    }



    public void setTa_isTop(Integer ta_isTop) {
        this.ta_isTop = ta_isTop;
    }



    public String getTa_image() {
        // Drops the first character of ta_image and appends the rest to WebServiceHelper.appURL; a
        // stored "xpic.png" returns appURL followed by "pic.png". A null ta_image throws
        // NullPointerException, and an empty one throws StringIndexOutOfBoundsException.
        return WebServiceHelper.appURL+ta_image.substring(1);
    }



    public void setTa_image(String ta_image) {
        this.ta_image = ta_image;
    }



    public Integer getTa_area() {
        return ta_area;
    }



    public void setTa_area(Integer ta_area) {
        this.ta_area = ta_area;
    }



    public Integer getTa_x() {
        return ta_x;
    }



    public void setTa_x(Integer ta_x) {
        this.ta_x = ta_x;
    }



    public Integer getTa_y() {
        return ta_y;
    }



    public void setTa_y(Integer ta_y) {
        this.ta_y = ta_y;
    }



    public String getTa_addTime() {
        return ta_addTime;
    }



    public void setTa_addTime(String ta_addTime) {
        this.ta_addTime = ta_addTime;
    }



    public String getTa_time() {
        return ta_time;
    }



    public void setTa_time(String ta_time) {
        this.ta_time = ta_time;
    }

}
