/*
 * Wraps two asynchronous live-course requests whose results arrive in MyStringCallBack.onSuccess
 * and are ignored when null. getCurrentStatus either warns that the live has not started or opens
 * the live detail screen with the returned status. getSign stores the returned AppId in the static
 * GenerateTestUserSig.APPID.
 */
package com.android.develop.utils;

import android.content.Context;

import com.android.develop.bean.LiveSignInfo;
import com.android.develop.bean.LiveStatuInfo;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.router.Router;
import com.android.zjctools.utils.ZToast;
import com.tencent.liteav.liveroom.GenerateTestUserSig;

/**
 * 直播课：进入前查询当前状态，以及获取直播云签名
 */
public class LiveCourseUtils {

    /**
     * 查询直播状态：未开始（1、5）提示，其余进入直播详情
     */
    public static void getCurrentStatus(Context context, String classId) {
        HttpUtils.getInstance().postOneParam(context, "api/AppOnLive/GetLiveStatusByID", "ClassId", classId,
                new MyStringCallBack<LiveStatuInfo>(context) {
                    @Override
                    protected void onSuccess(LiveStatuInfo info) {
                        if (info == null) {
                            return;
                        }
                        if (info.CLASS_STATUS == 1 || info.CLASS_STATUS == 5) {
                            ZToast.create().showNormal("直播未开始");
                            return;
                        }
                        // Every other status, including values not listed here, is passed
                        // unchanged to the detail screen.
                        Router.goLiveDetail(context, classId, info.CLASS_STATUS);
                    }
                });
    }

    /**
     * 获取直播云的应用id与用户签名
     */
    public static void getSign(Context context, String uid) {
        HttpUtils.getInstance().postOneParam(context, "api/LiveCloud/GenSig", "UserId", uid,
                new MyStringCallBack<LiveSignInfo>(context, false) {
                    @Override
                    protected void onSuccess(LiveSignInfo info) {
                        if (info == null) {
                            return;
                        }
                        // Only AppId is taken from the response. APPID stays unchanged until this
                        // request succeeds, so callers must not read it right after getSign
                        // returns.
                        GenerateTestUserSig.APPID = info.AppId;
                    }
                });
    }
}
