/*
 * Requests a location fix in bd09ll coordinates and reports the first usable latitude and
 * longitude to the listener once, stopping the client right after. Unusable fixes are dropped
 * while the client keeps running. If the client cannot be created, start returns with no callback
 * at all.
 */
package com.android.develop.utils;

import com.android.zjctools.utils.ZTools;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：单次定位，拿到有效经纬度（bd09ll）后回调并停止
 */
public class BDLocationUtils {

    private final LocationResultListener mListener;
    private LocationClient mClient;

    public BDLocationUtils(LocationResultListener listener) {
        this.mListener = listener;
    }

    public void start() {
        try {
            mClient = new LocationClient(ZTools.getContext());
        } catch (Exception e) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        mClient.setLocOption(option);
        mClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location, exactly 0,0, or a latitude equal to Double.MIN_VALUE counts as
                // no fix.
                if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)
                        || location.getLatitude() == Double.MIN_VALUE) {
                    return;
                }
                // Stopping before the callback keeps a second fix from being reported.
                mClient.stop();
                if (mListener != null) {
                    mListener.setLocalResult(location.getLatitude(), location.getLongitude());
                }
            }
        });
        mClient.start();
    }

    public interface LocationResultListener {
        void setLocalResult(double latitude, double longitude);
    }
}
