/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/** Hands on to Android's LocationManager: start() reports the last known location. */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called at once, inside start(), with one fix; the SDK's client delivers fixes
     * later from its location service.
     */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                for (BDLocationListener listener : listeners)
                    listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
                return;
            }
        }
    }
}
