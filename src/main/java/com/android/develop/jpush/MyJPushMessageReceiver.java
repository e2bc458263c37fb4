/*
 * Receives JPush callbacks: when a notification arrives, its extras JSON is parsed into a
 * PushExtraBean, and message type 26 triggers a logout request to the server whose success routes
 * the user to a sign-in screen. Tapping any notification opens MainActivity in a new task. The
 * other callbacks only log and/or hand off to the base receiver.
 */
package com.android.develop.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.android.develop.bean.PushExtraBean;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.router.Router;
import com.android.develop.ui.main.MainActivity;
import com.android.zjctools.utils.ZLog;
import com.google.gson.Gson;

/**
 * 继承 JPushMessageReceiver 类, 新增一个 MyJPushMessageReceiver 类
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override//用户新设置的别名
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        ZLog.d("onMobileNumberOperatorResult");
    }

    @Override//通知到达
    public void onNotifyMessageArrived(Context context, NotificationMessage notify) {
        ZLog.d("onNotifyMessageArrived");
        String notificationExtras = notify.notificationExtras;
        // Null or empty extras return here, so Gson is never called on them.
        if (TextUtils.isEmpty(notificationExtras)){
            return;
        }
        PushExtraBean pushBean;
        try {
            // Malformed JSON makes fromJson throw, and a literal "null" payload yields null so
            // reading MsgType throws; the empty catch absorbs both, so the notification is simply
            // ignored.
            pushBean = new Gson().fromJson(notificationExtras,PushExtraBean.class);
            if (pushBean.MsgType == 26){
                checkLogin(context);
            }
        }catch (Exception e){}
    }

    /**
     * Calls the logout endpoint with no parameters; only its onSuccess callback navigates, so if
     * the request fails the user stays where they are.
     */
    private void checkLogin(Context context) {
        HttpUtils.getInstance().getNoneParam(context, "api/SysStaff/AppLogOut", new MyStringCallBack(context,false) {
            @Override
            protected void onSuccess(Object result) { //通知在线用户退出登录
                Router.goOtherSign(context,"DECODE_SIGNATURE_FAILED");
            }
        });
    }

    @Override//通知点击
    public void onNotifyMessageOpened(Context context, NotificationMessage notify) {
        ZLog.d("onNotifyMessageOpened");
        // The target is always MainActivity, whatever the tapped notification contains.
        Intent mainAct = new Intent(context, MainActivity.class);
        // The receiver's context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        mainAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainAct);
    }

    @Override//自定义消息
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        ZLog.e("onMessage");
    }

    @Override//通知被清除
    public void onNotifyMessageDismiss(Context context, NotificationMessage notify) {
        ZLog.d("onNotifyMessageDismiss");
        super.onNotifyMessageDismiss(context, notify);
    }

    @Override//通知栏按钮点击
    public void onMultiActionClicked(Context context, Intent intent) {
        ZLog.d("onMultiActionClicked");
        super.onMultiActionClicked(context, intent);
    }

}
