// Stand-in for Tencent TUIKit's MessageLayout (not served): the chat's message list, with the row
// style the holders read.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public class MessageLayout extends RecyclerView {
    private int avatarRadius;
    private int[] avatarSize;
    private Drawable rightBubble;
    private int rightChatContentFontColor;
    private int leftChatContentFontColor;

    public MessageLayout(Context context) {
        super(context);
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public int[] getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(int[] size) {
        avatarSize = size;
    }

    public Drawable getRightBubble() {
        return rightBubble;
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public void setRightChatContentFontColor(int color) {
        rightChatContentFontColor = color;
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int color) {
        leftChatContentFontColor = color;
    }

    /**
     * This stub's listener declares no callbacks, whereas TUIKit's declares handlers for a long
     * click on a message and a click on a user's avatar.
     */
    public interface OnItemClickListener {
    }
}
