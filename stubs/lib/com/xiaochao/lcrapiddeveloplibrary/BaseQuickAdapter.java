// Stand-in for LCRapidDevelop's BaseQuickAdapter (com.xiaochao.lcrapiddeveloplibrary, not served by any
// registry; the app used a modified copy with a 3-argument convert): one layout per row, item clicks,
// a load-more footer row and the scale-in animation (type 2), on androidx RecyclerView.
package com.xiaochao.lcrapiddeveloplibrary;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SCALEIN = 0x00000002;
    private static final int LOADING_VIEW = 0x00000222;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;
    private RequestLoadMoreListener requestLoadMoreListener;
    private OnRecyclerViewItemClickListener itemClickListener;
    private int animationType;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Only type 2 (scale-in) animates in this stub; the library's other load-animation types
     * (alpha, and slide-in from the bottom, left or right) give no animation here.
     */
    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    /** Shows a loading row under the list once it holds at least pageSize items. */
    public void openLoadMore(int pageSize, boolean isLoadMore) {
        this.pageSize = pageSize;
        this.nextLoadEnable = isLoadMore;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Appends a loaded page; isNextLoad says whether another page may be asked for. */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        if (data != null) {
            mData.addAll(data);
        }
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    private boolean showsLoadMore() {
        return nextLoadEnable && requestLoadMoreListener != null && pageSize != -1 && mData.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? LOADING_VIEW : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOADING_VIEW) {
            TextView loading = new TextView(mContext);
            loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            loading.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            loading.setPadding(pad, pad, pad, pad);
            loading.setText("加载中...");
            return new BaseViewHolder(loading);
        }
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            if (!loadingMore && showsLoadMore()) {
                loadingMore = true;
                requestLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        convert((BaseViewHolder) holder, mData.get(position), position);
        if (animationType == SCALEIN && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            View v = holder.itemView;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", .5f, 1f), ObjectAnimator.ofFloat(v, "scaleY", .5f, 1f));
            set.setDuration(300).start();
        }
    }
}
