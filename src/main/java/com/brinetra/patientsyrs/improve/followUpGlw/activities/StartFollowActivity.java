/*
 * Shows the start-follow screen by inflating start_follow_layout and delegating all of its content
 * to a fragment. The toolbar is filled in by the matching view binder, and the GlwFollow handed
 * over by the caller is kept in follow.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.os.Bundle;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowFragment;

/**
 * 开始随访页面的Activity
 */

public class StartFollowActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    TwoStageTitleTextView toolbar;

    /**
     * Set from the intent in initViews and handed to the fragment as it is; it is null when the
     * caller sent no "Follow" extra.
     */
    GlwFollow follow;

    /**
     * The only setup step is placing StartFollowFragment, built from the "Follow" extra, into
     * start_follow_fragment.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initViews();

    }

    @Override
    public int getContentViewId() {
        return R.layout.start_follow_layout;
    }


    /**
     * 初始化FragmentView
     */
    public void initViews() {
        follow = (GlwFollow) getIntent().getSerializableExtra("Follow");

        // replace swaps out whatever fragment the container already holds, so repeated calls leave
        // a single StartFollowFragment tagged YrsStartFollowFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.start_follow_fragment, StartFollowFragment.newInstance(follow),
                        "YrsStartFollowFragment").commit();
    }

}
