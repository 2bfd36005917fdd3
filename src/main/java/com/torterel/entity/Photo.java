/*
 * Holds one photo record whose fields are filled through setters and read back through getters.
 * Every getter returns its field unchanged except the image getter. That one turns the stored
 * relative path into a full address by joining it to the shared application URL. The class is
 * Serializable, so a whole record can be passed between components as one object.
 */
package com.torterel.entity;

import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

public class Photo implements Serializable{
    private String ph_Id;
    private String ph_name;
    private String ph_image;
    private String ph_time;
    private Integer ph_type;
    private String ph_1;
    private String ph_2;

    public Photo() {
        super();
    }

    public String getPh_Id() {
        return ph_Id;
    }

    public void setPh_Id(String ph_Id) {
        this.ph_Id = ph_Id;
    }

    public String getPh_name() {
        return ph_name;
    }

    public void setPh_name(String ph_name) {
        this.ph_name = ph_name;
    }

    /**
     * Drops the first character of the stored path and appends the rest to
     * WebServiceHelper.appURL, so a stored "xabc" comes back as appURL followed by "abc". A null
     * path throws NullPointerException, and an empty one throws StringIndexOutOfBoundsException.
     */
    public String getPh_image() {
        return WebServiceHelper.appURL+ph_image.substring(1);
    }

    public void setPh_image(String ph_image) {
        this.ph_image = ph_image;
    }

    public String getPh_time() {
        return ph_time;
    }

    public void setPh_time(String ph_time) {
        this.ph_time = ph_time;
    }

    public Integer getPh_type() {
        return ph_type;
    }

    public void setPh_type(Integer ph_type) {
        this.ph_type = ph_type;
    }

    public String getPh_1() {
        return ph_1;
    }

    public void setPh_1(String ph_1) {
        this.ph_1 = ph_1;
    }

    public String getPh_2() {
        return ph_2;
    }

    public void setPh_2(String ph_2) {
        this.ph_2 = ph_2;
    }

}
