/*
 * A change-password screen: one button sends Constant.patientId with the old and new password
 * text. An HTTP 200 reply shows a toast and closes the screen, any other status shows an error
 * dialog, and a network failure shows a toast. No progress dialog is shown while the request runs.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.NotifyPwd;
import com.brinetra.patientsyrs.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码: sends the old and the new password for the logged-in patient.
 */
public class AmendPassActivity extends BaseActivity {

    private EditText oldPassword, newPassword;

    @Override
    public int getContentViewId() {
        return R.layout.activity_amend_pass;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        oldPassword = findViewById(R.id.old_password);
        newPassword = findViewById(R.id.new_password);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePass();
            }
        });
    }

    private void changePass() {
        final String password = newPassword.getText().toString();
        // Constant.patientId has to be set by the log-in before this screen is used. Neither
        // password is trimmed, so any spaces typed are sent as part of it.
        Api.getInstance().service.changePass(Constant.patientId, oldPassword.getText().toString(), password).enqueue(new Callback<NotifyPwd>() {
            @Override
            public void onResponse(Call<NotifyPwd> call, Response<NotifyPwd> response) {
                // Only the status is checked; the NotifyPwd body is never read.
                if (response.code() == 200) {
                    Toast.makeText(AmendPassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Every non-200 status, for example 401 or 500 alike, gets the same message
                    // pointing at the old password, and the screen stays open for another try.
                    DialogUtils.showErrorDialog(AmendPassActivity.this, "修改密码失败，请检查原密码");
                }
            }

            @Override
            public void onFailure(Call<NotifyPwd> call, Throwable t) {
                // Retrofit also calls onFailure when the reply cannot be converted, so a malformed
                // body lands here too.
                Toast.makeText(AmendPassActivity.this, "网络请求出现问题", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
