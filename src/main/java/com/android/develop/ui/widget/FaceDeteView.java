/*
 * Captures one face image from the front camera. show opens the camera with preview on the
 * SurfaceView, and after CAPTURE_DELAY a single preview frame is converted from NV21 to JPEG
 * Base64 and handed to the CompleteListener. stopCamera releases the shared camera and also drops
 * the pending capture post, so pausing or losing the surface cancels a capture in progress.
 * mIsShowing stays true until a frame is delivered, which lets onResume reopen the camera; hosts
 * must forward onResume and onPause.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;

import java.io.ByteArrayOutputStream;

/**
 * 人脸采集：前置摄像头预览，倒计时结束后取一帧预览画面，压缩为JPEG的Base64回调（由服务端比对）
 */
public class FaceDeteView extends FrameLayout implements SurfaceHolder.Callback {

    private static final long CAPTURE_DELAY = 3000;

    private final SurfaceView mSurfaceView;
    private final ImageView ivSetCancel;
    private final TextView tvClear;
    private final TextView mTipTv;
    /**
     * Main-thread handler used only for the delayed capture; stopCamera clears all of its posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private boolean mIsShowing;
    private CompleteListener mCompleteListener;

    public FaceDeteView(Context context) {
        this(context, null);
    }

    public FaceDeteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_face_dete, this);
        mSurfaceView = findViewById(R.id.faceSurfaceView);
        ivSetCancel = findViewById(R.id.ivSetCancel);
        tvClear = findViewById(R.id.tvClear);
        mTipTv = findViewById(R.id.faceTipTv);
        mSurfaceView.getHolder().addCallback(this);
    }

    public ImageView getIvSetCancel() {
        return ivSetCancel;
    }

    public TextView getTvClear() {
        return tvClear;
    }

    public void setCompleteListener(CompleteListener listener) {
        mCompleteListener = listener;
    }

    /**
     * 开始采集
     */
    public void show() {
        mIsShowing = true;
        startCamera();
    }

    public void onResume() {
        // After a successful capture mIsShowing is false, so resuming does not reopen the camera.
        if (mIsShowing) {
            startCamera();
        }
    }

    public void onPause() {
        stopCamera();
    }

    private void startCamera() {
        // Calls made while the camera is open do nothing and schedule no second capture.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(frontCameraId());
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            // Releases a camera that opened but failed in a later step; no capture is scheduled
            // after this.
            stopCamera();
            mTipTv.setText("无法打开摄像头");
            return;
        }
        mTipTv.setText("请正对屏幕，保持不动");
        mHandler.postDelayed(this::capture, CAPTURE_DELAY);
    }

    private void capture() {
        if (mCamera == null) {
            return;
        }
        // Receives just the next preview frame; the camera is stopped only once that frame
        // converts to a string.
        mCamera.setOneShotPreviewCallback((data, camera) -> {
            Camera.Size size = camera.getParameters().getPreviewSize();
            String base64 = nv21ToBase64(data, size.width, size.height);
            if (base64 == null) {
                return;
            }
            stopCamera();
            mIsShowing = false;
            mTipTv.setText("采集完成，正在验证");
            if (mCompleteListener != null) {
                mCompleteListener.onComplete(base64);
            }
        });
    }

    private void stopCamera() {
        mHandler.removeCallbacksAndMessages(null);
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * NV21预览帧转JPEG的Base64，帧数据不完整时返回null
     */
    private static String nv21ToBase64(byte[] data, int width, int height) {
        int frameSize = width * height;
        // An NV21 frame holds width*height luma bytes followed by half as many interleaved chroma
        // bytes. For 640x480 that is 307200 plus 153600, so at least 460800 bytes are required.
        if (data == null || width <= 0 || height <= 0 || data.length < frameSize * 3 / 2) {
            return null;
        }
        int[] argb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so rows 0 and 1 both start reading at
            // frameSize.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (0xff & data[j * width + i]) - 16);
                // One V,U pair is read at each even column and reused for the odd column after it.
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                // Clamping to 262143 keeps each channel within 18 bits, whose top 8 bits become
                // the output byte.
                int r = Math.min(262143, Math.max(0, y1192 + 1634 * v));
                int g = Math.min(262143, Math.max(0, y1192 - 833 * v - 400 * u));
                int b = Math.min(262143, Math.max(0, y1192 + 2066 * u));
                // The shifts take bits 10 to 17 of each channel. For example, with y at 219 and u
                // and v at 0, 1192*219 = 261048 gives 254 for each of red, green and blue.
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface the preview cannot continue, so the camera is released; onResume
        // reopens it while collection is still pending.
        stopCamera();
    }

    public interface CompleteListener {
        void onComplete(String base64);
    }
}
