/*
 * Holds the location, name, address, contact and introduction text of one point of interest. Each
 * field is set and read through plain accessors that do no checks or conversion.
 */
package com.torterel.entity;

public class PoiMsg {
    /**
     * Kept as a single string; this class never splits or parses it, so its format is left to
     * whatever code sets it.
     */
    private String location;
    private String poiname;//景点名称
    private String poiadds;//地址
    private String poiphone;//联系方式
    private String poiintrodus;//简介

    public PoiMsg() {
        super();
    }


    public String getLocation() {
        return location;
    }


    public void setLocation(String location) {
        this.location = location;
    }


    public String getPoiname() {
        return poiname;
    }


    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }


    public String getPoiadds() {
        return poiadds;
    }


    public void setPoiadds(String poiadds) {
        this.poiadds = poiadds;
    }


    public String getPoiphone() {
        return poiphone;
    }


    public void setPoiphone(String poiphone) {
        this.poiphone = poiphone;
    }


    public String getPoiintrodus() {
        return poiintrodus;
    }


    public void setPoiintrodus(String poiintrodus) {
        this.poiintrodus = poiintrodus;
    }


}
