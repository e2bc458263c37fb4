// Stand-in for Tencent TUIKit's MessageContentHolder (not served): a text row, with the avatar and
// bubble on the right for one's own messages and the sender's name and avatar on the left otherwise.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.gatherimage.SynthesizedImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Builds a row in code and shows any message as text; in TUIKit this holder is abstract and its
 * subclasses draw each kind of message.
 */
public class MessageContentHolder extends MessageBaseHolder {
    public TextView usernameText;
    public View leftUserIcon;
    public View rightUserIcon;
    public FrameLayout msgContentFrame;
    private final TextView contentText;
    private final MessageLayout layout;

    MessageContentHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        Context c = parent.getContext();
        layout = parent instanceof MessageLayout ? (MessageLayout) parent : null;
        LinearLayout row = (LinearLayout) itemView;
        LinearLayout body = new LinearLayout(c);
        body.setOrientation(LinearLayout.VERTICAL);
        usernameText = new TextView(c);
        msgContentFrame = new FrameLayout(c);
        contentText = new TextView(c);
        msgContentFrame.addView(contentText);
        body.addView(usernameText);
        body.addView(msgContentFrame);
        leftUserIcon = avatar(c);
        rightUserIcon = avatar(c);
        row.addView(leftUserIcon);
        row.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightUserIcon);
    }

    private View avatar(Context c) {
        int[] size = layout == null ? null : layout.getAvatarSize();
        float density = c.getResources().getDisplayMetrics().density;
        int w = size == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (size[0] * density);
        int h = size == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (size[1] * density);
        FrameLayout frame = new FrameLayout(c);
        frame.addView(new SynthesizedImageView(c), new FrameLayout.LayoutParams(w, h));
        return frame;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        if (msg == null) return;
        boolean self = msg.isSelf();
        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        usernameText.setVisibility(self ? View.GONE : View.VISIBLE);
        usernameText.setText(msg.getTimMessage().getNickName());
        contentText.setText(String.valueOf(msg.getExtra()));
        if (layout == null) return;
        // Messages from others get no bubble background here, while TUIKit's holder draws a left
        // bubble for them, or a default one if none is set.
        msgContentFrame.setBackground(self ? layout.getRightBubble() : null);
        int color = self ? layout.getRightChatContentFontColor() : layout.getLeftChatContentFontColor();
        if (color != 0) contentText.setTextColor(color);
    }
}
