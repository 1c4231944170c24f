/*
 * Reads the GlwFollow passed as the "Follow" extra and places a YrsStartFollowFragment built from
 * it into the start_follow_fragment container of start_follow_layout.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import android.os.Bundle;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpYrs.fragments.YrsStartFollowFragment;

/**
 * 开始随访页面的Activity (YRS projects): hosts YrsStartFollowFragment with the "Follow" extra.
 */
public class YrsStartFollowActivity extends BaseActivity {
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The cast requires the extra to be a GlwFollow; when the extra is absent, null is what
        // gets passed to newInstance.
        GlwFollow follow = (GlwFollow) getIntent().getSerializableExtra("Follow");
        // replace, rather than add, keeps a single fragment in the container, and the tag lets it
        // be looked up later with findFragmentByTag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.start_follow_fragment, YrsStartFollowFragment.newInstance(follow),
                        "YrsStartFollowFragment").commit();
    }

    @Override
    public int getContentViewId() {
        return R.layout.start_follow_layout;
    }
}
