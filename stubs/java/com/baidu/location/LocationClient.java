// Plain stand-in for Baidu Location SDK's LocationClient (no positioning here): start() and requestLocation()
// deliver one fix on the main thread to the registered listeners while the client is started. The fix comes from
// the system properties baidu.lat, baidu.lng, baidu.city, baidu.address and baidu.locType, defaulting to
// 39.915, 116.404, 北京市, 北京市东城区东长安街 and 161 (a network fix; e.g. 167 makes it a failure). City and
// address are only given when the option asks for the address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        deliver();
    }

    /**
     * Gives only 0 or 1 here; Baidu's requestLocation also returns 2 with no listener registered
     * and 6 for requests too close together.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(Integer.parseInt(System.getProperty("baidu.locType", "161")),
                        Double.parseDouble(System.getProperty("baidu.lat", "39.915")),
                        Double.parseDouble(System.getProperty("baidu.lng", "116.404")),
                        option.needAddress ? System.getProperty("baidu.city", "北京市") : null,
                        option.needAddress ? System.getProperty("baidu.address", "北京市东城区东长安街") : null);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
