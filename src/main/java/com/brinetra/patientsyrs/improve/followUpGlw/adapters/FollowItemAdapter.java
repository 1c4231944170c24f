/*
 * Feeds a list-style view of follow-up records using rows inflated from follow_history_item. Each
 * row's holder looks up its views once, when the row is created. Binding attaches only a tap
 * handler that opens FollowHistoryDetailsActivity. The row count is read from the list passed to
 * the constructor, which is also handed to the base adapter.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.bumptech.glide.RequestManager;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.FollowHistoryDetailsActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.utils.MyAutoUtils;

import java.util.List;

/**
 * 随访列表item
 * <p>
 */
public class FollowItemAdapter extends ViewHolderAdapter<FollowItemAdapter.FollowItemHolder, GlwFollowHistory> {
    RequestManager glide;

    public FollowItemAdapter(Context context, List<GlwFollowHistory> data, RequestManager glide) {
        super(context, data);
        this.glide = glide;
        // The same list object is kept so getCount can read it directly. It must not be null,
        // because getCount calls size() on it.
        this.list = data;
    }

    private List<GlwFollowHistory> list;

    @Override
    public FollowItemHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflate(R.layout.follow_history_item, parent);
        return new FollowItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowItemHolder holder, int position) {

        // The tap starts the details screen with an intent that carries no extras, so nothing from
        // this row's record reaches that screen.
        final GlwFollowHistory item = getItem(position);
        holder.followTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FollowHistoryDetailsActivity.class);
                getContext().startActivity(intent);
            }
        });

    }


    @Override
    public int getCount() {
        // Both branches return list.size(), so an empty list gives 0 rows and any other list gives
        // its size.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Holds one row's views. They are found by id once, after MyAutoUtils.auto has run on the row,
     * so later binds reuse them without searching again.
     */
    static class FollowItemHolder extends ViewHolderAdapter.ViewHolder {
        ImageView stateView;
        TextView timeAndStateView;
        LabelTextView diseaseView;
        LabelTextView doctorView;
        LabelTextView dosageView;
        LabelTextView timeView;
        LinearLayout followTableView;

        public FollowItemHolder(View itemView) {
            super(itemView);
            MyAutoUtils.auto(itemView);
            stateView = (ImageView) itemView.findViewById(R.id.state);
            timeAndStateView = (TextView) itemView.findViewById(R.id.time_and_state);
            diseaseView = (LabelTextView) itemView.findViewById(R.id.disease);
            doctorView = (LabelTextView) itemView.findViewById(R.id.doctor);
            dosageView = (LabelTextView) itemView.findViewById(R.id.dosage);
            timeView = (LabelTextView) itemView.findViewById(R.id.time);
            followTableView = (LinearLayout) itemView.findViewById(R.id.follow_table);
        }

    }
}
