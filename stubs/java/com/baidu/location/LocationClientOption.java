// Plain stand-in for Baidu Location SDK's LocationClientOption: only "need address" changes what the stand-in
// delivers; the other settings are accepted and have no effect.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    /**
     * Has no effect here; with Baidu, a span of 1000 ms or more repeats fixes.
     */
    public void setScanSpan(int scanSpan) {
    }
}
