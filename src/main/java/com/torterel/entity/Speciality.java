/*
 * Holds one speciality item's id, name, type name, top flag, message and image path as strings. It
 * is Serializable so it can be passed whole between components. All accessors store and return
 * values unchanged.
 */
package com.torterel.entity;

import java.io.Serializable;

public class Speciality implements Serializable {
    private String s_id;
    private String s_name;
    private String s_tname;
    /**
     * A String here, whereas Seller, TouristAttraction and TravelAgency hold their top flag as
     * Integer. Any check on it has to compare text, not numbers.
     */
    private String s_isTop;
    private String s_message;
    private String s_image;

    public Speciality() {
        super();
    }

    /**
     * Returns the raw stored path; no application URL is prepended here.
     */
    public String getS_image() {
        return s_image;
    }

    public void setS_image(String s_image) {
        this.s_image = s_image;
    }

    public String getS_message() {
        return s_message;
    }

    public void setS_message(String s_message) {
        this.s_message = s_message;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_tname() {
        return s_tname;
    }

    public void setS_tname(String s_tname) {
        this.s_tname = s_tname;
    }

    public String getS_isTop() {
        return s_isTop;
    }

    public void setS_isTop(String s_isTop) {
        this.s_isTop = s_isTop;
    }



}
