/*
 * Renders the current follow-up's steps as a vertical timeline, one row per step, and wires the
 * actions some steps offer. For each row, convert sets the text, picks the segment type from the
 * position and list size, and clears the auth button and row tap left over from a reused view. It
 * then styles the row from msgState and, for matching titles, either shows an auth button or makes
 * the row open prescription signing. The caller supplies the three click listeners through the
 * constructor.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.view.View;

import com.alorma.timeline.TimelineView;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.PrescriptionSignActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwCurrentFollow;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class FollowStateAdapter extends BaseQuickAdapter<GlwCurrentFollow.FollowInfolistBean> {
    View.OnClickListener applyPrescriptionListener;
    View.OnClickListener continueGetMedicine;
    /**
     * Attached to the auth button of steps that need authentication. The button is tagged with the
     * step's dispenseId, so this one shared listener can tell which step was tapped.
     */
    View.OnClickListener safeAuthListener;

    public FollowStateAdapter(int layoutResId, List<GlwCurrentFollow.FollowInfolistBean> data,
                              View.OnClickListener applyPrescriptionListener, View.OnClickListener continueGetMedicine,View.OnClickListener safeAuthListener) {
        super(layoutResId, data);
        this.applyPrescriptionListener = applyPrescriptionListener;
        this.continueGetMedicine = continueGetMedicine;
        this.safeAuthListener = safeAuthListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GlwCurrentFollow.FollowInfolistBean item, int position) {
        helper.setText(R.id.state_title, item.followTitle);
        helper.setText(R.id.state_text, item.followReason);
        helper.setText(R.id.state_time, TimeUtil.utcTodate(item.followTime));

        // A one-step list gets type -1 before any position check. Otherwise the first row gets 0,
        // the last row gets 3, and rows in between get 1.
        if (mData.size() == 1)
            ((TimelineView) helper.getView(R.id.timeline)).setTimelineType(-1);
        else if (position == 0)
            ((TimelineView) helper.getView(R.id.timeline)).setTimelineType(0);
        else if (position == mData.size() - 1)
            ((TimelineView) helper.getView(R.id.timeline)).setTimelineType(3);
        else {
            ((TimelineView) helper.getView(R.id.timeline)).setTimelineType(1);
        }

        // A reused row may still hold another step's auth button or tap action.
        helper.setVisible(R.id.auth, false);
        helper.setVisible(R.id.clickable, false);
        helper.setOnClickListener(R.id.glw_timeline_layout, null);
        // msgState 1 draws a white inner fill over a white row and offers no action.
        if (item.msgState == 1)
        {
            TimelineView timelineView = helper.getView(R.id.timeline);
            timelineView.setDrawInternal(true);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.white);

        } else if (item.msgState == 2)
        {
            TimelineView timelineView = helper.getView(R.id.timeline);
            timelineView.setDrawInternal(true);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.bg_color);
            // The auth button shows only on a msgState 2 step whose title contains 认证 and whose
            // isAgent is the string "1" or "true", and it is labelled 去认证. followTitle must not be
            // null here, because contains is called on it.
            if (item.followTitle.contains("认证")) {
                if ("1".equals(item.isAgent) || "true".equals(item.isAgent)) {
                    helper.setVisible(R.id.auth, true);
                    helper.setText(R.id.auth, "去认证");
                    // The dispenseId stored as the tag lets safeAuthListener, which is shared
                    // across all rows, find the step from the tapped view.
                    helper.setTag(R.id.auth, item.dispenseId);
                    helper.setOnClickListener(R.id.auth,safeAuthListener);
                } else
                    helper.setVisible(R.id.auth, false);
            } else
                helper.setVisible(R.id.auth, false);

        } else if (item.msgState == 3) {
            TimelineView timelineView = helper.getView(R.id.timeline);
            timelineView.setDrawInternal(false);
            timelineView.setInternalColor(mContext.getResources().getColor(R.color.colorPrimary));
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.white);
            // A msgState 3 step whose title contains 发药审核 shows the clickable marker and makes the
            // whole row tappable. Other msgState 3 steps stay inert because of the reset done
            // earlier.
            if (item.followTitle.contains("发药审核")) {
                helper.setVisible(R.id.clickable, true);
                helper.setOnClickListener(R.id.glw_timeline_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exact title chooses the stage passed to PrescriptionSignActivity:
                        // 第一次发药审核 gives "1" and 第二次发药审核 gives "2". Any other title that contains
                        // 发药审核, such as one with extra words, gives "3".
                        if (item.followTitle.equals("第一次发药审核"))
                            PrescriptionSignActivity.callMe(helper.convertView.getContext(), item.dispenseId, "1");
                        else if (item.followTitle.equals("第二次发药审核"))
                            PrescriptionSignActivity.callMe(helper.convertView.getContext(), item.dispenseId, "2");
                        else
                            PrescriptionSignActivity.callMe(helper.convertView.getContext(), item.dispenseId, "3");
                    }
                });
            }
        } else
            helper.setBackgroundRes(R.id.glw_timeline_layout, R.color.white);

        // Runs last, after all text, visibility and styling are set, and receives the timeline,
        // the row layout and the text_ll ids.
        helper.setHight(R.id.timeline, R.id.glw_timeline_layout, R.id.text_ll);
    }
}
