/*
 * Adapts the stock message list adapter: before handing a provider to the parent it removes
 * messages of type 263, MSG_TYPE_CUSTOM and 257 from that provider's list. After the parent binds
 * a row, it reworks the sender display. For rows with a visible username it splits the nickname
 * into a tag shown in user_tag and the display name. It reloads the sender avatar as a circle
 * through LiveIMLoader, from leftUserIcon or rightUserIcon depending on that username's
 * visibility. Any exception in this extra binding is swallowed, leaving the parent's binding in
 * place.
 */
package com.tencent.liteav.liveroom.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.liveroom.R;
import com.tencent.qcloud.tim.uikit.component.gatherimage.SynthesizedImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MyMessageListAdapter extends MessageListAdapter {

    @Override
    public void setDataSource(IChatProvider provider) {
        if (provider == null) {
            return;
        }
        // Filters into a copy, then clears and refills the provider's own list, so the removal is
        // visible to everything sharing that list, not just this adapter.
        List<MessageInfo> mDataSource = provider.getDataSource();
        if (mDataSource != null && mDataSource.size() > 0) {
            List<MessageInfo> list = new ArrayList();
            for (int i = 0; i < mDataSource.size(); i++) {
                if (mDataSource.get(i).getMsgType() != 263
                    && mDataSource.get(i).getMsgType() != MessageInfo.MSG_TYPE_CUSTOM
                    && mDataSource.get(i).getMsgType() != 257) {
                    list.add(mDataSource.get(i));
                }
            }
            provider.getDataSource().clear();
            provider.getDataSource().addAll(list);
        }
        // Reached also for a null or empty list, so the parent always receives the provider.
        super.setDataSource(provider);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds first; everything below only overrides its output.
        super.onBindViewHolder(holder, position);
        // A failure anywhere below, such as a null message or a missing view, silently ends the
        // extra binding for this row.
        try {
            MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
            if (baseHolder instanceof MessageContentHolder) {
                MessageContentHolder contentHolder = (MessageContentHolder) baseHolder;
                // Rows with a visible username take the avatar from leftUserIcon; rows where it is
                // GONE use rightUserIcon in the branch below.
                if (contentHolder.usernameText != null && contentHolder.usernameText.getVisibility() == View.VISIBLE) {

                    TextView tagText = baseHolder.itemView.findViewById(R.id.user_tag);//tagText 用户标签
                    if (tagText == null) {
                        return;
                    }
                    // The tag is hidden on every bind so a recycled row never keeps an old tag; it
                    // is shown again only when the nickname contains a dash.
                    tagText.setVisibility(View.GONE);
                    V2TIMMessage v2TIMMessage = getItem(position).getTimMessage();// 获取消息实例
                    String name = v2TIMMessage.getNickName();// 名字字段（包含用户标签）
                    String avargerUrl = v2TIMMessage.getFaceUrl();// 获取用户图片地址
                    SynthesizedImageView imageView = contentHolder.leftUserIcon.findViewById(R.id.profile_icon);
                    LiveIMLoader.loadCircleAvatar(imageView.getContext(), imageView, avargerUrl);
                    // Example: nickname "A-B" gives tag "A" and name "B"; "A-B-C" gives tag "A"
                    // and name "B-C" because of the limit 2; "none-B" shows the fixed label
                    // instead of "none"; "-B" leaves the tag text empty but still shows the tag
                    // view and name "B".
                    if (!TextUtils.isEmpty(v2TIMMessage.getNickName()) && name.contains("-")) {
                        String[] names = name.split("-", 2);
                        tagText.setText("");
                        if (names.length > 0) {
                            if (!TextUtils.isEmpty(names[0])) {
                                if (names[0].equals("none")) {
                                    tagText.setText("学员");
                                } else {
                                    tagText.setText(names[0]);
                                }
                            }
                            // With a dash present and limit 2, split always yields two elements,
                            // so names[1] exists, though it may be empty.
                            contentHolder.usernameText.setText(names[1]);
                            tagText.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (contentHolder.usernameText != null
                    && contentHolder.usernameText.getVisibility() == View.GONE) {
                    // Username hidden: the avatar is reloaded only when rightUserIcon and its
                    // profile_icon child both exist.
                    String avargerUrl = getItem(position).getTimMessage().getFaceUrl();// 获取用户图片地址
                    if (contentHolder.rightUserIcon != null) {
                        if (contentHolder.rightUserIcon.findViewById(R.id.profile_icon) != null) {
                            SynthesizedImageView imageView = contentHolder.rightUserIcon.findViewById(
                                R.id.profile_icon);
                            LiveIMLoader.loadCircleAvatar(imageView.getContext(), imageView, avargerUrl);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
