// Stand-in for LCRapidDevelop's BaseViewHolder (com.xiaochao.lcrapiddeveloplibrary, not served by any
// registry; the app used a modified copy): the row helpers the app's adapters call, on androidx.
package com.xiaochao.lcrapiddeveloplibrary;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public View convertView;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Once the row is laid out, makes the timeline view as tall as the row's text block. */
    public BaseViewHolder setHight(int timelineId, int layoutId, int textId) {
        final View timeline = getView(timelineId);
        final View text = getView(textId);
        getView(layoutId).post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = timeline.getLayoutParams();
                int height = text.getHeight();
                if (lp != null && height > 0 && lp.height != height) {
                    lp.height = height;
                    timeline.setLayoutParams(lp);
                }
            }
        });
        return this;
    }
}
