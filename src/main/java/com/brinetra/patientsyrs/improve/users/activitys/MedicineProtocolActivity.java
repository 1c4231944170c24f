/*
 * Shows an agreement page in a WebView and, once the user ticks the agree box and submits, sends
 * the patient's acceptance to the server. The page load starts one second later on the main
 * thread, under a progress dialog. The checkbox and submit button are made visible only when the
 * page finishes. A 200 reply with a non-null body shows a done dialog, whose dismissal posts two
 * EventBus events and closes the screen. Leaving by the title's back button or the back key posts
 * a settings-change event instead.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.NoAutoBaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.OpenReplaceGetmedicineBean;
import com.brinetra.patientsyrs.improve.users.entity.StartReplaceGetmedicineBean;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MedicineProtocolActivity extends NoAutoBaseActivity {

    @BindView(R.id.title)
    TwoStageTitleTextView title;
    @BindView(R.id.protocol_content)
    TextView protocolContent;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    public int getContentViewId() {
        return R.layout.medicine_protocol_layout;
    }

    /**
     * Starts this screen with no extras.
     */
    public static void callMe(Context context) {
        Intent intent = new Intent(context, MedicineProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(Event.GET_MED_SETTING_CHANGE);
                finish();
            }
        });
        mWebView.getSettings().setLightTouchEnabled(false);
        showProgressing("正在加载");
        // The timer emits once on the main thread after 1000 ms. map is used only for the side
        // effect of loading the page, and the empty subscribe ignores its null result.
        Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(time -> {
            mWebView.loadUrl("https://protocol-host.example/userProtocol.html");
            // onPageFinished hides the progress dialog shown before the timer, then makes the
            // agree box and submit button visible.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        hideProgressDialog();
                        agree.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            return null;
        }).subscribe();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.submit)
    public void submit(View view) {

        // When the box is unchecked, only an error is shown and nothing is sent.
        if (!agree.isChecked()) {
            showError("请阅读并同意协议");
        } else {
            showProgressing("正在提交");
            StartReplaceGetmedicineBean bean = new StartReplaceGetmedicineBean();
            bean.setPatientId(Constant.patientId);
            // The acceptance flag is sent as the string "1" together with the patient id.
            bean.setIsagreeagent("1");
            String json = JSON.toJSONString(bean);

            // From here on, JSON names this MediaType and not the fastjson class used just above.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            Api.getInstance().service.comfirmProtocol(body).enqueue(new Callback<OpenReplaceGetmedicineBean>() {
                @Override
                public void onResponse(Call<OpenReplaceGetmedicineBean> call, Response<OpenReplaceGetmedicineBean> response) {
                    hideProgressDialog();
                    // Any other status only closes the progress dialog and shows no message.
                    if (response.code() == 200) {
                        doResult(response.body());
                    }
                }

                @Override
                public void onFailure(Call<OpenReplaceGetmedicineBean> call, Throwable t) {
                    // A cancelled call ends silently and leaves the progress dialog as it is. Any
                    // other failure closes the dialog and shows a connection error.
                    if (!call.isCanceled()) {
                        hideProgressDialog();
                        showError(MessageUtils.CONN_ERROR);
                    }
                }
            });


        }
    }


    /**
     * A null body shows a failure message and keeps the screen open.
     */
    public void doResult(OpenReplaceGetmedicineBean response) {
        if (response != null) {
            // The two EventBus posts and finish wait until the user dismisses the done dialog.
            showDoneDialog("提交完成，请您开始使用", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventBus.getDefault().post(Event.GET_MED_PROTOCOL_OKAY);
                    EventBus.getDefault().post(Event.OPENED_SETTINGS);
                    finish();
                }
            });

        } else {
            showError("提交失败");
        }
    }


    /**
     * Makes the back key act like the title's back button: it posts the settings-change event,
     * then finishes.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(Event.GET_MED_SETTING_CHANGE);
        finish();
    }
}
