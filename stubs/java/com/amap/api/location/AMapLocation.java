/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service: one fix, or an
 * error code (0 means a fix).
 */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String city;
    private final String adCode;

    AMapLocation(int errorCode, String city, String adCode) {
        this.errorCode = errorCode;
        this.city = city;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
