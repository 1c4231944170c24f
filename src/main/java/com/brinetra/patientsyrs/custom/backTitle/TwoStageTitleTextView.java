package com.brinetra.patientsyrs.custom.backTitle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A title bar whose left action and right-hand text the screen sets.
 */
public class TwoStageTitleTextView extends TwoStageTitleView {

    public TwoStageTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces closing the screen. */
    public void setOnClickLeftListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }
}
