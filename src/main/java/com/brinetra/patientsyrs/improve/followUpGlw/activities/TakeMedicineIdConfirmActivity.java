/*
 * Shows the outcome of the check on who takes the medicine. callMe starts the screen with a
 * success flag, a message and optionally a SafeConfirm. initAllMembersView reads those extras,
 * shows the message, runs a ring animation and reveals either submit or retry. submit opens
 * MedicineDetailActivity with the SafeConfirm, while retry posts Event.RETRY_SCAN_FACE on the
 * default EventBus. Either one then closes this screen.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SafeConfirm;
import com.megvii.liveness.servces.view.RotaterView;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

/**
 *描述：核对用药人身份状态展示页
 */
public class TakeMedicineIdConfirmActivity extends BaseActivity {

    @BindView(R.id.result_rotater) RotaterView rotaterView;
    @BindView(R.id.result_status) ImageView resultStatus;
    @BindView(R.id.anim_content) RelativeLayout animContent;
    @BindView(R.id.message_content) TextView messageContent;
    @BindView(R.id.submit) Button submit;
    @BindView(R.id.retry) Button retry;

    /**
     * Null when the three-argument callMe started the screen, because that overload puts no "info"
     * extra. clickSubmit forwards whatever value is here.
     */
    SafeConfirm info;
    String message;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // A missing "isSuccess" extra counts as failure, so the retry button is shown.
        boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        info = (SafeConfirm) getIntent().getSerializableExtra("info");
        // The value is read as a Serializable and cast, which works because callMe stored a
        // String. A missing extra gives null, and the TextView then shows no text.
        message = (String) getIntent().getSerializableExtra("message");
        messageContent.setText(message);
        doRotate(isSuccess);
        // Exactly one of the two buttons is visible: retry after a failure, submit after a
        // success.
        if (!isSuccess) {
            retry.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        } else {
            retry.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getContentViewId() {
        return R.layout.take_medicine_id_confirm_layout;
    }


    /**
     * Colours the ring by outcome and hides the matching result icon. It then animates the ring's
     * progress from 0 to 100 over 600 ms with ease-in-out. Only when that animation ends does it
     * scale the icon in and make it visible.
     */
    private void doRotate(final boolean success){
        rotaterView.setColour(success ? 0xff4ae8ab : 0xfffe8c92);

        // The same view as resultStatus, held in a final local so that the end listener can reach
        // it.
        final ImageView ivResult = (ImageView) findViewById(R.id.result_status);
        ivResult.setVisibility(View.INVISIBLE);
        ivResult.setImageResource(success ? R.drawable.result_success : R.drawable.result_failded);

        // ObjectAnimator drives the "progress" property by calling setProgress on rotaterView with
        // each interpolated int between 0 and 100.
        final ObjectAnimator pbAnimator = ObjectAnimator.ofInt(rotaterView, "progress", 0, 100);
        pbAnimator.setInterpolator( new AccelerateDecelerateInterpolator());
        pbAnimator.setDuration(600);
        pbAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Animation anim = AnimationUtils.loadAnimation(TakeMedicineIdConfirmActivity.this, R.anim.scaleoutin);
                ivResult.startAnimation(anim);
                ivResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        pbAnimator.start();
    }

    /**
     * Puts no "info" extra, so the started screen reads info as null.
     */
    public static void callMe(Context context,boolean isSuccess, String message){
        Intent intent = new Intent(context, TakeMedicineIdConfirmActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    public static void callMe(Context context,boolean isSuccess, SafeConfirm info, String message){
        Intent intent = new Intent(context, TakeMedicineIdConfirmActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        // Hands the SafeConfirm to the detail screen and finishes this one, so going back from the
        // detail screen skips this result page.
        MedicineDetailActivity.callMe(this, info);
        finish();
    }

    @OnClick(R.id.retry)
    public void clickRetry(View view) {
        // Any subscriber registered on the default bus receives RETRY_SCAN_FACE. This page then
        // finishes and leaves the back stack.
        EventBus.getDefault().post(Event.RETRY_SCAN_FACE);
        finish();
    }
}
