/*
 * Inflates the footer layout into itself and keeps its content, progress and hint views. setState
 * swaps the progress bar and hint text. setBottomMargin and getBottomMargin move the content by
 * its bottom margin. hide() and show() collapse the content to zero height or restore its normal
 * height.
 */
package com.brinetra.patientsyrs.custom.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;

/**
 * NewXlistView 的上拉加载更多 footer: 0 普通, 1 松开加载, 2 加载中
 */
public class XListViewFooter extends LinearLayout {

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
        mContentView = findViewById(R.id.xlistview_footer_content);
        mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * State 2 shows only the progress bar. Otherwise the hint shows, with the ready text for 1 and
     * the normal text for any other value, such as 0.
     */
    public void setState(int state) {
        mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        mHintView.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the margin never goes below 0.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /** 隐藏 footer: 内容高度为 0 */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Setting the height to 0 as well as GONE keeps the footer from taking space; show()
        // restores WRAP_CONTENT.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }
}
