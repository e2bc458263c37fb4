// Stand-in for Baidu FaceSDK's ILivenessStrategy (not served): feed it camera preview frames; the
// first one is handed back through the callback as the captured image.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

public interface ILivenessStrategy {
    void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                   ILivenessStrategyCallback callback);

    void livenessStrategy(byte[] imageData);

    void reset();
}
