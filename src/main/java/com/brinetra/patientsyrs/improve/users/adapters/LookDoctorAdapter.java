/*
 * List adapter for doctor rows: each row shows the doctor's name, hospital and department, plus a
 * round photo loaded through Glide with a placeholder. Rows are recycled through a ViewHolder kept
 * as the view's tag. Because of that, the findViewById lookups and AutoUtils scaling run only when
 * a row is first inflated.
 */
package com.brinetra.patientsyrs.improve.users.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.improve.users.entity.LookDoctorBean;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class LookDoctorAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public List<LookDoctorBean.DoctorsBean> mDatas;
    private Context mContext;


    /**
     * A Glide request manager bound to the constructor's context, so image loads follow that
     * context's lifecycle.
     */
    RequestManager glide;

    public LookDoctorAdapter(Context context, List<LookDoctorBean.DoctorsBean> datas) {

        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        glide  = Glide.with(context);
        mContext = context;
    }

    @Override
    public int getCount() {

        // A null list counts as empty; getItem and getView expect the list to be present whenever
        // the count is above zero.
        return mDatas == null ? 0 : mDatas.size();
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

        if (convertView == null) {

            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the ListView to add the row itself.
            convertView = mInflater.inflate(R.layout.item_look_doctor, parent, false);
            holder = new ViewHolder();


            holder.mTitle = (TextView) convertView.findViewById(R.id.look_name_tv);

            holder.mProject = (TextView) convertView.findViewById(R.id.project_name_tv);
            holder.mHospital = (TextView) convertView.findViewById(R.id.hospatial_name_tv);
            holder.mAttendings = (TextView) convertView.findViewById(R.id.attendings_name_tv);
            holder.header = (CircleImageView) convertView.findViewById(R.id.look_photo_iv);

            convertView.setTag(holder);

            // Scaling runs once per inflated row; a recycled row was already scaled when it was
            // first created.
            AutoUtils.auto(convertView);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        LookDoctorBean.DoctorsBean item = mDatas.get(position);

        holder.mTitle.setText(item.doctorName);
        // The project view only gets a text colour here; no text is set on it in this adapter.
        holder.mProject.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.mHospital.setText(item.hospitalNam);
        holder.mAttendings.setText(item.departmentName);



        String url = UFileOptions.getAuthUrl(null);
        // Loading into an ImageView that Glide already used cancels the earlier request on it, so
        // a recycled row does not end up with the previous row's image.
        glide.load(url)
        .placeholder(R.mipmap.doctor_header)
        .into(holder.header);


        return convertView;
    }

    private class ViewHolder {

        TextView mTitle, mProject,  mHospital, mAttendings;

        CircleImageView header;

    }
}
