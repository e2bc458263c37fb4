// Stand-in for Tencent IM's V2TIMManager (com.tencent.imsdk:imsdk, whose native libImSDK can't load
// on the JVM). In-process group chat: this process joins groups, each group keeps the messages sent
// into it, and every message is delivered to the registered listeners (the sender's too: one
// process holds one member), on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    final Set<String> joinedGroups = new HashSet<>();
    final Map<String, List<V2TIMMessage>> groupMessages = new HashMap<>();
    final Map<String, Integer> receiveOpts = new HashMap<>();
    final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        post(() -> {
            joinedGroups.add(groupID);
            if (callback != null) callback.onSuccess();
        });
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        post(() -> {
            joinedGroups.remove(groupID);
            if (callback != null) callback.onSuccess();
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
