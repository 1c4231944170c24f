/*
 * Builds a horizontal title bar of three TextViews made in code, not inflated. The left one starts
 * as a back action; the middle takes all spare width; the right wraps its text. The title and
 * right-hand text come from XML attributes and can be replaced later. Subclasses reach the three
 * views through the protected fields.
 */
package com.brinetra.patientsyrs.custom.backTitle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;

/**
 * A screen's title bar: "返回" on the left closes the screen, the title (android:text) in the
 * middle, and a right-hand text action (app:rightText).
 */
public class TwoStageTitleView extends LinearLayout {
    protected final TextView leftView;
    protected final TextView titleView;
    protected final TextView rightView;

    public TwoStageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read back by their index in this array: 0 is android:text and 1 is
        // app:rightText. Reordering the array would swap them.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, R.attr.rightText});
        CharSequence title = a.getText(0);
        CharSequence right = a.getText(1);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        leftView = addText("返回", 0);
        titleView = addText(title, 1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = addText(right, 0);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // The view's context can be a wrapper around the Activity, so base contexts are
                // unwrapped until an Activity turns up. If none is found, the click does nothing.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    private TextView addText(CharSequence text, float weight) {
        TextView view = new TextView(getContext());
        // 12 dp in pixels; at density 2.0 this is 24 px on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(getResources().getColor(R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setText(text);
        // A positive weight gives width 0 so the title stretches over the space left by the two
        // wrapped side views; weight 0 keeps WRAP_CONTENT.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getRightView() {
        return rightView;
    }

    public void setOnClickRightListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
