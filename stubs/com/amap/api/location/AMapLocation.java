package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location fix: an Android Location with the address AMap would add. */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** The street address of the fix; null here, as no AMap server resolves it. */
    public String getAddress() {
        return null;
    }
}
