/*
 * Hosts the continue-get-medicine screen by placing a new GlwFragmentContinueGetMedicine into
 * continue_container during setup. callMe is the entry point that starts this activity from any
 * Context.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.fragments.GlwFragmentContinueGetMedicine;

/**
 * 续取药
 */

public class GlwContinueGetMedicineActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_glw_continue_get_medicine;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // The fragment is placed with replace rather than add, so the container holds one
        // fragment, registered under the given tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.continue_container, GlwFragmentContinueGetMedicine.newInstance(), "GlwFragmentContinueGetMedicine").commit();
    }

    public static void callMe(Context context) {
        // The intent carries no extras.
        context.startActivity(new Intent(context, GlwContinueGetMedicineActivity.class));
    }
}
