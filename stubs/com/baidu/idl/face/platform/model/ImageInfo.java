// Stand-in for Baidu FaceSDK's ImageInfo (not served): one captured image, base64-encoded JPEG.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private final String mBase64;

    public ImageInfo(String base64) {
        mBase64 = base64;
    }

    public String getBase64() {
        return mBase64;
    }
}
