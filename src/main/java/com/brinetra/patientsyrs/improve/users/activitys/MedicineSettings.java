/*
 * Screen for switching proxy medicine pickup on or off for the current patient. On start it reads
 * the application status from the intent, fetches the agent state from the server and sets the
 * switch from it. Each switch change goes through changePage, which swaps the fragment in
 * medicine_layout and, depending on the fetched Agent, opens the protocol screen or enables or
 * disables pickup on the server. The agent field is shared by the network callbacks, the switch
 * listener and the EventBus handler, and it stays null until a load succeeds, or again after a
 * failed one. Results reach other screens through EventBus.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.CloseReplaceGetmedicine;
import com.brinetra.patientsyrs.improve.users.entity.OpenReplaceGetmedicineBean;
import com.brinetra.patientsyrs.improve.users.entity.StartReplaceGetmedicineBean;
import com.brinetra.patientsyrs.improve.users.fragments.ApplyStepFragment;
import com.brinetra.patientsyrs.improve.users.fragments.MedicineInfoFragment;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.brinetra.patientsyrs.utils.RetrofitUtils;
import com.orhanobut.logger.Logger;
import com.rey.material.widget.Switch;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 代领药设置
 */
public class MedicineSettings extends BaseActivity {
    @BindView(R.id.tv_kindly_reminder)
    TextView tvKindlyReminder;
    @BindView(R.id.medicine_switch)
    Switch medicineSwitch;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.medicine_layout)
    FrameLayout medicineLayout;
    private int status;
    String desc;


    @Override
    public int getContentViewId() {
        return R.layout.medicine_settings;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // A missing or empty "status" extra becomes -1, which later fails the status 13 check in
        // changePage; any other value must be a numeric string.
        status = Integer.valueOf(TextUtils.isEmpty(getIntent().getStringExtra("status"))?"-1":getIntent().getStringExtra("status"));
        Logger.d("申请状态:"+status);


       tvKindlyReminder.setText("温馨提示:如需本人领药，请关闭代领药功能");

        // Updates the label and the cached agent's open flag, then passes every new state to
        // changePage, so any setChecked call that reaches this listener can start network requests
        // or open screens.
        medicineSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch aSwitch, boolean checked) {
                if (checked){
                    state.setText("开");
                    if(agent!=null) {
                    agent.getData().setIsOpen(1);
                    }
                }else{
                    state.setText("关");
                    if(agent!=null) {
                    agent.getData().setIsOpen(0);
                    }

                }
                changePage(checked);
            }
        });

        medicineInfoFragment = MedicineInfoFragment.newInstance();

        //注册eventbus
        EventBus.getDefault().register(this);

        //加载数据操作
        loadData();
    }




    /**
     * A settings change turns the switch off, which runs changePage(false) through the listener.
     * Protocol agreement marks the cached agent as agreed and needs an earlier successful load.
     * UPDATE_MEDICINE_SETTINGS fetches everything again.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event == Event.GET_MED_SETTING_CHANGE) {
            medicineSwitch.setChecked(false);
        }else if(event == Event.GET_MED_PROTOCOL_OKAY){//代领药协议同意
            agent.getData().setIsAgreeProtocol(1);
        }else if(event == Event.UPDATE_MEDICINE_SETTINGS){
            loadData();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initAllMembersView, so the bus stops delivering events
        // to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        showProgressing("正在加载...");
        // The request is keyed by Constant.patientId; both the success and the failure path close
        // the progress dialog opened just above.
        Api.getInstance().service.getAgentState(Constant.patientId).enqueue(new Callback<Agent>() {

            @Override
            public void onResponse(Call<Agent> call, Response<Agent> response) {
                Agent body = response.body();
                // 无返回体或返回失败时交由doResult提示错误
                MedicineSettings.this.agent = body != null && "SUCCESS".equals(body.getCode()) ? body : null;
                // Passes the field that was just assigned, so a null here means no body or a code
                // other than SUCCESS.
                doResult(agent);
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<Agent> call, Throwable t) {
                hideProgressDialog();
                showError(MessageUtils.CONN_ERROR);
            }
        });
    }

    Agent agent;

    /**
     * 请求数据成功
     */
    public void doResult(Agent agent) {
        hideProgressDialog();
        if (agent!=null){//服务器数据正常
            // The switch follows the fetched state. A closed state also calls changePage(false)
            // directly rather than leaving it to the switch listener, so the apply-step page is
            // placed.
            medicineSwitch.setChecked(this.agent.isOpen());
            if (!this.agent.isOpen()){
                changePage(this.agent.isOpen());
            }
            EventBus.getDefault().post(agent);// 交给卡片页面
        }else{
            // The screen cannot work without an agent, so dismissing this error closes the
            // activity.
            showError("服务器返回错误", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }


    MedicineInfoFragment medicineInfoFragment;
    /**
     * Built once with the agent known at first use and reused on later switch-offs, so it keeps
     * that first Agent reference even after a reload.
     */
    ApplyStepFragment applyStepFragment;
    /**
     * 动态切换fragment页面
     *
     * @param isOpen
     */
    public void changePage(boolean isOpen) {
        if (!isOpen) {

            // The server call is skipped for users who never had pickup enabled, but the
            // apply-step page is shown in every case.
            if(agent!=null&&agent.isApply()&&agent.isAgreeProtocol()){//状态以为通过的情况下需要关闭代领药时才调用接口
                closePower();
            }
            if(applyStepFragment==null) {
                applyStepFragment = ApplyStepFragment.newInstance(agent);
            }
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.medicine_layout, applyStepFragment
            ).commitAllowingStateLoss();
        } else {
            // Switching on always shows a fresh MedicineInfoFragment, even with a null agent,
            // before any of the checks below.
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.medicine_layout, MedicineInfoFragment.newInstance(agent)
            ).commitAllowingStateLoss();

            if(agent==null){
                return;
            }

            // Opening needs an accepted application and a status of 13 or more. For example,
            // status -1 from a missing extra fails here, and dismissing the error turns the switch
            // off, which re-enters changePage(false). Without protocol agreement the protocol
            // screen opens instead of openPower.
            if(agent.isApply()&&status>=13) {//申请通过
                if (!agent.isAgreeProtocol()) {
                    MedicineProtocolActivity.callMe(this);
                } else {
                    openPower();
                }
            }else{
                showError("代领申请审核未通过", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        medicineSwitch.setChecked(false);
                    }
                });
            }

        }
    }

    /**
     * Sends the patient id with an empty agreement value as JSON. Any response, whatever its HTTP
     * code, closes the progress dialog and posts OPENED_SETTINGS.
     */
    public   void openPower() {
        StartReplaceGetmedicineBean bean = new StartReplaceGetmedicineBean();
        bean.setPatientId(Constant.patientId);
        bean.setIsagreeagent("");
        String postData = JSON.toJSONString(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        Call<OpenReplaceGetmedicineBean> call = Api.getInstance().service.comfirmProtocol(requestBody);
        // Stored under the same agent_option key that closePower uses for its request.
        RetrofitUtils.putCall2Map("agent_option", call);
        call.enqueue(new Callback<OpenReplaceGetmedicineBean>() {
            @Override
            public void onResponse(Call<OpenReplaceGetmedicineBean> call, Response<OpenReplaceGetmedicineBean> response) {
                hideProgressDialog();
                EventBus.getDefault().post(Event.OPENED_SETTINGS);
            }
            @Override
            public void onFailure (Call < OpenReplaceGetmedicineBean > call, Throwable t){
                // A canceled call shows no error and leaves the progress dialog as it is.
                if (!call.isCanceled()) {
                    hideProgressDialog();
                    showError(MessageUtils.CONN_ERROR);
                }
            }
        });
    }

    public void closePower() {
        CloseReplaceGetmedicine closeGetmedicine = new CloseReplaceGetmedicine();
        closeGetmedicine.patientId = Constant.patientId;
        String postData = JSON.toJSONString(closeGetmedicine);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        Call<OpenReplaceGetmedicineBean> call = Api.getInstance().service.closeAgent(requestBody);
        RetrofitUtils.putCall2Map("agent_option", call);
        call.enqueue(new Callback<OpenReplaceGetmedicineBean>() {
            @Override
            public void onResponse(Call<OpenReplaceGetmedicineBean> call, Response<OpenReplaceGetmedicineBean> response) {
                hideProgressDialog();
                // Only HTTP 200 posts CLOSED_SETTINGS. Any other code shows a retry dialog and an
                // error holding the bare code; for example, 500 shows "500".
                if (response.code() == 200) {
                    EventBus.getDefault().post(Event.CLOSED_SETTINGS);
                } else {
                    DialogUtils.showErrorDialog(MedicineSettings.this, "关闭代领失败请重试");
                    showError(response.code() + "");
                }
            }
            @Override
            public void onFailure (Call < OpenReplaceGetmedicineBean > call, Throwable t){
                if (!call.isCanceled()) {
                    hideProgressDialog();
                    showError(MessageUtils.CONN_ERROR);
                }
            }
        });
    }
}
