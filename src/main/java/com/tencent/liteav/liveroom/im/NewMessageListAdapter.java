/*
 * Drives a MessageLayout list in which position 0 is always a header row and position n shows
 * entry n-1 of the list shared with the provider. setDataSource strips types 263 and
 * MSG_TYPE_CUSTOM from the provider's list, adopts that list and registers this adapter on the
 * provider. The provider then reports changes through notifyDataSourceChanged with a numeric code.
 * Each report is posted through BackgroundTasks with a 100 ms delay, clears the loading flag and
 * maps the code onto RecyclerView notify calls, offsetting indices by one for the header. Holders
 * come from MessageBaseHolder.Factory; custom-type rows are hidden and passed to an optional draw
 * listener.
 */
package com.tencent.liteav.liveroom.im;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

public class NewMessageListAdapter extends MessageListAdapter {

    /**
     * View type returned for position 0, the header row.
     */
    public final static int MSG_TYPE_HEADER_VIEW = -99;
    private final static String TAG = "NewMessageListAdapter";
    /**
     * Starts true so the header shows loading until the first change report; showLoading sets it
     * again and notifyDataSourceChanged clears it.
     */
    private boolean mLoading = true;
    /**
     * Replaced by the provider's own list in setDataSource, so the provider's later additions are
     * seen here directly.
     */
    private List<MessageInfo> mDataSource = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView and used by the scrolling branches of
     * notifyDataSourceChanged.
     */
    private MessageLayout mRecycleView;

    private MessageLayout.OnItemClickListener mOnItemClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;

    @Override
    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    @Override
    public MessageLayout.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = getItem(position);
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        baseHolder.setOnItemClickListener(mOnItemClickListener);
        // Custom-type rows are still bound but hidden; visibility is reset on every bind because
        // holders are recycled.
        if (getItemViewType(position) == MessageInfo.MSG_TYPE_CUSTOM) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // The header gets the loading flag before layoutViews, and receives a null msg because
        // getItem returns null for position 0.
        if (getItemViewType(position) == MSG_TYPE_HEADER_VIEW) {
            MessageHeaderHolder headerHolder = (MessageHeaderHolder) baseHolder;
            headerHolder.setLoadingStatus(mLoading);
        }
        baseHolder.layoutViews(msg, position);
        if (getItemViewType(position) == MessageInfo.MSG_TYPE_CUSTOM) {
            MessageCustomHolder customHolder = (MessageCustomHolder) holder;
            if (mOnCustomMessageDrawListener != null) {
                mOnCustomMessageDrawListener.onDraw(customHolder, msg);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = (MessageLayout) recyclerView;
        mRecycleView.setItemViewCacheSize(5);
    }

    @Override
    public void showLoading() {
        // Notifies only when the flag actually changes, redrawing just the header row.
        if (!mLoading) {
            mLoading = true;
            notifyItemChanged(0);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // 回收时清除消息内容背景
        if (holder instanceof MessageContentHolder) {
            ((MessageContentHolder) holder).msgContentFrame.setBackground(null);
        }
    }

    @Override
    public void notifyDataSourceChanged(int type, int value) {
        // Runs 100 ms later via BackgroundTasks, so the branches read mDataSource as it is at run
        // time, not at the time of the call.
        BackgroundTasks.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                // Code 0 comes from setDataSource: full refresh, then scroll to the last row.
                if (type == 0) {
                    notifyDataSetChanged();
                    mRecycleView.scrollToEnd();
                } else if (type == 3) {
                    if (mDataSource != null && mDataSource.size() > 0
                        && mDataSource.get(mDataSource.size() - 1).getMsgType()
                        == MessageInfo.MSG_TYPE_CUSTOM) {
                        mDataSource.remove(mDataSource.size() - 1);
                    } else {
                            /*
                            将一个数据范围的内容插入到列表中
                            */
                        // 第 0 项为头部，所以要加一
                        notifyItemRangeInserted(mDataSource.size() + 1, value);
                        notifyDataSetChanged();
                        mRecycleView.scrollToEnd();
                    }
                } else if (type == 4) {
                    // 第 0 项为头部，所以要加一
                    notifyItemChanged(value + 1);
                } else if (type == 2 || type == 1) {
                    // Codes 1 and 2, which MyChatProvider sends for an empty batch and for a front
                    // insert: a count of 0 only redraws the header, and any other count reports
                    // that many rows inserted from position 0.
                    if (value == 0) {
                        notifyItemChanged(0);
                    } else if (getItemCount() > value) {
                        notifyItemRangeInserted(0, value);
                    } else {
                        notifyItemRangeInserted(0, value);
                    }
                } else if (type == 5) {
                    // Code 5 uses the same header offset as code 4: list index value is row
                    // value+1, which is removed before a full refresh and scroll.
                    notifyItemRemoved(value + 1);
                    notifyDataSetChanged();
                    mRecycleView.scrollToEnd();
                }
            }
        }, 100);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields a count of 1.
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return MSG_TYPE_HEADER_VIEW;
        }
        // Message rows use the message's own type as view type, which onCreateViewHolder hands to
        // the holder factory.
        return getItem(position).getMsgType();
    }

    @Override
    public void setDataSource(IChatProvider source) {
        if (source == null) {
            mDataSource.clear();
        } else {
            List<MessageInfo> sourceData = source.getDataSource();
            // Unlike MyMessageListAdapter, type 257 is kept here.
            if (sourceData != null && sourceData.size() > 0) {
                List<MessageInfo> list = new ArrayList();
                for (int i = 0; i < sourceData.size(); i++) {
                    if (sourceData.get(i).getMsgType() != 263
                        && sourceData.get(i).getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
                        list.add(sourceData.get(i));
                    }
                }
                source.getDataSource().clear();
                source.getDataSource().addAll(list);
            }
            mDataSource = source.getDataSource();
            // Registering here means a MyChatProvider sends its change codes to this adapter's
            // notifyDataSourceChanged.
            source.setAdapter(this);
        }
        // Also sent for a null source, which leaves only the header row.
        notifyDataSourceChanged(0, getItemCount());
    }

    @Override
    public MessageInfo getItem(int position) {
        // Position 0 and an empty list both give null; otherwise position p maps to list index
        // p-1, so position 1 is the first message.
        if (position == 0 || mDataSource.size() == 0) {
            return null;
        }
        return mDataSource.get(position - 1);
    }
}
