/*
 * Adapter for lists with a single row layout. onCreateViewHolder inflates that layout into a
 * BaseViewHolder, and onBindViewHolder passes the item at each position to the subclass's convert.
 * The list is kept by reference, so a caller that changes it must notify the adapter.
 */
package com.brinetra.patientsyrs.improve.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter with one row layout; subclasses fill each row in convert.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext is null until the first row is created; convert may use it, because every bind
        // follows some create.
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads it.
        return mData == null ? 0 : mData.size();
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);
}
