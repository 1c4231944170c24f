/*
 * Shows the identity and medicine details held in a SafeConfirm passed in the intent. On submit it
 * posts an update event and closes. callMe puts the object under the info key. Setup reads it
 * back, fills the image and labels through bindData, and sets the reminder text.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SafeConfirm;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

public class MedicineDetailActivity extends BaseActivity {
    @BindView(R.id.tv_kindly_reminder)
    TextView tvKindlyReminder;
    @BindView(R.id.idcard_image)
    ImageView idcardImage;
    @BindView(R.id.name)
    LabelTextView name;
    @BindView(R.id.idcard)
    LabelTextView idcard;
    @BindView(R.id.medicine_num)
    LabelTextView medicineNum;
    @BindView(R.id.medicine_date)
    LabelTextView medicineDate;
    @BindView(R.id.submit)
    Button submit;
    @BindColor(R.color.time_line_doing_color) int valueColor;
    public SafeConfirm info;


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The extra must be present, because bindData reads its fields without a null check.
        info = (SafeConfirm) getIntent().getSerializableExtra("info");
        bindData(info);
        tvKindlyReminder.setText("温馨提示：请先确认代领人信息");


    }

    @Override
    public int getContentViewId() {
        return R.layout.medicine_detail_layout;
    }

    public static void callMe(Context context, SafeConfirm data) {
        Intent intent = new Intent(context, MedicineDetailActivity.class);
        intent.putExtra("info", data);
        context.startActivity(intent);

    }

    public void bindData(SafeConfirm data) {
        // The photo value is passed through UFileOptions.getAuthUrl, and Glide loads the result
        // center-cropped into idcardImage.
        Glide.with(this).load(UFileOptions.getAuthUrl(data.idcardphoto)).centerCrop().into(idcardImage);
        name.setValue(data.name);
        idcard.setValue(data.idcardno);
        // boxes gets a fixed unit suffix; for example, a value of 3 shows as 3片.
        medicineNum.setValue(data.boxes + "片");
        // Both agent times go through TimeUtil.utcTodateYMD and are joined with " -- ", which
        // gives a start -- end range.
        medicineDate.setValue(TimeUtil.utcTodateYMD(data.beginAgentTime)+" -- "+TimeUtil.utcTodateYMD( data.endAgentTime));
    }

    @OnClick(R.id.submit)
    public void confirm(View view) {
        makeSureSafeConfig();
    }

    private void makeSureSafeConfig() {
        // Only the event constant is posted, not info, so subscribers learn that the current
        // follow-up changed without receiving this data. The screen then closes right after.
        EventBus.getDefault().post(Event.UPDATE_CURRENT_FOLLOW);

        finish();

    }
}
