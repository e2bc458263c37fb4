package com.android.zjctools.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Multitype binder base: inflates loadItemLayoutId() into an AppHolder and binds through
 * onBindView. A row tap reports action 0 to mOnItemClickListener; subclasses report other clicks.
 */
public abstract class AppItemBinder<T> extends ItemViewBinder<T, AppItemBinder.AppHolder> {

    protected Context mContext;
    protected OnItemClickListener<T> mOnItemClickListener;

    public AppItemBinder() {
    }

    public AppItemBinder(Context context) {
        mContext = context;
    }

    protected abstract int loadItemLayoutId();

    protected abstract void onBindView(AppHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    protected AppHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        return new AppHolder(inflater.inflate(loadItemLayoutId(), parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AppHolder holder, @NonNull T item) {
        // A row tap reports action 0; onBindView may replace or clear this listener.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(0, item, holder.getAdapterPosition());
            }
        });
        onBindView(holder, item);
    }

    public interface OnItemClickListener<T> {
        void onClick(int action, T item, int position);
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public AppHolder(View itemView) {
            super(itemView);
        }

        public View getView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(@IdRes int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
