/*
 * Builds the user profile screen. It shows name, photo, project and application status from the
 * global Constant fields. It then fetches the patient's group days and the counts of drug
 * dispensing and follow-ups, and updates those labels when the reply arrives. onCreateView
 * inflates and binds the views. initLazyView then fills the status table, shows the login data,
 * starts the request and wires every row and the exit button to onClick, which opens the matching
 * screen. The reply is kept in pNums so the medicine-settings row can pass the newer status, and
 * exit asks for confirmation, removes the cached login and restarts at the login screen.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsLookMedicineActivity;
import com.brinetra.patientsyrs.improve.login.LoginActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.AmendPassActivity;
import com.brinetra.patientsyrs.improve.users.activitys.CommonProblemActivity;
import com.brinetra.patientsyrs.improve.users.activitys.FollowPatientSettingActivity;
import com.brinetra.patientsyrs.improve.users.activitys.GlwLookMedicineActivity;
import com.brinetra.patientsyrs.improve.users.activitys.LookRegisteredDoctorsActivity;
import com.brinetra.patientsyrs.improve.users.activitys.MapActivity;
import com.brinetra.patientsyrs.improve.users.activitys.MedicineSettings;
import com.brinetra.patientsyrs.improve.users.activitys.MyDoctorActivity;
import com.brinetra.patientsyrs.improve.users.activitys.RelationUsActivity;
import com.brinetra.patientsyrs.improve.users.activitys.RulesStatisticsActivity;
import com.brinetra.patientsyrs.improve.users.activitys.UserPermissionActivity;
import com.brinetra.patientsyrs.improve.users.entity.GlwPatientFollowNumsInfo;
import com.orhanobut.logger.Logger;
import com.rey.material.widget.Button;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentUser extends BaseLazyMainFragment implements View.OnClickListener {
    /**
     * Maps status codes 0 to 33 to display text. It is empty until initStateMap runs, and a lookup
     * of any other code returns null.
     */
    private Map<Integer, String> stateMap = new HashMap<>();
    @BindView(R.id.img_my_head) CircleImageView userImage;
    @BindView(R.id.tv_nickname) TextView userName;//用户姓名
    @BindView(R.id.tv_number) TextView userNum;//用户编号
    @BindView(R.id.tv_project) TextView userProject;//用户所在项目
    @BindView(R.id.state_doctor_tv) TextView userState;//用户状态
    @BindView(R.id.tv_my_online) TextView onlineDays;//入组天数
    @BindView(R.id.tv_my_drug_time) TextView drugTimes;//领药次数
    @BindView(R.id.tv_my_followup) TextView followTimes;//随访次数
    @BindView(R.id.my_ll_follow) LinearLayout followSetting;//随访设置
    @BindView(R.id.my_ll_medicine) LinearLayout medSetting;//发药设置
    @BindView(R.id.my_ll_med_point) LinearLayout medPoint;//领药点设置
    @BindView(R.id.my_ll_rules) LinearLayout rules;//入户规则
    @BindView(R.id.my_ll_doctor) LinearLayout myDoctor;//我的医生
    @BindView(R.id.my_ll_check) LinearLayout checkRegisterDoctor;//查看注册医生
    @BindView(R.id.my_ll_look) LinearLayout lookMed;//查看（医生）处方
    @BindView(R.id.my_ll_contact_me) LinearLayout contact;//联系我们
    @BindView(R.id.my_ll_problem) LinearLayout problem;//常见问题
    @BindView(R.id.my_ll_pass) LinearLayout notifyPwd;//修改密码
    @BindView(R.id.my_ll_permission) LinearLayout permis;//用户权限
    @BindView(R.id.btn_exit) Button exit;//退出

    /**
     * Stays null until getPatientInfo gets a 200 reply; onClick checks it before reading
     * data.applyStatus.
     */
    private GlwPatientFollowNumsInfo pNums;//随访次数和入组天数

    /**
     * Obtained in initLazyView; exit() removes the login entry from it.
     */
    private ACache mCache;//缓存

    /**
     * Attaches an empty argument Bundle; the fragment itself reads no arguments.
     */
    public static FragmentUser newInstance() {
        Bundle bundle = new Bundle();
        FragmentUser fragmentUser = new FragmentUser();
        fragmentUser.setArguments(bundle);
        return fragmentUser;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_my, container, false);
        // Fills the @BindView fields from contentView; every helper below that sets text or
        // listeners depends on this.
        ButterKnife.bind(this, contentView);

           return contentView;
    }

    @Override

      protected void initLazyView(@Nullable Bundle savedInstanceState) {
                // initStateMap has to run before setUserInfo, which looks up the status text in
                // stateMap. getPatientInfo only starts the request; its reply comes later and
                // overwrites the counts and the status set here.
                mCache = ACache.get(_mActivity);
               initStateMap();
               setUserInfo();
               getPatientInfo();
               initView();

    }
    /**
     * 初始化状态集合
     */
    private void initStateMap() {
        // Keys must match the numeric status strings from login and from the follow-number reply;
        // both are parsed with Integer.valueOf before the lookup.
        stateMap.put(0,"申请未提交");
        stateMap.put(1,"待分件");
        stateMap.put(2,"已分件待初审");
        stateMap.put(3,"待补已通知");
        stateMap.put(4,"待补未通知");
        stateMap.put(5,"补件待审");
        stateMap.put(6,"申请退回");
        stateMap.put(7,"申请拒绝");
        stateMap.put(8,"申请中去世");
        stateMap.put(9,"申请中放弃");
        stateMap.put(10,"申请其他项目");
        stateMap.put(11,"初审通过");
        stateMap.put(12,"复审退回至初审");
        stateMap.put(13,"复审通过");
        stateMap.put(14,"援助中");
        stateMap.put(15,"援助暂停");
        stateMap.put(16,"援助暂停援助中违规");
        stateMap.put(17,"援助暂停抽查未通过");
        stateMap.put(18,"援助暂停医学原因");
        stateMap.put(19,"援助暂停其它");
        stateMap.put(20,"援助取消");
        stateMap.put(21,"援助取消医学原因");
        stateMap.put(22,"援助取消援助中去世");
        stateMap.put(23,"援助取消援助中放弃");
        stateMap.put(24,"援助取消援助中违规");
        stateMap.put(25,"援助取消援助中转组其他项目");
        stateMap.put(26,"援助取消援助周期结束");
        stateMap.put(27,"援助取消抽查未通过");
        stateMap.put(28,"发药审批退回");
        stateMap.put(29,"医生待审");
        stateMap.put(30,"医生退回");
        stateMap.put(31,"援助暂停两个月未领药");
        stateMap.put(32,"援助取消两个月未领药");
        stateMap.put(33,"援助取消其他");

    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // The photo loads only for a non-empty URL; otherwise the layout's default image stays.
        if (Constant.photo != null && !Constant.photo.equals("")){
           Glide.with(_mActivity).load(Constant.photo).into(userImage);
        }
        // A null name shows as empty text rather than the word null.
        userName.setText(Constant.name == null ?"":Constant.name);
        // Only ids "3" and "5" have a project title; Constant.projectId must be non-null, since
        // equals is called on it.
        if (Constant.projectId.equals("3")){
            userProject.setText("易瑞沙患者援助项目");
        }else if (Constant.projectId.equals("5")){
            userProject.setText("泰瑞沙患者援助项目");
        }else {
            userProject.setText("暂无");

        }
        // A null or empty status counts as code 0. For example, status "14" parses to 14 and shows
        // 当前状态:援助中. A code outside 0–33 shows null after the prefix, and a non-numeric string
        // makes Integer.valueOf throw NumberFormatException.
        userState.setText("当前状态:"+stateMap.get(Integer.valueOf(TextUtils.isEmpty(Constant.status)?"0":Constant.status)));
    }

    private void initView() {
        // All twelve clickable views share this fragment as their listener; onClick tells them
        // apart by view id.
        followSetting.setOnClickListener(this);
        medSetting.setOnClickListener(this);
        medPoint.setOnClickListener(this);
        rules.setOnClickListener(this);
        myDoctor.setOnClickListener(this);
        checkRegisterDoctor.setOnClickListener(this);
        lookMed.setOnClickListener(this);
        contact.setOnClickListener(this);
        problem.setOnClickListener(this);
        notifyPwd.setOnClickListener(this);
        permis.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen. Only the prescription row depends on the project id, and
        // only exit asks for confirmation first.
        switch (v.getId()){

            case R.id.my_ll_follow:
                FollowPatientSettingActivity.callMe(getContext());
                break;
            case R.id.my_ll_medicine:
                Intent settingsIntent = new Intent(getContext(), MedicineSettings.class);
                // pNums is set only by a successful getPatientInfo response; until then the
                // status from the log-in is sent.
                settingsIntent.putExtra("status",pNums != null && pNums.data != null ? pNums.data.applyStatus : Constant.status);
                startActivity(settingsIntent);
                break;
            case R.id.my_ll_med_point:
                Intent mapIntent = new Intent(getContext(), MapActivity.class);
                getContext().startActivity(mapIntent);
                break;
            case R.id.my_ll_rules:
                startActivity(new Intent(getContext(), RulesStatisticsActivity.class));
                break;
            case R.id.my_ll_doctor:
                startActivity(new Intent(getContext(), MyDoctorActivity.class));
                break;
            case R.id.my_ll_check:
                LookRegisteredDoctorsActivity.show(getContext());
                break;
            case R.id.my_ll_look:
                Logger.d("项目id: "+Constant.projectId);
                // Projects "1" and "2" open the Glw prescription screen, and "3" and "5" open the
                // Yrs one; any other id, including null, does nothing. Putting the constant first
                // in equals keeps a null projectId from throwing.
                if ("1".equals(Constant.projectId) || "2".equals(Constant.projectId)){
                    startActivity(new Intent(getContext(), GlwLookMedicineActivity.class));
                    break;
                }else  if ("3".equals(Constant.projectId) || "5".equals(Constant.projectId)){
                    startActivity(new Intent(getContext(), YrsLookMedicineActivity.class));
                    break;
                }else {
                    break;
                }

            case R.id.my_ll_contact_me:
                startActivity(new Intent(getContext(), RelationUsActivity.class));
                break;
            case R.id.my_ll_problem:
                startActivity(new Intent(getContext(), CommonProblemActivity.class));
                break;
            case R.id.my_ll_pass:
                startActivity(new Intent(getContext(), AmendPassActivity.class));
                break;
            case R.id.my_ll_permission:
                startActivity(new Intent(getContext(), UserPermissionActivity.class));
                break;
            case R.id.btn_exit://退出登录
                exit();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void exit() {
        // Nothing is cleared until the user confirms; the negative button only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                _mActivity);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定要退出吗?");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the cached login entry before navigating, so LoginActivity starts
                // without it.
                mCache.remove(Constant.LOGIN_FILE);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back
                // cannot return here; finish() then ends the host activity explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 获取入组天数和随访次数
     */
    private void getPatientInfo() {
        // enqueue runs the request in the background and calls onResponse later, so until then the
        // labels keep the values set by setUserInfo.
        Api.getInstance().service.getPatientFollowNums(Constant.patientId).enqueue(new Callback<GlwPatientFollowNumsInfo>() {
            @Override
            public void onResponse(Call<GlwPatientFollowNumsInfo> call, Response<GlwPatientFollowNumsInfo> response) {
               // Only HTTP 200 stores the body and updates the labels; other codes and onFailure
               // leave pNums and the screen unchanged.
               if (response.code() == 200){
                   pNums = response.body();
                   GlwPatientFollowNumsInfo.DataBean data = pNums.data;
                   setPatientNums(data);
               }

            }

            @Override
            public void onFailure(Call<GlwPatientFollowNumsInfo> call, Throwable t) {

            }
        });

    }

    /**
     * 设置患者入组天数和随访次数
     * @param data
     */
    private void setPatientNums(GlwPatientFollowNumsInfo.DataBean data) {
        // A null data object changes nothing on screen.
        if (data != null){
            // Each count gets its unit appended, so groupDays "12" shows 12天 and dispenseNum "3"
            // shows 3次; null or empty strings show 暂无数据.
            if (data.groupDays != null && !data.groupDays.equals("")){
                onlineDays.setText(data.groupDays+"天");
            }else{
                onlineDays.setText("暂无数据");
            }
            if (data.dispenseNum != null && !data.dispenseNum.equals("")){
                drugTimes.setText(data.dispenseNum+"次");
            }else{
                drugTimes.setText("暂无数据");
            }
            if (data.followNum != null && !data.followNum.equals("")) {
                followTimes.setText(data.followNum+"次");
            }else{
                followTimes.setText("暂无数据");
            }
            // The status from this reply replaces the one shown from login, using the same lookup
            // as setUserInfo: empty becomes 0, and "29", for example, shows 当前状态:医生待审.
            userState.setText("当前状态:"+stateMap.get(Integer.valueOf(TextUtils.isEmpty(data.applyStatus)?"0":data.applyStatus)));
        }

    }


}
