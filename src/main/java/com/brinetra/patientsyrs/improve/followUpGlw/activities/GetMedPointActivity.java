/*
 * Shows the details of one MedPoint passed in through the launching intent and lets the user
 * confirm or dismiss it. On setup the point is read from the intent extra and its fields are
 * copied into labels. Okay posts that same MedPoint object on the default EventBus and then closes
 * the screen; cancel closes without posting anything. The intent must carry a MedPoint under the
 * expected key, because initData reads its fields directly.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.database.beans.MedPoint;
import com.brinetra.patientsyrs.improve.base.NoAutoBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class GetMedPointActivity extends NoAutoBaseActivity {
    @BindView(R.id.okay) Button okay;
    @BindView(R.id.name_label) LabelTextView nameLabel;
    @BindView(R.id.address_label) LabelTextView addressLabel;
    @BindView(R.id.telephone_label) LabelTextView telephoneLabel;
    @BindView(R.id.desc_label) LabelTextView descLabel;
    @BindView(R.id.date_label) LabelTextView dateLabel;
    /**
     * The point is kept after setup so that onClickOkay posts the same object that was displayed.
     */
    MedPoint mp;
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
    initViews();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_dialog;
    }

    public void initViews() {
        mp = (MedPoint) getIntent().getSerializableExtra("MEDPOINT_KEY");
        initData(mp);
    }

    @OnClick(R.id.okay) public void onClickOkay(View view) {
        // The point is posted before finish so that subscribers learn of the chosen point; cancel
        // skips this step.
        EventBus.getDefault().post(mp);
        finish();
    }
    @OnClick(R.id.cancel) public void onClickCancel(View view) {
        finish();
    }

    public void initData(MedPoint medPoint) {
        // Each label falls back to a fixed placeholder string when its source value is null or
        // empty, so a missing field shows text rather than a blank.
        if(!TextUtils.isEmpty(medPoint.name)){
            nameLabel.setValue(medPoint.name);
        }else {
            nameLabel.setValue("暂无");
        }
        if(!TextUtils.isEmpty(medPoint.address)){
            addressLabel.setValue(medPoint.address);
        }else {
            addressLabel.setValue("暂无");
        }
        if(!TextUtils.isEmpty(medPoint.contactinfo)){
            telephoneLabel.setValue(medPoint.contactinfo);
        }else {
            telephoneLabel.setValue("暂无");
        }
        if(!TextUtils.isEmpty(medPoint.opentime)){
            dateLabel.setValue(medPoint.opentime);
        }else {
            dateLabel.setValue("暂无");
        }
    }
}
