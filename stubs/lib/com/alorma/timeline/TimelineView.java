// Stand-in for alorma's TimelineView (com.alorma.timeline, not served by any registry; concrete here):
// draws a row's piece of a vertical timeline, a marker dot and the line above and/or below it.
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    /** Types: -1 a lone row (no line), 0 the first row (line below the dot), 3 the last (line above), else both. */
    private int timelineType = 1;
    /** Alignment 0 puts the dot level with the row's first line of text; otherwise it is centred. */
    private int timelineAlignment = -1;
    private boolean drawInternal;
    private int internalColor = 0xFFFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        super(context);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
        invalidate();
    }

    public void setTimelineAlignment(int timelineAlignment) {
        this.timelineAlignment = timelineAlignment;
        invalidate();
    }

    public void setDrawInternal(boolean drawInternal) {
        this.drawInternal = drawInternal;
        invalidate();
    }

    public void setInternalColor(int internalColor) {
        this.internalColor = internalColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float cx = getWidth() / 2f;
        float cy = timelineAlignment == 0 ? getPaddingTop() + 2 * radius : getHeight() / 2f;
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(2 * density);
        if (timelineType != -1 && timelineType != 0) {
            canvas.drawLine(cx, 0, cx, cy, paint);
        }
        if (timelineType != -1 && timelineType != 3) {
            canvas.drawLine(cx, cy, cx, getHeight(), paint);
        }
        paint.setColor(0xFF9E9E9E);
        canvas.drawCircle(cx, cy, radius, paint);
        if (drawInternal) {
            paint.setColor(internalColor);
            canvas.drawCircle(cx, cy, radius * 0.6f, paint);
        }
    }
}
