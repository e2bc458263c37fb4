// Stand-in for the live-room demo module's TRTCLiveRoom (customised; not served, and the TRTC SDK
// under it is native). An in-process room: entering joins the room's IM group (see
// com.tencent.imsdk.v2.V2TIMManager), so its chat and custom signals flow, and room messages go
// into that group. No other member, anchor or stream exists in this process: the user lists are
// empty, another user's stream can't be played and a request to join the anchor gets no answer.
package com.tencent.liteav.liveroom.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TRTCLiveRoom {
    private static TRTCLiveRoom sInstance;
    private TRTCLiveRoomDelegate mDelegate;
    private String mRoomId;
    private boolean mPublishing;

    /**
     * The context is ignored in this stub, while the real room hands it on to the TRTC SDK to
     * create its engine.
     */
    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCLiveRoom();
        return sInstance;
    }

    public void setDelegate(TRTCLiveRoomDelegate delegate) {
        mDelegate = delegate;
    }

    public void setPlayVideoCallBack(TRTCLiveRoomCallback.ActionCallback callback) {
    }

    public void setTXCloudVideoView(TXCloudVideoView view) {
    }

    public void enterRoom(String roomId, TRTCLiveRoomCallback.ActionCallback callback) {
        V2TIMManager.getInstance().joinGroup(roomId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mRoomId = roomId;
                reply(callback, 0, "enter room success");
            }

            @Override
            public void onError(int code, String desc) {
                reply(callback, code, desc);
            }
        });
    }

    public void exitRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        String roomId = mRoomId;
        mRoomId = null;
        mPublishing = false;
        if (roomId == null) {
            reply(callback, 0, "");
            return;
        }
        V2TIMManager.getInstance().quitGroup(roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                reply(callback, 0, "");
            }

            @Override
            public void onError(int code, String desc) {
                reply(callback, code, desc);
            }
        });
    }

    public void startPlay(String userId, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, -1, "no stream of " + userId + " in the room");
    }

    public void stopPlay(String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, 0, "");
    }

    /**
     * Reports success without opening the camera or drawing into the view, unlike the real room,
     * which starts the local camera preview in that view.
     */
    public void startCameraPreview(boolean isFront, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, 0, "");
    }

    public void stopCameraPreview() {
    }

    /**
     * Only notes whether a room was entered; nothing is pushed, whereas the real room publishes
     * the local camera and microphone stream.
     */
    public void startPublish(String streamId, TRTCLiveRoomCallback.ActionCallback callback) {
        mPublishing = mRoomId != null;
        reply(callback, mPublishing ? 0 : -1, mPublishing ? "" : "not in a room");
    }

    public void stopPublish(TRTCLiveRoomCallback.ActionCallback callback) {
        mPublishing = false;
        reply(callback, 0, "");
    }

    /**
     * Ignored in this stub; the real room mutes or unmutes the local microphone.
     */
    public void muteLocalAudio(boolean mute) {
    }

    public void requestJoinAnchor(String reason, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, -1, "no anchor answered");
    }

    public void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback) {
        send(V2TIMManager.getMessageManager().createTextMessage(message), callback);
    }

    public void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("cmd", cmd);
        data.put("msg", message);
        send(V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(data).getBytes()), callback);
    }

    public void getAudienceList(TRTCLiveRoomCallback.UserListCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onCallback(mRoomId == null ? -1 : 0, mRoomId == null ? "not in a room" : "", new ArrayList<>()));
    }

    public void getAnchorList(TRTCLiveRoomCallback.UserListCallback callback) {
        getAudienceList(callback);
    }

    public void showVideoDebugLog(boolean show) {
    }

    private void send(V2TIMMessage msg, TRTCLiveRoomCallback.ActionCallback callback) {
        V2TIMManager.getMessageManager().sendMessage(msg, null, mRoomId, 0, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage m) {
                reply(callback, 0, "");
            }

            @Override
            public void onError(int code, String desc) {
                reply(callback, code, desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private static void reply(TRTCLiveRoomCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(code, msg));
    }
}
