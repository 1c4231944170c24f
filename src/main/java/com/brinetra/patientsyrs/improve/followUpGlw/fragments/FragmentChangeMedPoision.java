/*
 * Shows the patient's current medicine pickup point, lets them request a change to a new point
 * with a reason, and then confirm or cancel a change already underway. getServerData loads the
 * current state. A non-empty follow list from the server shows a timeline, and the bottom button
 * acts on changeId; otherwise the request form is shown. The new point arrives as a MedPoint over
 * EventBus and the reason comes from a list dialog; checkNull validates both TextViews before
 * updateMedicines posts the request. Each successful submit, confirm or cancel calls autoRefresh
 * so the screen reloads.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.content.Context;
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
import com.brinetra.patientsyrs.database.beans.MedPoint;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.SelectGetMedPointActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.ChangePointStatueAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeMedicinePositionBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeReasonList;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultChangeDoctor;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.UpdateChangeDoctor;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.UpdateChangeIsComplete;
import com.brinetra.patientsyrs.improve.network.Api;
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

public class FragmentChangeMedPoision extends BaseLazyMainFragment implements View.OnClickListener{


    @BindView(R.id.changer_title)
    TextView title;
    @BindView(R.id.changer_select1_title)
    TextView select1;
    @BindView(R.id.changer_select2_title)
    TextView select2;
    @BindView(R.id.changer_tips)
    TextView tips;

    @BindView(R.id.changer_content)
    TextView changerContent;

    @BindView(R.id.changer_select1_content)
    TextView selectPoint;
    @BindView(R.id.changer_select1_layout)
    LinearLayout selectPointLay;
    @BindView(R.id.changer_select2_content)
    TextView selectReason;
    @BindView(R.id.changer_select2_layout)
    LinearLayout selectReasonLay;

    @BindView(R.id.changer_select1_btn)
    Button apply;
    @BindView(R.id.changer_sure_btn)
    Button makesure;


    @BindView(R.id.changer_common_layout)
    LinearLayout pointLayout;

    @BindView(R.id.changer_timeline_layout)
    LinearLayout pointTimeLineLayout;

    @BindView(R.id.refresh_point_layout)
    SwipeRefreshLayoutFinal refreshLay;

    @BindView(R.id.changer_timeline)
    RecyclerView recyclerView;

    @BindView(R.id.root_lay)
    LinearLayout rootLayout;


    /**
     * Rebuilt from scratch each time the reason list is fetched, so it holds only the latest list
     * shown.
     */
    private List<String> reasons;

    private ChangePointStatueAdapter mAdapter;

    /**
     * Id of the change in progress. It is set only when getServerData receives a non-empty follow
     * list, and both the confirm and the cancel requests send it.
     */
    private String changeId;

    private MedPoint point;

    /**
     * newPointID comes from the received MedPoint and curPointID from the server load;
     * updateMedicines sends them as the new and old ids.
     */
    private String newPointID;
    private String curPointID;




    public FragmentChangeMedPoision() {
    }

    public static FragmentChangeMedPoision newInstance() {
        Bundle args = new Bundle();
        FragmentChangeMedPoision fragment = new FragmentChangeMedPoision();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so onReceivedMedPoint can be called only while
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_medicine_position, container, false);
        ButterKnife.bind(this, view);//绑定ButterKnife
        return view;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        title.setText("当前领药点");
        select1.setText("选择新发药点");
        select2.setText("变更发药点原因");
        apply.setText("申请发药点变更");


        refreshLay.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // getServerData has no other caller, so loading the screen, both here and after each
        // request, relies on refreshLay refreshing and reaching this listener.
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerData();
            }
        });
        refreshLay.autoRefresh();

        selectPointLay.setOnClickListener(this);
        selectReasonLay.setOnClickListener(this);
        apply.setOnClickListener(this);
        makesure.setOnClickListener(this);
    }

    /**
     * With no thread mode this runs on the posting thread, and it writes to a view, so the
     * MedPoint must be posted from the main thread. Setting selectPoint's text is what lets
     * checkNull pass its first check.
     */
    @Subscribe
    public void onReceivedMedPoint(MedPoint point){

        this.point = point;

        selectPoint.setText(point.name);

        newPointID = point.id;

    }

    /**
     * On HTTP 200 it fills in the current point name and tips and records curPointID. A non-empty
     * followList switches to the timeline view with its confirm/cancel button; an empty or null
     * one shows the request form. Both callbacks stop the spinner first.
     */
    private void getServerData() {
        Api.getInstance().service.changeMedicinePosition(Constant.patientId, Constant.projectId).enqueue(new Callback<ChangeMedicinePositionBean>() {
            @Override
            public void onResponse(Call<ChangeMedicinePositionBean> call, Response<ChangeMedicinePositionBean> response) {
                refreshLay.onRefreshComplete();
                // Only status 200 counts as success. Any other status shows the error dialog and
                // leaves the previous layout visibility unchanged.
                if (response.code() == 200) {
                    ChangeMedicinePositionBean.DataBean bean = response.body().data;
                    changerContent.setText(bean.name);
                    tips.setText(bean.tipString);
                    curPointID = bean.id;
                    if (bean.followList != null && bean.followList.size() != 0) {
                        changeId = bean.changeId;
                        // The button text carries the state that onClick reads. finished gives
                        // "确定", which makes a press confirm the change; otherwise "取消变更" makes a
                        // press cancel it.
                        if(bean.finished)
                            makesure.setText("确定");
                        else
                            makesure.setText("取消变更");
                        showPointTimeLineLayout(bean);
                        // rootLayout is made visible only in this branch.
                        rootLayout.setVisibility(View.VISIBLE);
                    } else {
                        showPointLayout(bean);

                    }

                } else {

                    DialogUtils.showErrorDialog(getContext(), "变更领药点失败请重试");
                }
            }

            @Override
            public void onFailure(Call<ChangeMedicinePositionBean> call, Throwable t) {
                // A network failure only stops the spinner; no message is shown and the old
                // content stays.
                refreshLay.onRefreshComplete();
            }
        });
    }

    private void showPointLayout(ChangeMedicinePositionBean.DataBean bean) {
        pointLayout.setVisibility(View.VISIBLE);
        pointTimeLineLayout.setVisibility(View.GONE);

    }

    private void showPointTimeLineLayout(ChangeMedicinePositionBean.DataBean bean) {

        pointTimeLineLayout.setVisibility(View.VISIBLE);
        pointLayout.setVisibility(View.GONE);


        // Every load that shows the timeline creates a new layout manager and adapter, replacing
        // the previous list rather than updating it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChangePointStatueAdapter(R.layout.glw_timeline_item_layout, bean.followList);
        recyclerView.setAdapter(mAdapter);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The chosen point does not come back as an activity result. It reaches
            // onReceivedMedPoint when a MedPoint is posted on the event bus.
            case R.id.changer_select1_layout:
                Intent intent=new Intent(getContext(), SelectGetMedPointActivity.class);
                startActivity(intent);
                break;
            case R.id.changer_select2_layout:
                getReasonList();
                break;
            case R.id.changer_select1_btn:

                if(!checkNull()){
                    updateMedicines();
                }
                break;
            case R.id.changer_sure_btn:
                // Compares against the exact text set in getServerData. If either string changes
                // without the other, every press goes to cancelChangePoint.
                if(makesure.getText().toString().equals("确定")){
                    updateChangeIsComplete();
                }else {
                    cancelChangePoint();
                }


                break;
        }

    }

    private void getReasonList() {



        // HTTP 200 opens the choice dialog. Any other status, or a network failure, shows the same
        // error and leaves selectReason unchanged.
        Api.getInstance().service.getChangeReasonList("1").enqueue(new Callback<List<ChangeReasonList>>() {
            @Override
            public void onResponse(Call<List<ChangeReasonList>> call, Response<List<ChangeReasonList>> response) {
                if(response.code()==200){
                    List<ChangeReasonList> body = response.body();
                    convertListData(body);



                }else{
                    DialogUtils.showErrorDialog(getContext(),"获取变更原因失败，请重试");
                }

            }

            @Override
            public void onFailure(Call<List<ChangeReasonList>> call, Throwable t) {
                DialogUtils.showErrorDialog(getContext(),"获取变更原因失败，请重试");
            }
        });


    }

    /**
     * Turns the response into titles and shows them in a choice dialog. For example, a body with
     * two entries yields those two titles, and an empty body yields the three fixed reasons below.
     */
    private void convertListData(List<ChangeReasonList> body) {
        reasons=new ArrayList<>();
        if(body.size()!=0){
            int size = body.size();

            for(int i=0;i<size;i++){
                reasons.add(body.get(i).title);
            }
        }else {
            reasons.add("变更居住地");
            reasons.add("转至较近发药点");
            reasons.add("其他");
        }

        // The picked item is cast back to String, which holds because only strings are added to
        // reasons. Writing it into selectReason is what checkNull later reads.
        DialogUtils.showListDialog(_mActivity, "请选择原因", reasons, "确定", "取消", new DialogUtils.IOnSelectedListener() {
            @Override
            public void onSelected(Object item) {
                String reason = (String) item;
                selectReason.setText(reason);
            }
        });

    }


    /**
     * Returns true when something is missing, so callers submit only on false. The point is
     * checked before the reason, and only the first missing one gets a toast.
     */
    private boolean checkNull() {

        if (TextUtils.isEmpty(selectPoint.getText().toString())) {
            Toast.makeText(_mActivity, "请选择发药点", Toast.LENGTH_SHORT).show();
            return true;
        }

        if (TextUtils.isEmpty(selectReason.getText().toString())) {
            Toast.makeText(_mActivity, "请选择变更原因", Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    private void updateMedicines() {

        // The progress dialog is dismissed in every callback branch below, so any new branch must
        // dismiss it too.
        SweetAlertDialog dialog = DialogUtils.showDialog(getActivity(), "正在提交...");

        String reason = selectReason.getText().toString() == null ? "" : selectReason.getText().toString();

        UpdateChangeDoctor change = new UpdateChangeDoctor();
        change.setPatientId(Constant.patientId);
        change.setChangeReason(reason);
        change.setNewObjectId(newPointID);
        change.setOldObjectId(curPointID);
        change.setDiseaseId(Constant.diseaseId);
        change.setProjectId(Constant.projectId);
        // The completion and cancel bodies below send the same type value 2.
        change.setType(2);


        String body = JSON.toJSONString(change);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

        LogUtil.d("申请变更发药点: " + body);

        Api.getInstance().service.changeDoctorOrMedicinePoint(requestBody).enqueue(new Callback<ResultChangeDoctor>() {
            @Override
            public void onResponse(Call<ResultChangeDoctor> call, Response<ResultChangeDoctor> response) {
                ResultChangeDoctor result = response.body();

                // Success needs both HTTP 200 and result.code 0. A 200 with any other code falls
                // to the else branch and shows the server's msg.
                if (response.code() == 200 && result.code == 0) {
                    Toast.makeText(_mActivity, result.msg, Toast.LENGTH_SHORT).show();


                    // Reloading lets getServerData pick up the new change and show it as a
                    // timeline when the server returns follow entries.
                    refreshLay.autoRefresh();
                    dialog.dismiss();
                } else {
                    // error responses carry no body
                    Toast.makeText(getContext(), result != null ? result.msg : "变更失败请重试", Toast.LENGTH_SHORT).show();

                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResultChangeDoctor> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getContext(), "变更失败请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 变更完成
     */
    private void updateChangeIsComplete() {

        // Same body as cancelChangePoint, type 2 and changeId, so the two requests differ only in
        // endpoint. changeId is set only after getServerData has shown the timeline.
        UpdateChangeIsComplete completeBean = new UpdateChangeIsComplete();
        completeBean.setType(2);
        completeBean.setChangeId(changeId);

        String body = JSON.toJSONString(completeBean);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        LogUtil.d("发药点变更完成: " + body);

        Api.getInstance().service.changeIsComplete(requestBody).enqueue(new Callback<UpdateChangeIsComplete>() {
            @Override
            public void onResponse(Call<UpdateChangeIsComplete> call, Response<UpdateChangeIsComplete> response) {

                if(response.code()==200){
                    Toast.makeText(_mActivity,"申请变更已完成",Toast.LENGTH_SHORT).show();
                    // Reload so the screen reflects the completed change and the button text is
                    // recomputed.
                    refreshLay.autoRefresh();
                }else{
                    DialogUtils.showErrorDialog(getContext(),"申请变更失败请重试");
                }
            }

            @Override
            public void onFailure(Call<UpdateChangeIsComplete> call, Throwable t) {
                // A failure only shows a toast; nothing is reloaded, so the button keeps its text
                // and can be pressed again.
                Toast.makeText(_mActivity,"申请变更确认完成失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 取消发药点变更
     */
    private void cancelChangePoint() {

        UpdateChangeIsComplete completeBean = new UpdateChangeIsComplete();
        completeBean.setType(2);
        completeBean.setChangeId(changeId);

        String body = JSON.toJSONString(completeBean);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        LogUtil.d("取消发药点变更: " + body);
        // The response body is ignored; only the status code chooses between the success toast
        // with reload and the error dialog.
        Api.getInstance().service.cancelChanges(requestBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.code()==200){
                    Toast.makeText(_mActivity,"申请变更已取消",Toast.LENGTH_SHORT).show();
                    refreshLay.autoRefresh();
                }else{
                    DialogUtils.showErrorDialog(getContext(),"取消变更失败请重试");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                Toast.makeText(_mActivity,"申请变更取消失败",Toast.LENGTH_SHORT).show();
            }
        });


    }



}
