// Stand-in for Baidu's BDLocation (not served): a fix from Android's LocationManager, or none.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final Location mLocation;

    BDLocation(Location location) {
        mLocation = location;
    }

    public int getLocType() {
        if (mLocation == null) return TypeCriteriaException;
        // Any provider other than GPS counts as 161 here; the real class has further failure
        // codes.
        return LocationManager.GPS_PROVIDER.equals(mLocation.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return mLocation == null ? 0 : mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation == null ? 0 : mLocation.getLongitude();
    }
}
