// Stand-in for Baidu's LocationClient (BaiduMapSDK_Location, not served). A device: the fix is the
// one Android's LocationManager has (a test sets it, e.g. with Robolectric's ShadowLocationManager);
// without the privacy agreement or any fix, the listener gets TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean sAgreePrivacy;
    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    /**
     * The option is ignored here: unlike the real client, no coordinate conversion or repeat
     * interval is applied, so start gives one raw platform fix.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mStarted) return;
            BDLocation result = new BDLocation(sAgreePrivacy ? lastKnown() : null);
            for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) l.onReceiveLocation(result);
        });
    }

    public void stop() {
        mStarted = false;
    }

    @SuppressWarnings("MissingPermission")
    private Location lastKnown() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        for (String provider : lm.getAllProviders()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) return l;
            } catch (SecurityException e) {
                return null;
            }
        }
        return null;
    }
}
