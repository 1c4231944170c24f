/*
 * Binds each doctor-change follow record to a timeline row. The base adapter calls convert with
 * the record and its position in mData. The row's segment type comes from that position, the time,
 * title and reason come from the record, and the marker fill and row background come from the
 * record's state.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import com.alorma.timeline.TimelineView;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseQuickAdapter;
import com.brinetra.patientsyrs.improve.base.BaseViewHolder;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeDoctorBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwCurrentFollow;
import com.brinetra.patientsyrs.utils.TimeUtil;

import java.util.List;

public class ChangeDocStatueAdapter extends BaseQuickAdapter<ChangeDoctorBean.DataBean.FollowListBean> {

    public GlwCurrentFollow follow;
    public ChangeDocStatueAdapter(int layoutResId, List<ChangeDoctorBean.DataBean.FollowListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChangeDoctorBean.DataBean.FollowListBean item, int position) {
        helper.setVisible(R.id.auth,false);
        TimelineView timelineView = helper.getView(R.id.timeline);
        timelineView.setTimelineAlignment(0);
        // Position decides the segment type: the first row gets type 0, the last row gets 3, and
        // rows in between get 1. A one-item list matches position 0 first, so its only row gets 0,
        // not 3.
        if (position==0)
            timelineView.setTimelineType(0);
        else if (position==mData.size()-1)
            timelineView.setTimelineType(3);
        else
        {
            timelineView.setTimelineType(1);
        }
        helper.setText(R.id.state_time, TimeUtil.utcTodate(item.time));
        helper.setText(R.id.state_title,item.title);
        helper.setText(R.id.state_text,item.reason);
        // State 1 draws a white inner fill on a white row. States 2 and 3 turn the fill off and
        // set the primary color, with a bg_color background for 2 and a white one for 3. Any other
        // state sets only a white background and leaves the timeline's fill settings untouched.
        if (item.state==1)
        {
            timelineView.setDrawInternal(true);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.glw_timeline_layout,R.color.white);
        }else if (item.state==2)
        {
            timelineView.setDrawInternal(false);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setBackgroundRes(R.id.glw_timeline_layout,R.color.bg_color);

        }else if (item.state==3){
            timelineView.setDrawInternal(false);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setBackgroundRes(R.id.glw_timeline_layout,R.color.white);
        }else
            helper.setBackgroundRes(R.id.glw_timeline_layout,R.color.white);

    }
}
