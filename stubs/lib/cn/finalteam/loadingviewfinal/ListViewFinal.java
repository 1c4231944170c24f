// Stand-in for LoadingViewFinal's ListViewFinal (cn.finalteam.loadingviewfinal, not served by any
// registry): a ListView that asks for the next page when a scroll stops at its last row.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewFinal extends ListView {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null && !loadingMore
                        && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
                    loadingMore = true;
                    onLoadMoreListener.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Ends the current load, so the next scroll to the end asks again. */
    public void onLoadMoreComplete() {
        loadingMore = false;
    }
}
