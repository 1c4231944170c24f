/*
 * Shows a patient's doctor-change status and lets them request a new doctor, confirm a finished
 * change, or cancel a pending one. A pull-to-refresh, started automatically on lazy init, calls
 * getChangeInfo. That call stores the current doctor id and change id, then shows either the
 * request form, when there is no follow list, or a timeline with a single confirm-or-cancel
 * button. The new doctor arrives as an EventBus event after LookDoctorActivity is opened, and the
 * reason comes from a list dialog filled from the server. A successful submit, completion or
 * cancel triggers autoRefresh so the screen is redrawn from server state. The button's label
 * decides which request the timeline button sends.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.ChangeDocStatueAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeDoctorBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeReasonList;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultChangeDoctor;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.UpdateChangeDoctor;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.UpdateChangeIsComplete;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.LookDoctorActivity;
import com.brinetra.patientsyrs.improve.users.entity.LookDoctorBean;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请变更医生
 */
public class FragmentChangeDoctor extends BaseLazyMainFragment implements View.OnClickListener {
    private static final int REQUESTCODE = 1;
    /**
     * Set only by doctorSelected; it stays null until a doctor is picked, and updateDoctor sends
     * it as the new object id.
     */
    private String newDoctorID;
    /**
     * Taken from data.id on each successful load and sent as the old object id.
     */
    private String curDoctorID;

    @BindView(R.id.doctor_change_refresh_layout)
    SwipeRefreshLayoutFinal mSRL;
    @BindView(R.id.doctor_change_changer_tips)
    TextView tips;

    @BindView(R.id.changer_doc_content)
    TextView changerContent;

    @BindView(R.id.changer_doc_select1_content)
    TextView selectDoctor;
    @BindView(R.id.changer_select1_layout)
    LinearLayout selectDoctorLay;

    @BindView(R.id.changer_select2_content)
    TextView selectReason;
    @BindView(R.id.changer_select2_layout)
    LinearLayout selectReasonLay;

    @BindView(R.id.changer_select1_btn)
    Button apply;

    private List<String> reasonList;
    /**
     * Rebuilt on every convertListData call and handed to the choice dialog.
     */
    private List<String> reasons;
    @BindView(R.id.changer_common_layout)
    LinearLayout changeDocLay;
    @BindView(R.id.changer_timeline_layout)
    LinearLayout changeDocTimelineLay;
    @BindView(R.id.changer_timeline)
    RecyclerView timeLine;
    @BindView(R.id.changer_sure_btn)
    Button makeSure;
    /**
     * Created anew each time the timeline is shown.
     */
    private ChangeDocStatueAdapter changeDocAdapter;
    @BindView(R.id.root_doctor_lay)
    LinearLayout rootLayout;
    /**
     * The arguments bundle is empty; the fragment reads its ids from Constant instead.
     */
    public static FragmentChangeDoctor newInstance() {
        Bundle args = new Bundle();
        FragmentChangeDoctor fragment = new FragmentChangeDoctor();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_doctor, container, false);
        // Fills the @BindView fields from the inflated view, which initLazyView then uses
        // directly.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Only the form controls get listeners here; makeSure is wired in
        // showChangeDoctorTimeLine.
        selectDoctorLay.setOnClickListener(this);
        selectReasonLay.setOnClickListener(this);
        apply.setOnClickListener(this);

