/*
 * Stand-in for the Baidu location SDK (no registry serves it). The device's position comes from
 * the system property cjy.location, "latitude,longitude,province,city,district,street" (in the
 * coordinate type the option asks for), by default a place in Fushun. While started, the client
 * hands the registered listener a network fix on the main thread at once and then every scan
 * span (a span below 1000 ms means one fix only, as in the SDK).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    static final String DEFAULT_LOCATION = "41.8654,123.9032,辽宁省,抚顺市,新抚区,东一路";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
            if (listener != null) {
                listener.onReceiveLocation(locate());
            }
        }
    };

    /**
     * The context is ignored here, while the SDK's client uses it to start its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        // A malformed property throws here, where the SDK reports an error through the location
        // type instead; the province is read but never returned, although the SDK has getProvince.
        String[] p = System.getProperty("cjy.location", DEFAULT_LOCATION).split(",", -1);
        boolean address = option.isNeedAddress;
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(p[0].trim()),
                Double.parseDouble(p[1].trim()), address ? p[3] : null, address ? p[4] : null,
                address ? p[5] : null);
    }
}
