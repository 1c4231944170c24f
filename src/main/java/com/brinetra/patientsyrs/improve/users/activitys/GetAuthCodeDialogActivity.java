/*
 * Dialog-style screen that requests a verification code for Constant.telephone and checks the code
 * the user types. The code returned by the server is held in code and, with its send time, saved
 * in preferences under keys suffixed with type, so reopening within 60 seconds restores the code
 * and the remaining countdown. MyCountDownTimer disables and relabels the request button each
 * second until it re-enables it. A correct entry finishes the screen and posts Event.SCAN_IDCARD
 * for FollowPatientSettingActivity.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.database.beans.Code;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.NoAutoBaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.github.lazylibrary.util.PreferencesUtils;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAuthCodeDialogActivity extends NoAutoBaseActivity {
    @BindView(R.id.label_title)
    LabelTextView labelTitle;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.getAuthCode)
    Button getAuthCode;
    @BindView(R.id.auth_code_layout)
    LinearLayout authCodeLayout;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Last code received or restored from preferences; null until one exists, and clickSubmit
     * compares input against its code field.
     */
    Code code;
    /**
     * Intent extra, 0 by default, that keeps each caller's preference keys separate.
     */
    int type;


    @Override
    public int getContentViewId() {
        return R.layout.get_auth_code_dialog;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        type=getIntent().getIntExtra("type",0);
        long lastTime=PreferencesUtils.getLong(this,"MEDICINE_AUTH_CODE_LAST_TIME"+type, 0L);
        String code=PreferencesUtils.getString(this,"CODE_KEY"+type, null);
        String phone=PreferencesUtils.getString(this,"CODE_PHONE"+type, null);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.get_auth_code_title,getSecretPhone(Constant.telephone)));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        };
        // Colours the first 11 characters red without underline; the formatted title must be at
        // least 11 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getResources().getString(R.string.get_auth_code_title, spannableString);
        labelTitle.setValue(spannableString);

        // Example: a code sent 20 s ago gives between 20000, so the button stays disabled and a
        // 40000 ms timer resumes the countdown; at 60 s or more, or when between is not positive,
        // nothing is restored.
        if (lastTime > 0) {
            long between = System.currentTimeMillis() - lastTime;
            if (between > 0 && between < 60 * 1000) {
                this.code = new Code();
                this.code.code = code;
                getAuthCode.setEnabled(false);
                MyCountDownTimer countDownTimer = new MyCountDownTimer(60 * 1000 - (System.currentTimeMillis() - lastTime), 1000);
                countDownTimer.start();
            }
        }
    }

    public static void callMe(Context context) {
        context.startActivity(new Intent(context, GetAuthCodeDialogActivity.class));
    }

    public static void callMe(Context context,int type){
        Intent intent=new Intent(context,GetAuthCodeDialogActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Keeps the first three characters and everything from index 7, masking indexes 3 to 6, e.g.
     * 12345678901 becomes 123****8901; needs at least 7 characters or substring throws.
     */
    private String getSecretPhone(String phone) {

        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    @OnClick(R.id.getAuthCode)
    public void clickGetCode(View view) {
        // Disabled at once so the request cannot be sent twice; the timer or a network failure
        // re-enables it.
        getAuthCode.setEnabled(false);
        getCode(Constant.telephone);
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        // Checks run in order: empty input, no code requested yet, then exact string match against
        // the stored code.
        String input = authCode.getText().toString();
        if (TextUtils.isEmpty(input)) {
            DialogUtils.showErrorDialog(GetAuthCodeDialogActivity.this, "请输入验证码");
            return;
        }

        if (code == null) {
            DialogUtils.showErrorDialog(GetAuthCodeDialogActivity.this, "请点击获取验证码");
            return;
        }
        if (!input.equals(code.code)) {
            DialogUtils.showErrorDialog(GetAuthCodeDialogActivity.this, "请输入正确的验证码");
            return;
        }
        // finish runs before the post, but the event still goes to current subscribers, which
        // include FollowPatientSettingActivity while it is registered.
        setResult(RESULT_OK);
        finish();
        //通知FollowPatientSetting页面进行处理事件
        EventBus.getDefault().post(Event.SCAN_IDCARD);
    }

    public void getCode(String phone) {
        final Dialog dialog=DialogUtils.showDialog(this,"正在获取...");
        Api.getInstance().service.getAuthCode(phone).enqueue(new Callback<Code>() {
            @Override
            public void onResponse(Call<Code> call, Response<Code> response) {
                // Only a 200 stores the code and stamps the send time; the 60 s countdown starts
                // for any response, so the button stays locked after an error status too.
                if (response.code() == 200) {
                    code = response.body();
                    PreferencesUtils.putLong(GetAuthCodeDialogActivity.this,"MEDICINE_AUTH_CODE_LAST_TIME"+type, System.currentTimeMillis());
                    PreferencesUtils.putString(GetAuthCodeDialogActivity.this,"CODE_KEY"+type, code.code);
                } else {
                    DialogUtils.showErrorDialog(GetAuthCodeDialogActivity.this, "获取验证码失败请重试");
                }
                MyCountDownTimer countDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Code> call, Throwable t) {
                dialog.dismiss();
                getAuthCode.setEnabled(true);
                DialogUtils.showErrorDialog(GetAuthCodeDialogActivity.this, "获取验证码失败请重试");
            }
        });

    }

    /**
     * Inner class so it can update getAuthCode; onTick shows whole seconds left, e.g. 42999 ms
     * displays 42 秒, and onFinish restores the original label.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getAuthCode.setEnabled(true);
            getAuthCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getAuthCode.setEnabled(false);
            getAuthCode.setText(millisUntilFinished / 1000 + " 秒");
        }
    }
}