        mSRL.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChangeInfo();
            }
        });
        // Starts the first load through the refresh listener set just above; getChangeInfo has no
        // other caller.
        mSRL.autoRefresh();
    }


    /**
     * 获取患者的变更信息
     */
    private void getChangeInfo() {
        // The patient and project come from the global Constant values, not from fragment
        // arguments.
        Call<ChangeDoctorBean> call = Api.getInstance().service.changeDoctor(Constant.patientId, Constant.projectId);
        call.enqueue(new Callback<ChangeDoctorBean>() {
            @Override
            public void onResponse(@NonNull Call<ChangeDoctorBean> call, @NonNull Response<ChangeDoctorBean> response) {
                // Only HTTP 200 counts as success; any other status shows an error dialog and
                // leaves the current panels as they are.
                if (response.code() == 200) {
                    ChangeDoctorBean.DataBean data = response.body().data;
                    tips.setText(data.tipString);
                    curDoctorID = data.id;
                    // A null or empty followList means no change is in progress, so the request
                    // form is shown; otherwise changeId is kept for the complete and cancel
                    // requests.
                    if (data.followList == null || data.followList.size() == 0) showChangeDoctor(data);
                    else {
                        changeId = data.changeId;
                        showChangeDoctorTimeLine(data);
                        // The label set here is what onClick compares against: "确定" leads to
                        // updateChangeIsComplete, and the other label leads to cancelChange.
                        if (data.finished) makeSure.setText("确定");
                        else makeSure.setText("取消变更");
                    }
                    // The root layout is only revealed after a successful load.
                    rootLayout.setVisibility(View.VISIBLE);
                } else DialogUtils.showErrorDialog(getContext(), "变更医生失败请重试");
                // The spinner is stopped on both branches; onFailure also stops it but shows no
                // message.
                mSRL.onRefreshComplete();
            }


            @Override
            public void onFailure(@NonNull Call<ChangeDoctorBean> call, @NonNull Throwable t) {
                mSRL.onRefreshComplete();
            }
        });
    }

    private void showChangeDoctorTimeLine(ChangeDoctorBean.DataBean data) {
        changeDocLay.setVisibility(View.GONE);
        changeDocTimelineLay.setVisibility(View.VISIBLE);
        // makeSure gets its listener only here, so it does nothing until a timeline has been
        // displayed.
        makeSure.setOnClickListener(this);
        timeLine.setLayoutManager(new LinearLayoutManager(getContext()));
        timeLine.setHasFixedSize(true);
        // The adapter takes data.followList directly as its items.
        changeDocAdapter = new ChangeDocStatueAdapter(R.layout.glw_timeline_item_layout, data.followList);
        timeLine.setAdapter(changeDocAdapter);
    }

    /**
     * 显示我的医生
     */
    private void showChangeDoctor(ChangeDoctorBean.DataBean data) {
        changeDocLay.setVisibility(View.VISIBLE);
        changeDocTimelineLay.setVisibility(View.GONE);
        // Shows the name of the current doctor.
        changerContent.setText(data.name);
    }

    /**
     * Set only when a follow list exists; complete and cancel send whatever value the last load
     * left here.
     */
    private String changeId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changer_select1_btn:  //申请变更
                // checkNull returns true and shows a toast when something is missing, so the
                // request goes out only when both a doctor and a reason are filled in.
                if (!checkNull()) updateDoctor();
                break;
            case R.id.changer_select1_layout:   //选择新医生
                Intent intent = new Intent(getContext(), LookDoctorActivity.class);
                // The chosen doctor comes back through EventBus to doctorSelected, not as an
                // activity result.
                intent.putExtra("openItemClick", true);
                startActivity(intent);
                break;
            case R.id.changer_select2_layout:   //选择变更原因
                getReasonList();
                break;
            case R.id.changer_sure_btn: //确定或取消变更
                // Any label other than exactly "确定" falls through to cancelChange.
                if (makeSure.getText().toString().equals("确定"))
                    updateChangeIsComplete();
                else cancelChange();
                break;


        }
    }

    //判断新医生和变更原因为空
    private boolean checkNull() {
        // Checks the displayed texts, not newDoctorID; the doctor is checked first, so only one
        // toast appears per tap.
        if (TextUtils.isEmpty(selectDoctor.getText().toString())) {
            Toast.makeText(_mActivity, "请选择新医生", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(selectReason.getText().toString())) {
            Toast.makeText(_mActivity, "请选择变更原因", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The registration spans attach to detach, so doctorSelected can receive the event posted
        // while LookDoctorActivity is in front; onDetach removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void doctorSelected(LookDoctorBean.DoctorsBean doctorsBean) {
        selectDoctor.setText(doctorsBean.doctorName);
        newDoctorID = doctorsBean.doctorId;

    }

    /**
     * 获取变更原因
     */
    private void getReasonList() {
        String type = "0";
        Call<List<ChangeReasonList>> call = Api.getInstance().service.getChangeReasonList(type);
        call.enqueue(new Callback<List<ChangeReasonList>>() {
            @Override
            public void onResponse(@NonNull Call<List<ChangeReasonList>> call, @NonNull Response<List<ChangeReasonList>> response) {
                if (response.code() == 200) {
                    List<ChangeReasonList> body = response.body();
                    // The dialog opens only after a 200 response, inside convertListData.
                    convertListData(body);
                } else DialogUtils.showErrorDialog(getContext(), "变更原因 status:" + response.code());
            }

            @Override
            public void onFailure(@NonNull Call<List<ChangeReasonList>> call, @NonNull Throwable t) {
                DialogUtils.showErrorDialog(getContext(), "网络请求失败");
            }
        });
    }

    /**
     * 转换原因，为空时使用默认原因
     */
    private void convertListData(List<ChangeReasonList> body) {
        // Server titles are kept in order; an empty list yields three built-in reasons instead.
        // For example, two server items give a two-choice dialog.
        reasons = new ArrayList<>();
        int length = body.size();
        if (body.size() != 0) for (int i = 0; i < length; i++) reasons.add(body.get(i).title);
        else {
            reasons.add("离家近");
            reasons.add("离发药点近");
            reasons.add("其他");
        }
        // The picked text goes into selectReason, which checkNull and updateDoctor later read.
        DialogUtils.showListDialog(_mActivity, "请选择原因", reasons, "确定", "取消", new DialogUtils.IOnSelectedListener() {
            @Override
            public void onSelected(Object t) {
                String reason = (String) t;
                selectReason.setText(reason);
            }
        });

    }

    /**
     * 申请变更医生
     */
    private void updateDoctor() {
        // The reason sent is the text currently displayed, whether it came from the server or the
        // built-in list.
        String content = selectReason.getText().toString() == null ? "" : selectReason.getText().toString();
        final UpdateChangeDoctor updateChangeDoctor = new UpdateChangeDoctor();
        updateChangeDoctor.setPatientId(Constant.patientId);
        updateChangeDoctor.setChangeReason(content);
        updateChangeDoctor.setNewObjectId(newDoctorID);
        updateChangeDoctor.setOldObjectId(curDoctorID);
        updateChangeDoctor.setDiseaseId(Constant.diseaseId);
        updateChangeDoctor.setProjectId(Constant.projectId);
        // The same type 1 is sent by updateChangeIsComplete and cancelChange.
        updateChangeDoctor.setType(1);

        // fastjson serialises the bean, and okhttp sends it as a UTF-8 JSON body.
        String json = JSON.toJSONString(updateChangeDoctor);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        LogUtil.d("申请变更医生: " + json);
        Call<ResultChangeDoctor> call = Api.getInstance().service.changeDoctorOrMedicinePoint(requestBody);
        call.enqueue(new Callback<ResultChangeDoctor>() {
            @Override
            public void onResponse(@NonNull Call<ResultChangeDoctor> call, @NonNull Response<ResultChangeDoctor> response) {
                ResultChangeDoctor body = response.body();
                // Success requires HTTP 200, a body, and body.code 0; the reload that follows
                // should then show the timeline.
                if (response.code() == 200 && body != null && body.code == 0) {
                    Toast.makeText(_mActivity, body.msg, Toast.LENGTH_SHORT).show();
                    mSRL.autoRefresh();
                } else {
                    // Uses the server's message when a body exists, and a generic one otherwise.
                    Toast.makeText(getContext(), body != null ? body.msg : "服务器请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultChangeDoctor> call, Throwable t) {
                Toast.makeText(_mActivity, "服务器请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 完成变更
     */
    private void updateChangeIsComplete() {
        // The progress dialog is dismissed on every outcome below.
        SweetAlertDialog dialog = DialogUtils.showDialog(getActivity(), "正在提交...");
        final UpdateChangeIsComplete updateChangeIsComplete = new UpdateChangeIsComplete();
        updateChangeIsComplete.setType(1);
        // Uses the changeId stored by the last getChangeInfo.
        updateChangeIsComplete.setChangeId(changeId);
        String json = JSON.toJSONString(updateChangeIsComplete);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<UpdateChangeIsComplete> call = Api.getInstance().service.changeIsComplete(requestBody);
        call.enqueue(new Callback<UpdateChangeIsComplete>() {
            @Override
            public void onResponse(@NonNull Call<UpdateChangeIsComplete> call, @NonNull Response<UpdateChangeIsComplete> response) {
                if (response.code() == 200) {
                    Toast.makeText(_mActivity, "申请变更已完成", Toast.LENGTH_SHORT).show();
                    // Reloading redraws the status from the server after completion.
                    mSRL.autoRefresh();
                    dialog.dismiss();
                } else {
                    DialogUtils.showErrorDialog(getContext(), "申请变更完成失败请重试");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateChangeIsComplete> call, @NonNull Throwable t) {
                dialog.dismiss();
                Toast.makeText(getContext(), "变更失败请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消变更
     */
    private void cancelChange() {
        // Builds the same payload as updateChangeIsComplete but sends it to the cancel endpoint,
        // and shows no progress dialog.
        final UpdateChangeIsComplete updateChangeIsComplete = new UpdateChangeIsComplete();
        updateChangeIsComplete.setType(1);
        updateChangeIsComplete.setChangeId(changeId);
        String json = JSON.toJSONString(updateChangeIsComplete);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<Object> call = Api.getInstance().service.cancelChanges(requestBody);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.code() == 200) {
                    Toast.makeText(_mActivity, "申请变更已取消", Toast.LENGTH_SHORT).show();
                    // Reloads so the screen reflects the cancelled change.
                    mSRL.autoRefresh();
                } else DialogUtils.showErrorDialog(getContext(), "取消变更 status:" + response.code());
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                Toast.makeText(_mActivity, "申请变更取消失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
