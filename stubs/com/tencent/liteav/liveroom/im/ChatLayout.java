// Stand-in for the live-room demo module's ChatLayout (a customised TUIKit chat view; not served).
// It shows the room's IM group (history, then each new message) through the app's MyChatProvider
// and NewMessageListAdapter, and sends typed text into the group. Loading a group this process
// hasn't joined posts "IMFail", on which the app enters the room again.
package com.tencent.liteav.liveroom.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.liveroom.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TextView mTitleBar;
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private final MyChatProvider mProvider = new MyChatProvider();
    private final List<String> mFilterWords = new ArrayList<>();
    private ChatInfo mChatInfo;
    private String mRoomId;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (mChatInfo != null && TextUtils.equals(msg.getGroupID(), mChatInfo.getId())) {
                mProvider.addMessageInfoList(Collections.singletonList(new MessageInfo(msg)));
            }
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TextView(context);
        mMessageLayout = new MessageLayout(context);
        mMessageLayout.setId(R.id.chat_message_layout);
        mMessageLayout.setLayoutManager(new LinearLayoutManager(context));
        mInputLayout = new InputLayout(context);
        mInputLayout.getInputText().setId(R.id.chat_message_input);
        mInputLayout.getSendButton().setId(R.id.send_btn);
        mInputLayout.getSendButton().setOnClickListener(v -> sendText());
        addView(mTitleBar);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mInputLayout);
    }

    public void initDefault() {
        NewMessageListAdapter adapter = new NewMessageListAdapter();
        mMessageLayout.setAdapter(adapter);
        adapter.setDataSource(mProvider);
    }

    public View getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public List<String> getFilterWords() {
        return mFilterWords;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), 20, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> msgs) {
                        List<MessageInfo> infos = new ArrayList<>();
                        for (V2TIMMessage m : msgs) infos.add(0, new MessageInfo(m));
                        mProvider.addMessageList(infos, true);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LiveEventBus.get("IMFail", Boolean.class).post(false);
                    }
                });
    }

    private void sendText() {
        String text = mInputLayout.getInputText().getText().toString().trim();
        if (text.isEmpty() || mRoomId == null) return;
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        manager.sendMessage(manager.createTextMessage(text), null, mRoomId, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage msg) {
                        mInputLayout.getInputText().setText("");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LiveEventBus.get("IMFail", Boolean.class).post(false);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onDetachedFromWindow();
    }
}
