/*
 * Shows the patient's doctor. After the views are looked up, one request fetches the doctor's
 * profile, and an HTTP 200 reply fills the header image and the text fields. init must run before
 * doctorData because setData writes into the views that init finds. A failure only shows a retry
 * dialog and leaves the fields as the layout set them.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.MyDoctorBean;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDoctorActivity extends BaseActivity{
    TextView doctor_phone_tv;
    TextView doctor_name_tv;
    TextView doctor_hospital;
    TextView doctor_surgery_tv;
    TextView docto_position_tv;
    TextView doctor_specialty_tv;
    TextView doctor_abstruct_tv;
    TextView doctor_age_tv;
    TextView doctor_project_tv;
    TextView docto_job_tv;
    private CircleImageView mHeader;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_doctor;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
        doctorData();
    }

    private void init() {
        // Plain findViewById lookups; each id must exist in activity_my_doctor, or the field stays
        // null and setData fails when it writes to it.
        mHeader = (CircleImageView) findViewById(R.id.my_photo_iv);
        doctor_phone_tv = (TextView) findViewById(R.id.doctor_phone_tv);
        doctor_name_tv = (TextView) findViewById(R.id.doctor_name_tv);
        doctor_hospital = (TextView) findViewById(R.id.doctor_hospital);
        doctor_surgery_tv = (TextView) findViewById(R.id.doctor_surgery_tv);
        docto_position_tv = (TextView) findViewById(R.id.docto_position_tv);
        doctor_specialty_tv = (TextView) findViewById(R.id.doctor_specialty_tv);
        doctor_abstruct_tv = (TextView) findViewById(R.id.doctor_abstruct_tv);
        doctor_age_tv = (TextView) findViewById(R.id.doctor_age_tv);
        doctor_project_tv = (TextView) findViewById(R.id.doctor_project_tv);
        docto_job_tv = (TextView) findViewById(R.id.docto_job_tv);
    }

    private void doctorData() {
        Api.getInstance().service.getMyDoctor().enqueue(new Callback<MyDoctorBean>() {
            @Override
            public void onResponse(Call<MyDoctorBean> call, Response<MyDoctorBean> response) {
                // Only HTTP 200 fills the screen. Other codes, and a network failure, show a retry
                // dialog.
                if(response.code() == 200){
                    MyDoctorBean body = response.body();
                    setData(body);
                }else{
                    DialogUtils.showErrorDialog(MyDoctorActivity.this,"查看我的医生失败请重试");
                }
            }
            @Override
            public void onFailure(Call<MyDoctorBean> call, Throwable t) {
                DialogUtils.showErrorDialog(MyDoctorActivity.this,"查看我的医生失败请重试");
            }
        });
    }

    private void setData(MyDoctorBean bean) {
        Log.d("tag", "header url = " + bean.getPhoto());
        // If the activity is finishing when the reply arrives, this returns before loading the
        // image or setting any text.
        if (isFinishing()) {
            return;
        } else {
            // The thumbnail parameters are appended with & rather than ?, so the authorised URL
            // must already carry a query string. The fetched image is cached on disk, and
            // doctor_header shows while it loads.
            Glide.with(this).load(UFileOptions.getAuthUrl(bean.getPhoto())+"&iopcmd=thumbnail&type=1&scale=20")
                    .centerCrop()
                    .diskCacheStrategy( DiskCacheStrategy.ALL )
                    .placeholder(R.mipmap.doctor_header)
                    .into( mHeader );
        }

        doctor_name_tv.setText(bean.getName());
        String contactphone = bean.getContactphone();
        doctor_phone_tv.setText(contactphone);
        String hospitalName = bean.getHospitalName();
        doctor_hospital.setText(hospitalName);
        String departmentName = bean.getDepartmentName();
        doctor_surgery_tv.setText(departmentName);
        String jobtitle = bean.getJobtitle();
        docto_position_tv.setText(jobtitle);
        String speciality = bean.getSpeciality();
        doctor_specialty_tv.setText(speciality);
        String jobName = bean.getJobName();
        docto_job_tv.setText(jobName);
        // Remark is the only text checked for null and shown as an empty string. Age is given a
        // suffix, so an age of 45 shows as "45岁".
        doctor_abstruct_tv.setText(bean.getRemark()==null?"":bean.getRemark());
        doctor_age_tv.setText(bean.getAge()+"岁");

    }
}
