/*
 * Draws the 27 index letters in equal horizontal bands and maps each touch to a band. The listener
 * and the optional TextView hear only when the touched band changes. choose holds the highlighted
 * band between touch and draw. Lifting or cancelling clears it and hides the TextView.
 */
package com.brinetra.patientsyrs.custom.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;

/**
 * The "#, A-Z" index bar beside a list: touching a letter tells the listener and shows the
 * letter large in the given TextView until the finger lifts.
 */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp in pixels, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height of one letter's band.
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.colorPrimary) : 0xFF757575);
            // Baseline sits half a text height below the band's centre, so each letter is roughly
            // centred. With h = 20 and text size 24, letter 0 is drawn at y = 22.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(GONE);
            }
        } else {
            // Maps the touch height to a band. On a 540 px bar, y = 100 gives 100 / 540 × 27 = 5,
            // which is "E".
            int c = (int) (event.getY() / getHeight() * LETTERS.length);
            // Firing only when the band changes keeps a finger moving inside one letter from
            // repeating the callback. Touches past the bottom give an index of 27 or more and are
            // ignored.
            if (c != choose && c >= 0 && c < LETTERS.length) {
                choose = c;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[c]);
                }
                if (textView != null) {
                    textView.setText(LETTERS[c]);
                    textView.setVisibility(VISIBLE);
                }
            }
        }
        invalidate();
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }
}
