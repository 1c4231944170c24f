/*
 * A guide screen whose only action, the start button, records that the guide was seen and opens
 * the log-in screen with the saved account pre-filled.
 */
package com.brinetra.patientsyrs.improve.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.login.LoginActivity;

/**
 * The guide shown on the first start: "立即体验" marks it seen ("ISOPEN", which SplashActivity
 * reads) and goes on to the log-in.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App app = (App) getApplication();
                // commit() writes synchronously, so the flag is stored before this screen closes;
                // apply() would write it in the background.
                app.getSharedPreferences().edit().putBoolean("ISOPEN", true).commit();
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                // The stored account is passed as "PHONE_KEY", or "" when none has been saved.
                intent.putExtra("PHONE_KEY", app.getSharedPreferences().getString("account", ""));
                startActivity(intent);
                // Finishing means the back button from log-in does not return to the guide.
                finish();
            }
        });
    }
}
