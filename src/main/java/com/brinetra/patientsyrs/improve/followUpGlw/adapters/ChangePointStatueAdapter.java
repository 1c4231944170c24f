/*
 * Binds each medicine-position change record to a timeline row. The row's auth view is hidden, its
 * segment type comes from its position among mData, its text comes from the record's time, title
 * and reason, and its marker and background come from the record's state.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import com.alorma.timeline.TimelineView;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseQuickAdapter;
import com.brinetra.patientsyrs.improve.base.BaseViewHolder;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeMedicinePositionBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwCurrentFollow;
import com.brinetra.patientsyrs.utils.TimeUtil;

import java.util.List;

public class ChangePointStatueAdapter extends BaseQuickAdapter<ChangeMedicinePositionBean.DataBean.FollowListBean> {
    public GlwCurrentFollow follow;

    public ChangePointStatueAdapter(int layoutResId, List<ChangeMedicinePositionBean.DataBean.FollowListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChangeMedicinePositionBean.DataBean.FollowListBean item, int position) {
        helper.setVisible(R.id.auth, false);
        TimelineView timelineView = helper.getView(R.id.timeline);
        timelineView.setTimelineAlignment(0);
        // For example, with four records, positions 0, 1, 2 and 3 get types 0, 1, 1 and 3. A
        // single record sits at position 0 and gets 0, because that test runs before the last-row
        // test.
        if (position == 0)
            timelineView.setTimelineType(0);
        else if (position == mData.size() - 1)
            timelineView.setTimelineType(3);
        else {
            timelineView.setTimelineType(1);
        }
        helper.setText(R.id.state_time, TimeUtil.utcTodate(item.time));
        helper.setText(R.id.state_title, item.title);
        helper.setText(R.id.state_text, item.reason);
        // State 1 turns the inner fill on in white over a white background. States 2 and 3 turn
        // the fill off with the primary color and differ only in background: bg_color for 2, white
        // for 3. Other states reset only the background, so the fill keeps whatever settings the
        // view last had.
        if (item.state == 1)
        {
            timelineView.setDrawInternal(true);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.white);
        } else if (item.state == 2)
        {
            timelineView.setDrawInternal(false);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.bg_color);

        } else if (item.state == 3) {
            timelineView.setDrawInternal(false);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.white);
        } else
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.white);

    }
}
