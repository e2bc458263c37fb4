// Stand-in for Baidu FaceSDK UI module's IntentUtils (not served): holds the captured image
// (base64) between the liveness screen and the next one.
package com.baidu.idl.face.platform.ui.utils;

public class IntentUtils {
    private static final IntentUtils INSTANCE = new IntentUtils();
    private String mBitmap;

    public static IntentUtils getInstance() {
        return INSTANCE;
    }

    public void setBitmap(String bitmap) {
        mBitmap = bitmap;
    }

    public String getBitmap() {
        return mBitmap;
    }
}
