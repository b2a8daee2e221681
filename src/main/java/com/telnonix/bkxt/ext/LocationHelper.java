package com.telnonix.bkxt.ext;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot Baidu location: onCreate(listener), then location(); the listener is called on the
 * main thread with the fix (bd09ll coordinates, with the address so getCity() is set) and
 * usually calls stop(), which may be called more than once.
 */
public class LocationHelper {

    private LocationClient locationClient;
    private BDLocationListener listener;

    public LocationHelper(Context ctx) {
        // The application context is used because the client lives as long as this helper, which
        // may outlive the Context passed in.
        locationClient = new LocationClient(ctx.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Baidu's own coordinate system, so points line up on Baidu maps but not with plain WGS84
        // coordinates.
        option.setCoorType("bd09ll");
        // Without this the address fields of the fix, getCity() among them, stay empty.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    public void onCreate(BDLocationListener listener) {
        this.listener = listener;
        locationClient.registerLocationListener(listener);
    }

    public void location() {
        locationClient.start();
    }

    public void stop() {
        // Only the first call after onCreate stops the client. Later calls, or a call without
        // onCreate, do nothing.
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
            listener = null;
            locationClient.stop();
        }
    }

    /**
     * A fix counts when it came from GPS, the network, the offline database or the cache.
     */
    public static boolean isError(BDLocation location) {
        // No fix at all counts as an error.
        if (location == null) {
            return true;
        }
        int type = location.getLocType();
        // Every other type, such as a network or permission failure code, counts as an error.
        return type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation;
    }

    /**
     * A fix as strings, ready for request params; the payload of event 3400.
     */
    public static class Location {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
