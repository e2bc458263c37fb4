/*
 * Runs face liveness detection on frames from the legacy Camera API. onResume opens the camera,
 * configures the SDK's liveness strategy for the preview size and registers this activity for
 * preview frames. Preview starts once a valid surface exists. Each frame goes to the strategy
 * until onLivenessCompletion reports success, which stores the first cropped base64 image in
 * mBmpStr and stops the camera. onPause releases the camera and resets the strategy, so every
 * resume starts a fresh capture.
 */
package com.android.develop.ui.face;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.AppActivity;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * 百度活体检测采集页：相机预览帧交给活体检测模块，检测完成后回调 onLivenessCompletion，
 * mBmpStr 为最佳人脸图（base64）。onPause 停止采集，onResume 重新开始采集。
 */
public class FaceLivenessActivity extends AppActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, ILivenessStrategyCallback {
    /**
     * Set once a face has been captured. It stops later frames from reaching the strategy, and
     * onResume clears it.
     */
    protected boolean mIsCompletion;
    protected String mBmpStr;
    protected View mViewBg;
    protected Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private TextView mTipTv;
    private ILivenessStrategy mILivenessStrategy;

    @Override
    protected int layoutId() {
        return R.layout.activity_face_liveness;
    }

    @Override
    protected void initUI() {
        getCenterTitleView().setText("人脸采集");
        mViewBg = findViewById(R.id.faceLivenessBg);
        mTipTv = findViewById(R.id.faceLivenessTipTv);
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.faceLivenessSurface)).getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsCompletion = false;
        startPreview();
    }

    @Override
    public void onPause() {
        stopPreview();
        super.onPause();
    }

    private void startPreview() {
        // Prevents a second open while a camera is already held.
        if (mCamera != null) {
            return;
        }
        // 前置或后置摄像头由 is_face_camera_front 决定，找不到时用第一个
        int facing = getIntent().getBooleanExtra("is_face_camera_front", true)
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop does not break, so the last matching camera wins. For example, front cameras at
        // ids 1 and 2 give 2.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
            }
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or permission is
            // missing. In that case mCamera stays null, and later calls return early.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            showToast("无法打开相机，请检查相机权限");
            return;
        }
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mILivenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
        mILivenessStrategy.setLivenessStrategyConfig(
                FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList(),
                new Rect(0, 0, size.width, size.height), null, this);
        mTipTv.setText("请把脸移入框内，并按提示做动作");
        mCamera.setPreviewCallback(this);
        // If the surface already exists, surfaceCreated will not fire again, so preview is started
        // directly. Otherwise the holder callback starts it when the surface appears.
        if (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            surfaceCreated(mSurfaceHolder);
        }
    }

    private void stopPreview() {
        if (mCamera == null) {
            return;
        }
        // The frame callback is cleared before the camera is released, so no frame reaches a
        // released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        if (mILivenessStrategy != null) {
            // Resets the strategy's progress so the next startPreview begins the action sequence
            // again.
            mILivenessStrategy.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before the camera is opened, or after opening failed.
        // startPreview calls this method again once a camera exists.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            showToast("无法打开相机预览");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mIsCompletion && mILivenessStrategy != null) {
            mILivenessStrategy.livenessStrategy(data);
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        if (status == FaceStatusNewEnum.OK && base64ImageCropMap != null && !base64ImageCropMap.isEmpty()) {
            mIsCompletion = true;
            // Only the first image in the map's iteration order is kept.
            mBmpStr = base64ImageCropMap.values().iterator().next().getBase64();
            mTipTv.setText("采集成功");
            // Stopping from inside the callback releases the camera as soon as capture succeeds.
            // Any non-OK status only updates the tip text.
            stopPreview();
        } else {
            mTipTv.setText(message);
        }
    }
}
