package com.amap.api.location;

import android.location.LocationListener;

/** Stand-in for AMap's location listener: Android's listener plus a callback with AMap's fix. */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
