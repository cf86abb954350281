// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient. Only the GPS
// switch and the scan span change what the stand-in does; the others are taken and have no effect here.
package com.baidu.location;

public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between fixes while started; under 1000, one fix on start only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void disableCache(boolean disableCache) {
    }
}
