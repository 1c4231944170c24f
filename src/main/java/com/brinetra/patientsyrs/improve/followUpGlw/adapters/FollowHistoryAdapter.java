/*
 * Lists past follow-up records, one row each, showing the send time with a pass or fail label, the
 * disease, the reviewing doctor and the dose. A tap opens a details screen for that record. The
 * global Constant.projectId, read at tap time rather than at bind time, decides which details
 * screen opens.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.content.Intent;
import android.view.View;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.FollowHistoryDetailsActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsFollowHistoryDetailsActivity;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class FollowHistoryAdapter extends BaseQuickAdapter<GlwFollowHistory> {

    public FollowHistoryAdapter(int layoutResId, List<GlwFollowHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GlwFollowHistory item, int position) {
        // Status 9, 2, 5 or 6 is labelled 不通过 (not passed), and every other status is labelled 通过
        // (passed). The label follows the formatted send time after two spaces.
        if (item.status == 9 ||item.status ==2|| item.status == 5||item.status==6)
            helper.setText(R.id.item_history_time_and_state, TimeUtil.utcTodate(item.sendtime) + "  " + "不通过");
        else
            helper.setText(R.id.item_history_time_and_state, TimeUtil.utcTodate(item.sendtime) + "  " + "通过");

        helper.setText(R.id.item_history_disease_name, item.diseaseName);
        helper.setText(R.id.item_history_doctor_name, item.checkDoctorName);
        // A null dose shows as "-", so the row reads "-mg/片" rather than "nullmg/片".
        helper.setText(R.id.item_history_get_dose, (item.dose == null ? "-" : item.dose) + "mg/片");

        helper.setOnClickListener(R.id.item_history_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Projects "1" and "2" open FollowHistoryDetailsActivity, and projects "3" and "5"
                // open YrsFollowHistoryDetailsActivity. Each screen gets the record under the
                // "details" extra, which putExtra accepts only as a Serializable or Parcelable.
                // Any other project id makes the tap do nothing.
                if ( "1".equals(Constant.projectId)|| "2".equals(Constant.projectId)){
                    Intent intent = new Intent(mContext, FollowHistoryDetailsActivity.class);
                    intent.putExtra("details", item);
                    mContext.startActivity(intent);
                }else if ("3".equals(Constant.projectId)|| "5".equals(Constant.projectId)){
                    Intent intent = new Intent(mContext, YrsFollowHistoryDetailsActivity.class);
                    intent.putExtra("details", item);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
