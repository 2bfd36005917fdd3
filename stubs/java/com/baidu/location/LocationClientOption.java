/*
 * Stand-in for the Baidu location SDK (no registry serves it): how a LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here; the Baidu SDK's LocationMode also has Battery_Saving and
     * Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean isNeedAddress;
    /** Milliseconds between fixes; below 1000 the client locates once. */
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
