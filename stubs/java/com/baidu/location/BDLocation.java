/*
 * Stand-in for the Baidu location SDK (no registry serves it): one location fix, a position and,
 * when asked for, its address.
 */
package com.baidu.location;

public class BDLocation {
    /** A fix found through the network. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;

    /**
     * Only package code can build a fix, and it has no setters, whereas the SDK's BDLocation also
     * has a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude, String city, String district, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
