// Stand-in for Baidu FaceSDK UI module's face config (not served). The quality thresholds belong to
// a detector the stand-in doesn't run; only the liveness actions are kept.
package com.baidu.idl.face.platform.ui.utils;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the liveness action list; every other setter has an empty body and stores nothing,
 * whereas the SDK's config holds each threshold for its detector.
 */
public class MyFaceConfig {
    private List<LivenessTypeEnum> mLivenessTypeList = new ArrayList<>();

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        mLivenessTypeList = list;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return mLivenessTypeList;
    }

    public void setMinFaceSize(int v) {
    }

    public void setNotFaceValue(float v) {
    }

    public void setBlurnessValue(float v) {
    }

    public void setBrightnessValue(float v) {
    }

    public void setOcclusionValue(float v) {
    }

    public void setHeadPitchValue(int v) {
    }

    public void setHeadYawValue(int v) {
    }

    public void setEyeClosedValue(float v) {
    }

    public void setCacheImageNum(int v) {
    }

    public void setOpenMask(boolean v) {
    }

    public void setMaskValue(float v) {
    }

    public void setLivenessRandom(boolean v) {
    }

    public void setLivenessRandomCount(int v) {
    }

    public void setSound(boolean v) {
    }

    public void setScale(float v) {
    }

    public void setCropHeight(int v) {
    }

    public void setEnlargeRatio(float v) {
    }

    public void setSecType(int v) {
    }
}
