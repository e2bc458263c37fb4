// Stand-in for Baidu FaceSDK's FaceSDKManager (com.baidu.idl.face.platform, not served; native).
// A device: its liveness module hands back the captured camera frame (NV21, the size of the preview
// rect) as a JPEG, or a plain bitmap when the frame isn't a full NV21 frame. Whether the face
// matches is decided by the app's server, never here. The licence call only looks for the licence
// file in assets.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.utils.MyFaceConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private MyFaceConfig mFaceConfig = new MyFaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            callback.initSuccess();
        } catch (IOException e) {
            callback.initFailure(-1, "licence file " + licenseFileName + " not found in assets");
        }
    }

    public void setFaceConfig(MyFaceConfig config) {
        mFaceConfig = config;
    }

    public MyFaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new Liveness();
    }

    private static final class Liveness implements ILivenessStrategy {
        private Rect mPreviewRect = new Rect(0, 0, 640, 480);
        private ILivenessStrategyCallback mCallback;
        private int mActionCount;
        private boolean mDone;

        @Override
        public void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                              ILivenessStrategyCallback callback) {
            mActionCount = types == null ? 0 : types.size();
            if (previewRect != null && !previewRect.isEmpty()) mPreviewRect = previewRect;
            mCallback = callback;
        }

        @Override
        public void livenessStrategy(byte[] imageData) {
            if (mDone || mCallback == null || imageData == null) return;
            mDone = true;
            ImageInfo image = new ImageInfo(jpegBase64(imageData));
            HashMap<String, ImageInfo> crop = new HashMap<>();
            HashMap<String, ImageInfo> src = new HashMap<>();
            crop.put("bestCropImage_0", image);
            src.put("bestSrcImage_0", image);
            mCallback.onLivenessCompletion(FaceStatusNewEnum.OK, "OK", crop, src, mActionCount);
        }

        @Override
        public void reset() {
            mDone = false;
        }

        private String jpegBase64(byte[] nv21) {
            int w = mPreviewRect.width(), h = mPreviewRect.height();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (nv21.length >= w * h * 3 / 2) {
                new YuvImage(nv21, ImageFormat.NV21, w, h, null).compressToJpeg(new Rect(0, 0, w, h), 90, out);
            }
            if (out.size() == 0) {
                // where YuvImage encodes nothing (a JVM host), the frame's luma becomes the picture
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                if (nv21.length >= w * h) {
                    int[] px = new int[w * h];
                    for (int i = 0; i < px.length; i++) {
                        int y = Math.max(0, Math.min(255, ((nv21[i] & 255) - 16) * 298 >> 8));
                        px[i] = 0xff000000 | y << 16 | y << 8 | y;
                    }
                    bmp.setPixels(px, 0, w, 0, 0, w, h);
                }
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
