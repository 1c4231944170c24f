/*
 * Shows contact details fetched from the server (phone, email, website and address) together with
 * the app version, and acts on taps. A website tap opens the page. A phone tap asks for
 * confirmation and then dials. An email tap opens mail. Website and email taps do nothing until a
 * successful reply has stored data. A popup path dims the window while it shows, and onDestroy
 * restores the brightness if the popup is still open.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.RelationUsBean;
import com.brinetra.patientsyrs.utils.ActivityUtils;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.PackageUtil;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:联系我们
 */
public class RelationUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are looked up by hand in init. Only versionName and the email click come from
     * the view binder.
     */
    private ImageView img_code;
    private TextView company_www, phone_number, company_email, address_name;

    /**
     * DialogShow sets this field and onFinishPopupwindow clears it. A null value means no popup is
     * being tracked.
     */
    PopupWindow mPopupWindow;
    @BindView(R.id.version_name)
    TextView versionName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_relation_us;
    }

    /**
     * This stays null until contactUs receives a 200 reply with a body. The website and email taps
     * check it.
     */
    RelationUsBean data;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // init assigns the text views that setData later writes into, so it runs before the
        // request is started.
        init();
        contactUs();
    }

    private void init() {
        // ll_title is the anchor the popup is centered on in DialogShow.
        ll_title = findViewById(R.id.ll_title);
        phone_number = findViewById(R.id.phone_number);
        phone_number.setLinkTextColor(getResources().getColor(R.color.colorPrimary));
        // Phone and website taps go through this activity's onClick. The email view is routed by
        // the binder to onClickEmail, so onClick has no email case.
        phone_number.setOnClickListener(this);
        img_code = findViewById(R.id.img_code);
        company_email = findViewById(R.id.company_email);
        company_email.setLinkTextColor(getResources().getColor(R.color.colorPrimary));

        company_www = findViewById(R.id.company_www);
        company_www.setLinkTextColor(getResources().getColor(R.color.colorPrimary));
        company_www.setOnClickListener(this);
        address_name = findViewById(R.id.address_name);
        String name = PackageUtil.getVersionName(this);//返回版本名称
        versionName.setText(name);
    }


    String liverEmail = "liver@mail.example";
    String kidneyEmail = "kidney@mail.example";

    LinearLayout ll_title;

    /**
     * This is kept as a field so both button listeners can dismiss the dialog. They run only after
     * showConfirmDialog has returned and the field is assigned.
     */
    MaterialDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_www:
                // 联系方式未加载成功时不处理
                if (data != null) {
                    ActivityUtils.callWebPage(this, data.website);
                }
                break;
            case R.id.phone_number:
                // The number is read from the displayed text. Before the reply arrives, this is
                // whatever text the layout shows.
                final String phone = phone_number.getText().toString().trim();
                // Of the two listeners passed, only the second places the call. The first only
                // dismisses the dialog.
                dialog = DialogUtils.showConfirmDialog(RelationUsActivity.this,
                        "提示", "您是否要拨打此电话？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                ActivityUtils.callPhone(RelationUsActivity.this, phone);
                            }
                        });
                break;
        }
    }

    /**
     * The address comes from the stored reply, not from the email view's text.
     */
    @OnClick(R.id.company_email)
    public void onClickEmail(View view) {
        // 联系方式未加载成功时不处理
        if (data != null) {
            ActivityUtils.callEmail(RelationUsActivity.this, data.mail);
        }
    }

    /**
     * Inflates a confirm popup, dims the window to 0.6 alpha and shows the popup centered on
     * ll_title. "No" closes it and restores full brightness. "OK" starts ACTION_CALL, which dials
     * without a dialer step and needs the CALL_PHONE permission, and then finishes the screen.
     */
    private void DialogShow(String phone) {
        View views = View.inflate(RelationUsActivity.this, R.layout.popup_hint, null);
        views.findViewById(R.id.btn_popup_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishPopupwindow();
            }
        });
        views.findViewById(R.id.btn_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                // The popup is not dismissed on this path. finish leads to onDestroy, which
                // dismisses it and restores the alpha.
                finish();
            }
        });
        TextView tv_call = views.findViewById(R.id.tv_popup_content);

        mPopupWindow = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(views);
        tv_call.setText("是否呼叫" + phone);
        mPopupWindow.setAnimationStyle(R.style.popwin_hint_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The whole window is dimmed behind the popup. The alpha must be set back to 1 by
        // onFinishPopupwindow or onDestroy.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(ll_title, Gravity.CENTER, 0, 0);
    }

    private void onFinishPopupwindow() {
        // This has no effect on the popup when none is showing, but the alpha below is restored in
        // every case.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The alpha is restored only when a popup is still showing. Otherwise it was already reset
        // or never changed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * *********************************请求网络***********************************
     */
    private void contactUs() {
        Api.getInstance().service.contactUs().enqueue(new Callback<RelationUsBean>() {
            @Override
            public void onResponse(Call<RelationUsBean> call, Response<RelationUsBean> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // shows the error dialog. A 200 reply with no body leaves data null, and setData
                // ignores it.
                if (response.code() == 200) {
                    data = response.body();
                    setData(data);
                } else {
                    DialogUtils.showErrorDialog(RelationUsActivity.this, "查看联系我们失败请重试");
                }
            }

            @Override
            public void onFailure(Call<RelationUsBean> call, Throwable t) {
                Toast.makeText(RelationUsActivity.this, "网络请求出现问题", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The reply is assigned to this.data again here, so setData also works when called on its own.
     * A null argument leaves all fields unchanged.
     */
    private void setData(RelationUsBean data) {
        if (data != null) {
            this.data = data;
            String phone = data.phone;
            phone_number.setText(phone);
            String mail = data.mail;
            company_email.setText(mail);
            String website = data.website;
            company_www.setText(website);
            String address = data.address;
            address_name.setText(address);
        }
    }
}
