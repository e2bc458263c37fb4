// Stand-in for Tencent IM's V2TIMGroupManager (native SDK): a group set to "don't receive" gets no
// deliveries in the in-process groups.
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
    public static final int V2TIM_GROUP_NOT_RECEIVE_MESSAGE = 1;

    V2TIMGroupManager() {
    }

    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMManager.post(() -> {
            V2TIMManager.getInstance().receiveOpts.put(groupID, opt);
            if (callback != null) callback.onSuccess();
        });
    }
}
