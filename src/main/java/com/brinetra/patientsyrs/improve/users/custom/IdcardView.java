/*
 * A card view built entirely in code. A padded horizontal row holds the photo and a column with
 * the name and number. That row is handed to a SwipeMenuView, which is the only child added to
 * this frame. bindData refreshes the texts and photo from a model and also stores the model as a
 * tag on the row. Because click listeners are attached to the row, a handler can recover the bound
 * model from the clicked view. The constructor ends with bindData(null), so a new card starts in
 * its empty state.
 */
package com.brinetra.patientsyrs.improve.users.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.swipeview.SwipeMenu;
import com.brinetra.patientsyrs.custom.swipeview.SwipeMenuView;
import com.bumptech.glide.Glide;

/**
 * One ID card: its photo, name and number, or "点击添加身份证" while empty. Swiping left reveals
 * "删除" (menu item 0). The bound model is mModel, and also the tag R.id.search_key of the
 * content view, which gets the click listener.
 */
public class IdcardView extends FrameLayout {
    public interface IModel {
        String getName();

        String getIdcardNum();

        String getIdcardPhotoURL();
    }

    public IModel mModel;
    private final LinearLayout content;
    private final ImageView photo;
    private final TextView nameView;
    private final TextView numView;
    private final SwipeMenuView swipeMenuView;

    public IdcardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels; for example, at density 3.0, 12 dp of padding becomes 36
        // px and the photo becomes 240 × 150 px.
        float dp = getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundResource(R.color.white);
        content.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
        photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The photo has a fixed 80 × 50 dp box, and CENTER_CROP fills it, cutting off any
        // overflow.
        content.addView(photo, new LinearLayout.LayoutParams((int) (80 * dp), (int) (50 * dp)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (12 * dp), 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextColor(0xFF212121);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        numView = new TextView(context);
        numView.setTextColor(0xFF757575);
        texts.addView(nameView);
        texts.addView(numView);
        content.addView(texts);
        // The row is passed to the SwipeMenuView rather than added here, and "删除" is the single
        // menu item.
        swipeMenuView = new SwipeMenuView(content, new SwipeMenu("删除"));
        addView(swipeMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs once so a card that is never bound still shows the add prompt and the default
        // photo.
        bindData(null);
    }

    /**
     * This is the view that carries the model tag, so callers can read the model with
     * getTag(R.id.search_key).
     */
    public View getLayoutContent() {
        return content;
    }

    /**
     * Attached to the row rather than to this frame, so the clicked view passed to the listener is
     * the one holding the tag.
     */
    public void setClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    public void setSwipeLayout(SwipeMenuView.OnSwipeItemClickListener listener) {
        swipeMenuView.setOnSwipeItemClickListener(listener);
    }

    /** Shows model; null or a model without a name shows the empty card. */
    public void bindData(IModel model) {
        mModel = model;
        content.setTag(R.id.search_key, model);
        // The empty check covers the texts only: a model with an empty name but an ID number shows
        // the prompt and no number, yet its photo URL is still used below.
        boolean empty = model == null || TextUtils.isEmpty(model.getName());
        nameView.setText(empty ? "点击添加身份证" : model.getName());
        numView.setText(empty ? "" : model.getIdcardNum());
        // The photo depends only on the URL, so a null model or an empty URL both fall back to
        // R.mipmap.photo.
        String url = model == null ? null : model.getIdcardPhotoURL();
        if (TextUtils.isEmpty(url)) {
            photo.setImageResource(R.mipmap.photo);
        } else {
            // The placeholder stays in place until Glide finishes loading, and it remains if the
            // load fails.
            Glide.with(getContext()).load(url).placeholder(R.mipmap.photo).into(photo);
        }
    }
}
