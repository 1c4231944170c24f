/*
 * Lays out a grey label from android:text and a darker value beside it in one row. Only the value
 * is changed afterwards, through setValue.
 */
package com.brinetra.patientsyrs.custom.label;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One "label: value" line; the label is android:text, the value is set by the screen.
 */
public class LabelTextView extends LinearLayout {
    private final TextView valueView;

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the result is android:text; a missing attribute gives a null label.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();
        setOrientation(HORIZONTAL);
        // 8 dp in pixels, used both as the row's padding and as the gap before the value.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView labelView = new TextView(context);
        labelView.setTextColor(0xFF757575);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setText(label);
        addView(labelView);
        valueView = new TextView(context);
        valueView.setTextColor(0xFF212121);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setPadding(pad, 0, 0, 0);
        // Width 0 with weight 1 lets the value fill whatever the label leaves, so long values wrap
        // inside the row.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }
}
