/*
 * A password-reset screen with two independent requests: sendCode asks for an SMS code for the
 * phone field, and resetPassword sends code, phone and new password. The phone field is pre-filled
 * from the intent, but the user can edit it before either request. Only the HTTP status of each
 * reply is checked: 200 means success, any other status shows an error dialog, and a network
 * failure shows a net_error toast. Nothing stops resetPassword from running before sendCode; the
 * server alone decides whether the code is valid.
 */
package com.brinetra.patientsyrs.improve.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.database.beans.Code;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.login.bean.ResetPwd;
import com.brinetra.patientsyrs.improve.network.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码: an SMS code is sent to the phone (extra "telephone"); the code and a new password
 * reset the password, and the log-in screen comes back.
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText phone, code, password;

    @Override
    public int getContentViewId() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        password = findViewById(R.id.new_password);
        // A missing extra gives null, which TextView shows as an empty field.
        phone.setText(getIntent().getStringExtra("telephone"));
        findViewById(R.id.get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void sendCode() {
        // The phone is trimmed, so " 138…" and "138…" send the same number; the reply body is
        // never read.
        Api.getInstance().service.getAuthCode(phone.getText().toString().trim()).enqueue(new Callback<Code>() {
            @Override
            public void onResponse(Call<Code> call, Response<Code> response) {
                // Only exactly 200 counts as sent; for example 201 or 400 both fall to the error
                // dialog.
                if (response.code() == 200) {
                    Toast.makeText(ForgetPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    showError("验证码发送失败，请检查手机号");
                }
            }

            @Override
            public void onFailure(Call<Code> call, Throwable t) {
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetPassword() {
        // A progress dialog is shown here and both callbacks hide it, so it never stays on screen
        // after the request ends.
        showProgressing("正在提交...");
        // The code and phone are trimmed but the password is not, so leading or trailing spaces
        // become part of the new password.
        Api.getInstance().service.forgetAndResetPassword(code.getText().toString().trim(), phone.getText().toString().trim(),
                password.getText().toString()).enqueue(new Callback<List<ResetPwd>>() {
            @Override
            public void onResponse(Call<List<ResetPwd>> call, Response<List<ResetPwd>> response) {
                // Hidden before finish() or the error dialog, so neither outlives or overlaps the
                // progress dialog.
                hideProgressDialog();
                if (response.code() == 200) {
                    Toast.makeText(ForgetPasswordActivity.this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
                    // Closing this activity returns to whichever screen started it; nothing is
                    // passed back.
                    finish();
                } else {
                    showError("重置密码失败，请检查验证码");
                }
            }

            @Override
            public void onFailure(Call<List<ResetPwd>> call, Throwable t) {
                // Also hidden on failure; without this, a dropped connection would leave the
                // dialog up indefinitely.
                hideProgressDialog();
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
