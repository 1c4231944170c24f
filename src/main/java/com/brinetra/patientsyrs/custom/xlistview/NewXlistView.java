package com.brinetra.patientsyrs.custom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

public class NewXlistView extends ListView implements AbsListView.OnScrollListener {

    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up >= 50px
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false; // is refreashing.

    public int duration = 300;
    public int height;
    public int maxHeight, minHeight;

    /**
     *记录第一个可见Item的位置
     */
    public int cur_position;

    /**
     * 存放给ListView设置的OnScrollListener
     */
    private AbsListView.OnScrollListener mScrollListener;

    /**
     * 监听ListView触摸事件，处理上下拉
     */
    private IXListViewListener mListViewListener;


    /**
     * 关于是否已经在拉刷新footerView是否设置好,只执行一次
     */
    private boolean mIsFooterReady = false;

    /**
     * 用来设置是否可以上拉刷新(底端上拉)
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private int mTotalItemCount;
    private int mVisibleItemCount;


    /**
     * footerView的实例
     */
    private XListViewFooter mFooterView;


    /**
     * headerView实例
     */
    public ImageView headView;

    /**
     * 用来记录headerView中显示刷新时间的实例
     */
    private TextView mHeaderTimeView;


    /**
     * 用来记录头部View的高度
     */
    private int mHeaderViewHeight;


    /**
     * 判断是否滑到ListView最后一个Item
     */
    public boolean isLastItem;

    /**
     * 是否是最后一页
     */
    public boolean isLastPage;

    public boolean flag;

    /**
     * 是否是一次完整的滚动 （中间手指不离开屏幕）
     */
    public boolean scrollFlag;

    public boolean touchFlag;

    float startTouchY;

    public NewXlistView(Context context) {
        super(context);
        initWithContext(context);
    }

