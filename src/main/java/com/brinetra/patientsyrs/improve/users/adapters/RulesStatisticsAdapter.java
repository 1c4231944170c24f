/*
 * List adapter for violation records: each row shows the category number, the violation time
 * turned into a year-month-day string by TimeUtil, and the reason. Views are recycled through a
 * ViewHolder kept in the row's tag, so the lookups happen only once per inflated row.
 */
package com.brinetra.patientsyrs.improve.users.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.users.entity.RulesStatisticsBean;
import com.brinetra.patientsyrs.utils.TimeUtil;

import java.util.List;

public class RulesStatisticsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<RulesStatisticsBean.BreakContentBean> mDatas;

    public RulesStatisticsAdapter(Context context, List<RulesStatisticsBean.BreakContentBean> datas) {

        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {

        // The constructor's list must be non-null, since size is called on it directly.
        return  mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if(convertView == null){

            convertView = mInflater.inflate(R.layout.item_rules_statistics, parent, false);
            holder = new ViewHolder();

            holder.mTitle = (TextView) convertView.findViewById(R.id.rules_type_tv);

            holder.mTime = (TextView) convertView.findViewById(R.id.rules_time_tv);
            holder.mContent = (TextView) convertView.findViewById(R.id.rules_content_tv);

            convertView.setTag(holder);

        }else {

            holder = (ViewHolder) convertView.getTag();

        }

        RulesStatisticsBean.BreakContentBean item = mDatas.get(position);
        int category = item.getCategory();
        // Appending "" turns the int into its decimal text; passing the int alone would make
        // setText treat it as a string resource id.
        holder.mTitle.setText(category + "");
        String violationtime = item.getViolationtime();
        // The raw violationtime string goes straight to TimeUtil.utcTodateYMD, so formatting and
        // the handling of bad input happen there.
        holder.mTime.setText(TimeUtil.utcTodateYMD(violationtime));
        String reason = item.getReason();
        holder.mContent.setText(reason);

        return convertView;
    }

    private class ViewHolder {
        TextView mTitle,mTime,mContent;

    }
}
