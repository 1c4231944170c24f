/*
 * Shows a permission page from a bundled HTML asset in a web view, and the title's left control
 * closes the screen.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;
import com.brinetra.patientsyrs.improve.base.NoAutoBaseActivity;

public class UserPermissionActivity extends NoAutoBaseActivity {


    @BindView(R.id.title)
    TwoStageTitleTextView title;
    @BindView(R.id.permis_web_view)
    WebView mWebView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_permission;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView.loadUrl("file:///android_asset/permission.html");
    }
}
