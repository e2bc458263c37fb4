// Stand-in for Baidu FaceSDK's ILivenessStrategyCallback (not served).
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public interface ILivenessStrategyCallback {
    void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> imageCropMap,
                              HashMap<String, ImageInfo> imageSrcMap, int currentLivenessCount);
}
