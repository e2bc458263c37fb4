// Stand-in for the live-room demo module's TCUserAvatarListAdapter (not served): the audience's
// avatars, one per user.
package com.tencent.liteav.liveroom.ui.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;

import java.util.ArrayList;
import java.util.List;

public class TCUserAvatarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<TRTCLiveRoomDef.TRTCLiveUserInfo> mUsers = new ArrayList<>();

    public TCUserAvatarListAdapter(Context context) {
        mContext = context;
    }

    /** False when the user is already listed. */
    public boolean addItem(TRTCLiveRoomDef.TRTCLiveUserInfo user) {
        for (TRTCLiveRoomDef.TRTCLiveUserInfo u : mUsers) {
            if (u.userId != null && u.userId.equals(user.userId)) return false;
        }
        mUsers.add(0, user);
        notifyItemInserted(0);
        return true;
    }

    public void removeItem(String userId) {
        for (int i = 0; i < mUsers.size(); i++) {
            if (mUsers.get(i).userId != null && mUsers.get(i).userId.equals(userId)) {
                mUsers.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (32 * mContext.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(mContext);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(mContext).load(mUsers.get(position).userAvatar).circleCrop().into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
