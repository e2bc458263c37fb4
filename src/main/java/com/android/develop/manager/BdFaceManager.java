/*
 * Sets up the Baidu face SDK once for the process through static state. initLivenessList fills the
 * shared liveness list with four head movements, then pushes a detection config that references
 * that list to FaceSDKManager, and only then starts SDK initialization with the license from
 * Config. The list has to be filled before setFaceConfig runs, because the config holds the same
 * list object.
 */
package com.android.develop.manager;

import android.util.Log;

import com.android.develop.app.MyApp;
import com.android.develop.face.Config;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.ui.utils.MyFaceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度人脸识别
 */
public class BdFaceManager {
    public static final String TAG = "BdFaceManager";
    /**
     * Guard flag read and written only by initLivenessList.
     */
    public static boolean isInit;

    public static int randomCount = 1;
    /**
     * Shared list handed by reference to the SDK config in setFaceConfig.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = true;
    public static boolean isOpenSound = true;
    public static boolean isActionLive = true;
    public static int qualityLevel = 0;

    public static void initLivenessList() {
        // Returning early keeps a second call from adding the four head actions again and
        // re-running the SDK setup.
        if (isInit) {
            return;
        }
        livenessList.add(LivenessTypeEnum.HeadUp);
        livenessList.add(LivenessTypeEnum.HeadDown);
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        if (!setFaceConfig()) {
            Log.e("devuser", "初始化失败 = json配置文件解析出错");
            return;
        }

        FaceSDKManager.getInstance().initialize(MyApp.getInstance(), Config.licenseID, Config.licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "百度Face初始化成功");
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                Log.e(TAG, "初始化失败 = " + errCode + " " +  errMsg);
            }
        });
        // The flag is set as soon as initialize has been requested, not when initSuccess runs, so
        // later calls return early even if initFailure is reported.
        isInit = true;
    }

    private static boolean setFaceConfig() {
        MyFaceConfig config = new MyFaceConfig();
        config.setMinFaceSize(200);
        config.setMinFaceSize(100);
        config.setNotFaceValue(0.6f);
        config.setBlurnessValue(0.1f);
        config.setBrightnessValue(82);
        config.setOcclusionValue(0.5f);
        config.setHeadPitchValue(5);
        config.setHeadYawValue(8);
        config.setEyeClosedValue(0.7f);
        config.setCacheImageNum(3);
        config.setOpenMask(true);
        config.setMaskValue(0.7f);
        // Liveness settings come from the static fields and the list filled just before this call.
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(isLivenessRandom);
        config.setLivenessRandomCount(1);
        config.setSound(isOpenSound);
        config.setScale(1.0f);
        config.setCropHeight(640);
        config.setEnlargeRatio(1.5f);
        config.setSecType(0);
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

}
