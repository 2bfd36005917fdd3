/*
 * Holds a seller's id, name and address as strings, plus a top flag held as a nullable Integer.
 * Fields are set and read through plain accessors.
 */
package com.torterel.entity;

public class Seller {
    private String se_id;
    private String se_name;
    private String se_address;
    /**
     * Integer rather than int, so an unset flag is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer se_isTop;

    public Seller() {
        super();
    }

    public String getSe_id() {
        return se_id;
    }
    public void setSe_id(String se_id) {
        this.se_id = se_id;
    }
    public String getSe_name() {
        return se_name;
    }
    public void setSe_name(String se_name) {
        this.se_name = se_name;
    }
    public String getSe_address() {
        return se_address;
    }
    public void setSe_address(String se_address) {
        this.se_address = se_address;
    }

    public Integer getSe_isTop() {
        return se_isTop;
    }

    public void setSe_isTop(Integer se_isTop) {
        this.se_isTop = se_isTop;
    }
}
