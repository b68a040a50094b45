package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AMap's location client: the positioning device is the phone's, so it reports the
 * fixes of Android's LocationManager. AMap's own provider names map to the network provider, and
 * to GPS as well when GPS is enabled.
 */
public class LocationManagerProxy {

    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnable = true;

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call builds a new proxy with its own listener map, unlike AMap's shared instance, so
     * removeUpdates only stops listeners that were requested through the same proxy.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public AMapLocation getLastKnownLocation(String provider) {
        Location best = null;
        for (String p : providers(provider)) {
            try {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Provider absent or location permission not granted: no fix from it.
            }
        }
        return best == null ? null : new AMapLocation(best);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener relay = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, relay);
        for (String p : providers(provider)) {
            try {
                manager.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // Provider absent or location permission not granted: no updates from it.
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener relay = listeners.remove(listener);
        if (relay != null) {
            manager.removeUpdates(relay);
        }
    }

    private String[] providers(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            return new String[] {LocationManager.GPS_PROVIDER};
        }
        return gpsEnable ? new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER};
    }
}