    public NewXlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public NewXlistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);
        // init footer view
        mFooterView = new XListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (this.mIsFooterReady == false) {
            this.mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull up load more feature.
     * <p/>
     * 设置上拉加载更多是否可用
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling the footer clears any pending load and resets the footer to state 0.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(0);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Pull down refresh can't be switched; this call has no effect.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    /**
     * stop refresh, reset header view.
     * <p/>
     * 停止下拉刷新
     */
    public void stopRefresh() {
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     * 停止上拉加载
     */
    public void stopLoadMore() {
        if (mPullLoading == true) {
            mPullLoading = false;
            mFooterView.setState(0);
        }
    }

    /**
     * set last refresh time
     * 设置刷新时间
     * @param time 时间字符串
     */
    public void setRefreshTime(String time) {
        if (mHeaderTimeView != null) {
            mHeaderTimeView.setText(time);
        }
    }

    private void invokeOnScrolling(float scrollY,float offsetY) {
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onXScrolling(headView,scrollY,offsetY);
        }
    }

    /**
     * 回到列表顶部
     *
     * @param rawY
     */
    private void updateHeaderHeight(float rawY) {
        setSelection(0);
    }

    /**
     * reset header view's height.
     * 重置头部高度
     */
    private void resetHeaderHeight() {
        if (headView != null) {

            FrameLayout.LayoutParams headViewLp = (FrameLayout.LayoutParams) headView.getLayoutParams();

            if (headViewLp.topMargin > height) {

                int finalTime = (int) ((1.0f - Math.abs(((float) headViewLp.topMargin / height))) * duration);


                finalTime = finalTime > 0 ? finalTime : duration;

                MarginAnimation currentAnimation = (MarginAnimation) headView.getAnimation();
                if (currentAnimation == null) {

                    MarginAnimation animation = new MarginAnimation(headView);
                    animation.setDuration(finalTime);
                    headView.startAnimation(animation);

                } else if (!currentAnimation.isStart) {

                    currentAnimation.setStartY(headViewLp.topMargin);
                    currentAnimation.setDuration(finalTime);
                    headView.startAnimation(currentAnimation);

                }

            }
            scrollFlag = false;
        }
        touchFlag = false;
    }

    /**
     * update footer height according to the `deltaY` (move motion)
     * 根据手指移动改变底部高度
     *
     * @param deltaY
     */
    private void updateFooterHeight(float deltaY) {
        int height = mFooterView.getBottomMargin() + (int) deltaY;
        // when pulling up and pulling up distance >
        // PULL_LOAD_MORE_DELTA, do load more.
        if (mEnablePullLoad && !mPullLoading) {
            // Only switches between states 0 and 1, and only while no load is running, so a
            // running load keeps its state 2 until stopLoadMore.
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to load more
                mFooterView.setState(1);
            } else {
                mFooterView.setState(0);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    /**
     * reset footer view's height.
     * 重置底部高度
     */
    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates the footer margin from its current value to 0 over 400ms. computeScroll
            // applies each step.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * start load more
     * 开始加载更多（调用并回调开始加载的方法）
     */
    private void startLoadMore() {
        // Setting the flag before the callback stops updateFooterHeight from changing the footer
        // state while loading.
        mPullLoading = true;
        mFooterView.setState(2);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 marks that no gesture is being tracked. The first event seeds both the last and the
        // start position.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
            startTouchY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListViewListener != null) {
                    // Called on every ACTION_DOWN, including the start of a scroll, not only on
                    // taps.
                    mListViewListener.doSomethingOnclick();
                }
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && moveY > 0) {

                    // 下拉刷新
                    float rawY = ev.getRawY();
                    // A start position of 0 is treated as unset.
                    if (startTouchY == 0) {
                        startTouchY = rawY;
                    }

                    // A finger moving above the recorded start point lowers that baseline, so
                    // later downward movement is measured from the highest point reached.
                    if (rawY < startTouchY) {
                        startTouchY = rawY;

                        scrollFlag = true;
                    } else {
                        // Adds the resting margin in height to the finger distance, so a
                        // zero-length drag leaves the header at its resting position.
                        int pullOffset = (int) (rawY - startTouchY) + height;

                        if (!scrollFlag && ev.getRawY() > startTouchY) {
                            scrollFlag = true;
                        }

                        if (headView != null && scrollFlag) {
                            FrameLayout.LayoutParams headViewLp = (FrameLayout.LayoutParams) headView.getLayoutParams();
                            // The header's top margin follows a quarter of a downward drag and
                            // half of an upward one, measured from the resting height. For
                            // example, with height -200 and a 400px drag, pullOffset is 200 and
                            // topMargin is 50; with a 100px drag, pullOffset is -100 and
                            // topMargin is -50.
                            headViewLp.topMargin = pullOffset > 0 ? (pullOffset / 4) : pullOffset / 2;
                            headView.requestLayout();

                        }
                    }

                } else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || moveY < 0)) {
                    // 最后一个完全展示，滑动到底部
                    updateFooterHeight(-moveY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // 底部直接上拉加载
                    updateFooterHeight(-moveY / OFFSET_RADIO);
                }
                break;
            // Runs for every action other than DOWN and MOVE, including UP and CANCEL. It ends the
            // gesture and fires onRefresh on a release while the first row is visible, once the
            // finger has been pulled down past PULL_LOAD_MORE_DELTA and no refresh is running.
            default:
                mLastY = -1; // reset

                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                        if (mEnablePullRefresh && !mPullRefreshing && ev.getRawY() - startTouchY > PULL_LOAD_MORE_DELTA) {
                            mPullRefreshing = true;
                                if (mListViewListener != null) {
                                    mListViewListener.onRefresh();
                                }

                        }

                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // invoke load more.
                    if (mEnablePullLoad && !mPullLoading
                            && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches ListView so normal scrolling still happens.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The header is not driven by the scroller, because it uses MarginAnimation. In this
            // file, only footer scroll-back is ever started.
            if (mScrollBack != SCROLLBACK_HEADER) {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * 监听ListView停止滚动事件
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            cur_position = getFirstVisiblePosition();
        }



        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

        if (scrollState == SCROLL_STATE_IDLE) {
            // send to user's listener
            if (getLastVisiblePosition() == getCount() - 1) {
                if(mListViewListener != null){
                    mListViewListener.doSomethingOnLastItemScroll();
                }
            }
            if (getFirstVisiblePosition() == 0) {
                if(mListViewListener != null){
                    mListViewListener.doSomethingOnTopItemScroll();
                }
            }
        }

    }

    /**
     * 监听ListView滚动事件,记录可见Item数和总Item数
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // send to user's listener
        this.mTotalItemCount = totalItemCount;
        this.mVisibleItemCount = visibleItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        // When the end is already reached and isLastItem is true, the next call sets it false, so
        // repeated calls at the end alternate the value.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !isLastItem) {
            isLastItem = true;
        } else {
            isLastItem = false;
        }
    }


    /**
     * 上拉加载监听当前ListView是不是最后一页
     * @return boolean
     */
    public boolean isLastPage() {
        // Example: 20 items, first visible 12, and 8 visible gives 8 <= 8, so it is the last page.
        if (mTotalItemCount - getFirstVisiblePosition() <= mVisibleItemCount) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }
        return isLastPage;
    }



    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void doSomethingOnclick();
        void doSomethingOnTopItemScroll();
        void doSomethingOnLastItemScroll();
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        public void onXScrolling(View view, float scrollY,float offsetY);
    }

    /**
     * 头部View的边距动画
     */
    class MarginAnimation extends Animation {
        View view;
        private int startY;
        private FrameLayout.LayoutParams params;
        public boolean isStart;
        float lastTime;
        boolean direction;

        int distance;

        public MarginAnimation(View view) {
            this.view = view;
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
            startY = params.topMargin;
            // distance is signed: it runs from the start margin to the resting height. For
            // example, startY 120 and height -80 give -200, so at time 0.5 the margin is 20.
            this.distance = height - startY;
        }

        public void setStartY(int startY) {
            this.startY = startY;
            this.distance = height - startY;
        }

        @Override
        protected void applyTransformation(float time, Transformation t) {
            super.applyTransformation(time, t);

            isStart = true;

            // Frames at time zero, or not later than the last applied frame, are skipped, so the
            // margin only moves forward within one run.
            if (time > 0 && time > this.lastTime) {
                params.topMargin = (int) (distance * time) + startY;

                view.requestLayout();
                this.lastTime = time;
            }

            // Clearing isStart at the end lets resetHeaderHeight restart this same animation on a
            // later release.
            if (time == 1.0f) {
                isStart = false;
            }

        }
    }

}
