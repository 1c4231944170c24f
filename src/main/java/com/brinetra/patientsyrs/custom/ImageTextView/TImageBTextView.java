package com.brinetra.patientsyrs.custom.ImageTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text with its icon on top (android:drawableTop), centred.
 */
public class TImageBTextView extends TextView {

    public TImageBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
