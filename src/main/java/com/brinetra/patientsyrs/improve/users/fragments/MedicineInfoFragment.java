/*
 * Shows two ID-card panels: one for the aided person (position 0) and one for the person who
 * collects medicine (position 1). Both are filled from an Agent that comes from the arguments or
 * is posted on the event bus. A tap on a panel, or a SCAN_IDCARD event, runs authorization on a
 * worker thread, and mHandler then opens the scanner. onActivityResult saves the returned images
 * and passes them to ConfirmIdcardInfoActivity. A posted Idcard writes the scanned data into the
 * Agent and the clicked panel. The shared field model links these steps, because it records which
 * panel started the scan.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.finalteam.toolsfinal.BitmapUtils;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.swipeview.SwipeMenu;
import com.brinetra.patientsyrs.custom.swipeview.SwipeMenuView;
import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseFragment;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.ConfirmIdcardInfoActivity;
import com.brinetra.patientsyrs.improve.users.custom.IdcardView;
import com.brinetra.patientsyrs.improve.users.entity.CardInfo;
import com.brinetra.patientsyrs.improve.users.entity.DeleteFollowSetting;
import com.brinetra.patientsyrs.improve.users.entity.DeleteReplaceMan;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.megvii.idcard.IDCardScanActivity;
import com.megvii.idcard.services.help.Idcard;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicineInfoFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance(Agent) stores the agent and initAllMembersView reads it
     * back.
     */
    private static final String AGENT_KEY = "AGENT_KEY";
    @BindView(R.id.aided)
    IdcardView aided;
    /**
     * Holds both people's names, ID numbers, ids and card fields. onEventAgent replaces it, while
     * onEventIdcard and the delete callbacks change it in place.
     */
    Agent agent;
    IFaceService faceService;
    @BindView(R.id.take_medicine)
    IdcardView takeMedicine;
    /**
     * Set only by aidedListener; its position later picks the request code in mHandler and the
     * branch in onEventIdcard.
     */
    Model model;
    /**
     * Captured when a delete starts, so the asynchronous callback clears the same model object it
     * began with.
     */
    Model modelTmp;
    /**
     * Reads the panel's Model from the R.id.search_key tag and skips scanning if that panel
     * already has card data. Position 0 checks getPatientIdcard and position 1 checks
     * getAgentIdcardNum. For example, position 1 with a non-empty agent ID number returns at once.
     * A null tag falls through to regiester().
     */
    public View.OnClickListener aidedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //判断认证、授权逻辑
            model = (Model) view.getTag(R.id.search_key);
            if (model != null && model.position == 0 && agent != null && !TextUtils.isEmpty(agent.getData()
                    .getPatientIdcard())) {
                return;
            }
            if (model != null && model.position == 1 && agent != null && !TextUtils.isEmpty(agent.getData()
                    .getAgentIdcardNum())) {
                return;
            }
            regiester();
        }
    };

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Created before any click can reach regiester(), whose worker thread calls idcardRegister
        // on it.
        faceService = new FaceServiceImpl();
        agent = (Agent) getArguments().getSerializable(AGENT_KEY);
        // Runs first so that agent is non-null for the swipe handlers below, which read
        // agent.getData() without a null check.
        initListView();
        takeMedicine.setSwipeLayout(new SwipeMenuView.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                // Only swipe-menu item 0 is handled, and deletion is offered only when an agent
                // name is set; otherwise an error is shown.
                if (index == 0) {
                    if (!TextUtils.isEmpty(agent.getData()
                            .getAgentName())) {
                        deleteDialog();
                    } else {
                        showError("尚未设置代领人，不能删除");
                    }
                }
            }
        });
        aided.setSwipeLayout(new SwipeMenuView.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                // Same rule for the aided panel, keyed on the patient name.
                if (index == 0) {
                    if (!TextUtils.isEmpty(agent.getData()
                            .getPatientName())) {
                        deleteAidedDialog();
                    } else {
                        showError("尚未设置受助人，不能删除");
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Registering here and unregistering in onDetach keeps the @Subscribe handlers active only
        // while the fragment is attached.
        super.onAttach(context);
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault()
                .unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        // Starts the same authorization as a tap, reusing whatever model the last click stored.
        if (event == Event.SCAN_IDCARD) {//扫描身份证
            regiester();
        }
    }

    @Subscribe
    public void onEventIdcard(Idcard idcard) {
        // Relies on model having been set by an earlier click. Position 0 fills the patient name
        // and ID number and rebinds the aided panel; any other position fills the agent fields.
        model.info = CardInfo.newInstance(idcard);
        if (model.position == 0) {//受助者信息
            if (agent != null) {
                agent.getData()
                        .setPatientName(model.info.name);
                agent.getData()
                        .setPatientIdcardNum(model.info.idcardNum);
            }
            aided.bindData(model);//展示受助者个人信息
        } else {//代领人信息
            if (agent != null) {
                agent.getData()
                        .setAgentName(model.info.name);
                agent.getData()
                        .setAgentIdcardNum(model.info.idcardNum);
            }
            takeMedicine.bindData(model);//展示代领人信息
            EventBus.getDefault().post(Event.UPDATE_MEDICINE_SETTINGS);// 取回服务器分配的代领人id
        }
    }

    /**
     * 接受广播发来的代领人对象
     *
     * @param agent
     */
    @Subscribe
    public void onEventAgent(Agent agent) {
        // Replaces the agent wholesale and builds fresh Model objects for both panels, so
        // references to the previous models go stale.
        this.agent = agent;
        initListView();//展示代领人信息
    }

    private void initListView() {
        // An empty Agent stands in when none was supplied, so the getData() chains below have an
        // object to call on.
        if (agent == null) {
            agent = new Agent();
        }
        CardInfo patientInfo = CardInfo.newInstance(agent.getData()
                        .getPatientId(), agent.getData()
                        .getPatientIdcardNum(), agent.getData()
                        .getPatientName(), agent
                        .getData()
                        .getProjectId(),
                agent
                        .getData()
                        .getPatientIdcard());
        // The agent card carries no project id, so "" is passed in that slot.
        CardInfo agentInfo = CardInfo.newInstance(agent.getData()
                        .getAgentId(), agent.getData()
                        .getAgentIdcardNum(), agent.getData()
                        .getAgentName(), "",
                agent
                        .getData()
                        .getAgentIdcard());
        // Positions 0 and 1 also serve as request codes in onActivityResult and as branch keys in
        // onEventIdcard and aidedListener.
        aided.bindData(new Model("受助人身份证", 0, patientInfo));
        takeMedicine.bindData(new Model("代领人身份证", 1, agentInfo));
        // Only the agent panel gets the click listener; the aided panel is reached only through
        // its swipe menu.
        takeMedicine.setClickListener(aidedListener);
        // Returning false leaves the long click unconsumed, so it does nothing here.
        takeMedicine.getLayoutContent()
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
        aided.getLayoutContent()
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
    }

    /**
     * Adapts a CardInfo to IdcardView.IModel. After a delete, info is null and every getter
     * returns "", which blanks the panel.
     */
    public class Model implements IdcardView.IModel {
        public CardInfo info;
        public String title;
        public int position;

        public Model(String title, int position, CardInfo info) {
            this.title = title;
            this.position = position;
            this.info = info;
        }

        @Override
        public String getName() {
            return info != null ? info.name : "";
        }

        @Override
        public String getIdcardNum() {
            return info != null ? info.idcardNum : "";
        }

        @Override
        public String getIdcardPhotoURL() {
            return info != null ? info.getCardUrl() : "";
        }
    }

    /**
     * The first listener only hides the dialog; the second runs deleteAgentInfo and then hides it.
     */
    public void deleteDialog() {
        showConfirmDialog("提示", "是否要删除这个代领人？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideConfirmDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行删除
                deleteAgentInfo();
                hideConfirmDialog();
            }
        });
    }

    public void deleteAidedDialog() {
    }

    /**
     * 删除代领人
     */
    private void deleteAgentInfo() {
        showProgressing("正在删除");
        // Takes the model currently bound to the agent panel; no request is sent if it holds no
        // card info.
        modelTmp = (Model) takeMedicine.mModel;
        if (modelTmp.info == null) return;
        showProgressing("正在删除...");
        // Sends the global patient id and the agent's id. Success needs HTTP 200, a non-null body
        // and a body code of "SUCCESS"; anything else shows a retry error.
        Api.getInstance().service.deleteAgentInfo(Constant.patientId, agent.getData().getAgentId())
                .enqueue(new Callback<DeleteReplaceMan>() {
                    @Override
                    public void onResponse(Call<DeleteReplaceMan> call, Response<DeleteReplaceMan> response) {
                        hideProgressDialog();
                        if (response.code() == 200 && response.body() != null && "SUCCESS".equals(response.body().getCode())) {
                            // Clearing waits until the dialog is dismissed. Then the model loses
                            // its info, the agent name, id and ID number become "", and the panel
                            // is rebound. Finally UPDATE_MEDICINE_SETTINGS is posted so
                            // subscribers can refresh.
                            showDoneDialog("删除成功", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    modelTmp.info = null;
                                    if (agent != null) {
                                        agent.getData()
                                                .setAgentName("");
                                        agent.getData()
                                                .setAgentId("");
                                        agent.getData()
                                                .setAgentIdcardNum("");
                                    }
                                    takeMedicine.bindData(modelTmp);
                                    EventBus.getDefault().post(Event.UPDATE_MEDICINE_SETTINGS);
                                }
                            });
                        } else {
                            DialogUtils.showErrorDialog(getContext(), "代领人删除失败请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteReplaceMan> call, Throwable t) {
                        // A transport failure only hides progress and shows an error; the agent
                        // data stays as it was.
                        hideProgressDialog();
                        DialogUtils.showErrorDialog(getContext(), "暂无对应数据，无法删除");
                    }
                });
    }


    /**
     * 删除随访设置
     */
    private void deleteAidedInfo() {
        // Follows the same pattern as deleteAgentInfo but for the patient fields. Here any HTTP
        // 200 counts as success whatever the body holds, and other status codes are shown in the
        // error text.
        showProgressing("正在删除");
        modelTmp = (Model) aided.mModel;
        if (modelTmp.info == null) return;
        showProgressing("正在删除...");
        Api.getInstance().service.deleteFollowSetting().enqueue(new Callback<DeleteFollowSetting>() {
            @Override
            public void onResponse(Call<DeleteFollowSetting> call, Response<DeleteFollowSetting> response) {
                if (response.code() == 200) {
                    hideProgressDialog();
                    showDoneDialog("删除成功", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            modelTmp.info = null;
                            if (agent != null) {
                                agent.getData()
                                        .setPatientName("");
                                agent.getData()
                                        .setPatientId("");
                                agent.getData()
                                        .setPatientIdcardNum("");
                            }
                            aided.bindData(modelTmp);
                        }
                    });
                } else {
                    DialogUtils.showErrorDialog(getContext(), "删除随访设置 status:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<DeleteFollowSetting> call, Throwable t) {
                hideProgressDialog();
                DialogUtils.showErrorDialog(getContext(), "暂无对应数据，无法删除");
            }
        });

    }

    /**
     * Only a result of 0 clears the agent panel, the same way deleteAgentInfo's success path does,
     * but without posting UPDATE_MEDICINE_SETTINGS. A null response or any other result only hides
     * the progress dialog.
     */
    public void doResult(com.brinetra.patientsyrs.database.beans.Response<String> response) {
        hideProgressDialog();
        if (response != null) {
            if (response.result == 0) {
                showDoneDialog("删除成功", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        modelTmp.info = null;
                        if (agent != null) {
                            agent.getData()
                                    .setAgentName("");
                            agent.getData()
                                    .setAgentId("");
                            agent.getData()
                                    .setAgentIdcardNum("");
                        }
                        takeMedicine.bindData(modelTmp);
                    }
                });
            }
        }
    }

    public void doAidedResult(com.brinetra.patientsyrs.database.beans.Response<String> response) {
        hideProgressDialog();
        if (response != null) {
            int result = response.result;
        }
    }

    public static MedicineInfoFragment newInstance() {
        return new MedicineInfoFragment();
    }

    public static MedicineInfoFragment newInstance(Agent agent) {
        // Stores the agent as a Serializable under AGENT_KEY, where initAllMembersView picks it
        // up.
        MedicineInfoFragment fragment = new MedicineInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(AGENT_KEY, agent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_medicine_info;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the fragment. That lets regiester's worker report back to it. Message 1 means
     * authorization succeeded and opens the scanner; message 2 means it failed and shows a network
     * error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) return; // left while authorizing
            switch (msg.what) {
                case 1:
                    hideConfirmDialog();
                    hideProgressDialog();
                    // The "side" and "isvertical" extras are passed to the scanner exactly as
                    // given.
                    Intent intent = new Intent(getContext(), IDCardScanActivity.class);
                    intent.putExtra("side", 0);
                    intent.putExtra("isvertical", false);
                    // The request code is model.position, 0 or 1, which onActivityResult uses to
                    // choose the patient or the agent path.
                    startActivityForResult(intent, model.position);
                    break;
                case 2:
                    hideConfirmDialog();
                    hideProgressDialog();
                    DialogUtils.showErrorDialog(getContext(), "授权失败，请检查您的网络..");
                    break;
            }
        }
    };

    /**
     * Shows progress, then runs the blocking idcardRegister call on a new thread so the UI thread
     * is not held. It sends message 1 on true and 2 on false, and mHandler hides the progress in
     * both cases.
     */
    public void regiester() {
        showProgressing("正在授权");
        (new Thread() {
            public void run() {
                boolean status = faceService.idcardRegister(context);
                LogUtil.d("身份证注册: " + status);
                if (status) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }

            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled. Codes 0 and 1 take the same steps and differ only in the
        // position passed to ConfirmIdcardInfoActivity.callMe.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0://受助者
                    byte[] idcardImg = intent.getByteArrayExtra("idcardImg");
                    byte[] portraitImg = intent.getByteArrayExtra("portraitImg");
                    // Each image is written as a PNG into the app's external files directory under
                    // a prefix plus the current milliseconds, e.g. idcard_file_<millis>.png. The
                    // two distinct prefixes keep the card and portrait files apart even when both
                    // names get the same millisecond.
                    File idCardFile = new File(context.getExternalFilesDir("").getAbsolutePath(), "idcard_file_" +
                            System.currentTimeMillis() + ".png");
                    BitmapUtils.saveBitmap(BitmapUtils.byteToBitmap(idcardImg), idCardFile);

                    File portraitFile =
                            new File(context.getExternalFilesDir("").getAbsolutePath(), "idcard_portrait_" +
                                    System.currentTimeMillis() + ".png");
                    BitmapUtils.saveBitmap(BitmapUtils.byteToBitmap(portraitImg), portraitFile);
                    // Passes the portrait file, the card file, the current agent and position 0 to
                    // the confirmation screen.
                    ConfirmIdcardInfoActivity.callMe(getContext(), portraitFile, idCardFile, agent, 0);
                    break;
                case 1:
                    byte[] agentIdcardImg = intent.getByteArrayExtra("idcardImg");
                    byte[] agentPortraitImg = intent.getByteArrayExtra("portraitImg");
                    File agentIdCardFile = new File(context.getExternalFilesDir("").getAbsolutePath(), "idcard_file_" +
                            System.currentTimeMillis() + ".png");
                    BitmapUtils.saveBitmap(BitmapUtils.byteToBitmap(agentIdcardImg), agentIdCardFile);
                    File agentPortraitFile =
                            new File(context.getExternalFilesDir("").getAbsolutePath(), "idcard_portrait_" +
                                    System.currentTimeMillis() + ".png");
                    BitmapUtils.saveBitmap(BitmapUtils.byteToBitmap(agentPortraitImg), agentPortraitFile);
                    ConfirmIdcardInfoActivity.callMe(getContext(), agentPortraitFile, agentIdCardFile, agent, 1);
                    break;
                case 2:
                    // Request code 2 restarts authorization, which leads back to the scanner.
                    regiester();
                    break;
            }
        }
    }
}
