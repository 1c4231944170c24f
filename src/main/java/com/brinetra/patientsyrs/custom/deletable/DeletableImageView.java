/*
 * Stacks a full-size, centre-cropped picture and a small square delete badge in one FrameLayout.
 * The badge starts hidden; show() and hide() toggle it, and its click listener is set separately
 * from any click on the tile. The obj field is a slot for a caller's value and is never read here.
 */
package com.brinetra.patientsyrs.custom.deletable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;

/**
 * A picture tile with a delete badge in its corner; hide() leaves the bare tile (e.g. "add").
 * It can carry an object for its click listener (setObj / getObj).
 */
public class DeletableImageView extends FrameLayout {
    private final ImageView imageView;
    private final TextView deleteView;
    private Object obj;

    public DeletableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so the badge added after it is drawn on top.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setBackgroundResource(R.color.red);
        // 20 dp square badge pinned to the top-end corner; at density 3.0 it is 60 px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(deleteView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // Hidden from the start, so a new tile shows no badge until show() is called.
        deleteView.setVisibility(GONE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void setDeleteBtnClickListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    public void show() {
        deleteView.setVisibility(VISIBLE);
    }

    public void hide() {
        deleteView.setVisibility(GONE);
    }

    public Object getObj() {
        return obj;
    }

    /**
     * Any object, or null; it is only stored and returned.
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }
}
