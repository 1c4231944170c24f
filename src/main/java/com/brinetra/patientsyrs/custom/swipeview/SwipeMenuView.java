/*
 * Wraps a content view and one text item per menu title in a horizontal scroller. The content is
 * sized to the visible width, so the items start off-screen to the right. On release, the scroll
 * snaps fully open or closed. A tap on an item scrolls back to the start, then reports the item's
 * index.
 */
package com.brinetra.patientsyrs.custom.swipeview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;

/**
 * A row whose menu items lie to the right of its content: swiping left reveals them, a tap on
 * one tells the listener its index and closes the menu.
 */
public class SwipeMenuView extends HorizontalScrollView {
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final LinearLayout row;
    private final View content;
    private OnSwipeItemClickListener listener;

    /**
     * Built in code only, with no AttributeSet; the content is moved into this view's row.
     */
    public SwipeMenuView(View content, final SwipeMenu menu) {
        super(content.getContext());
        this.content = content;
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(getContext());
        // Its WRAP_CONTENT width is overwritten in onMeasure with the visible width.
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.titles.size(); i++) {
            // Each click listener needs its own final copy of the loop index.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(menu.titles.get(i));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, 0, pad, 0);
            item.setBackgroundResource(R.color.red);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu before the listener runs, so a listener that changes the row
                    // finds it closed.
                    smoothScrollTo(0, 0);
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuView.this, menu, index);
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The scroller holds only the row; content and items all live inside it.
        addView(row);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the content is as wide as the row's visible part, so the menu starts out of sight
        content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        // The width has to be set before measuring, or the content would be measured at its own
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller handles the drag first; the snap below only adjusts where it comes to rest.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // snap open or closed, whichever is nearer
            int menuWidth = row.getWidth() - getWidth();
            // With a 1000 px view and a 1240 px row, menuWidth is 240. Releasing at scrollX 130
            // opens to 240; releasing at 100 closes to 0.
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
        }
        return handled;
    }
}
