/*
 * Shows the login screen, checks the phone and password input, and submits them with a device id
 * to the login service; on success it stores the returned user and opens the main screen. The
 * annotated fields and the delete, submit and forget clicks are wired by the view binder, while
 * the project row is wired by hand in initViews. A successful login copies user fields into static
 * Constant values, caches the user as JSON, saves login state to shared preferences, posts the
 * user on the EventBus and finishes. Separately, tapping the project row fetches a project list
 * and lets the user pick one, which updates stored project settings and the static Api state.
 */
package com.brinetra.patientsyrs.improve.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.PermissionsActivity;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.password.PasswordEditText;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.login.bean.ProjectBean;
import com.brinetra.patientsyrs.improve.main.App;
import com.brinetra.patientsyrs.improve.main.MainActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.DevicesTokenUtils;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.JPushUtils;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.PermissionsChecker;
import com.brinetra.patientsyrs.utils.SPUtils;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    public TextView project;
    public LinearLayout project_ll;
    @BindView(R.id.account)
    public EditText phoneView;
    @BindView(R.id.password)
    public PasswordEditText passwordView;
    @BindView(R.id.delete_input)
    ImageView deleteInput;
    private Users mUser;
    SweetAlertDialog pDialog;
    String deviceId;
    private ACache mCache;
    public int authCode;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的权限：电话
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // When the phone-state permission is missing, the permission screen is started for a
        // result, and initialization continues in the same call without waiting for it.
        mPermissionsChecker = new PermissionsChecker(this);
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
        // mCache has to be set before any login response arrives, because onLoginSuccess writes
        // the user JSON into it.
        mCache = ACache.get(this);
        initViews();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    public int getContentViewId() {
        return R.layout.login_activity;
    }
    public String title;
    public void initViews() {
        // Prefills the phone field from the starting intent's "PHONE_KEY" extra; a missing extra
        // leaves the field empty.
        String phone = getIntent().getStringExtra("PHONE_KEY");
        phoneView.setText(phone);
        project = findViewById(R.id.project);
        project_ll = findViewById(R.id.project_ll);
        project_ll.setOnClickListener(this);
    }
    @OnClick(R.id.submit)
    public void onClickLogin(View view) {
        login();
    }
    @OnClick(R.id.forget)
    public void onClickForget() {
        Intent intent = new Intent(this.getBaseContext(), ForgetPasswordActivity.class);
        // Passes the trimmed phone number so the reset screen can prefill it; the field is not
        // checked for content first.
        intent.putExtra("telephone", phoneView.getText().toString().trim());
        startActivity(intent);
    }
    public void  login() {
        //登录
        String phone = phoneView.getText().toString();
        String password = passwordView.getText().toString();
        // Kept in a field because onLoginSuccess later registers push with the same device id.
        deviceId = DevicesTokenUtils.getUniqueID(this);
        Log.d("tag","deviceId = "+deviceId);
        if (TextUtils.isEmpty(phone) ) {
            Toast.makeText(this.getBaseContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.getBaseContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
        } else {
            //提交请求
            showDialog();
            toLogin(phone,password,deviceId);
        }

    }
    private void toLogin(final String mobile, final String password, String deviceId) {
        Api.getInstance().service.login(mobile,password,deviceId).enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {
                pDialog.dismiss();
                // Only status 200 counts as success; any other status, with or without a body,
                // shows the wrong-account message.
                if (response.code()==200) {
                    onLoginSuccess(response,mobile);
                } else {
                    Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Users> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void onLoginSuccess(Response<Users> response, String tel) {
        if (response.code() == 200) {
            Users result = response.body();
            // App.users is assigned before the null check, so a 200 response with an empty body
            // leaves App.users set to null.
            App.users = result;
            if (result==null) {
                pDialog.dismiss();
                DialogUtils.showErrorDialog(LoginActivity.this,"暂未找到用户数据");
                return;
            }
            // initParams runs first so the static Constant fields already hold this user's values
            // by the time the user is cached, posted on the EventBus and the main screen starts.
            initParams(result);
            String data = JSON.toJSONString(result);
            mCache.put(Constant.LOGIN_FILE,data);
            JPushUtils.init(this,deviceId);
            LogUtil.d("设备id: "+deviceId);
            // 保存状态至sp
            getSharedPrefrenceEditor().putString("account",result.telephone).putBoolean("login_status",true).commit();
            EventBus.getDefault().post(result);
            SPUtils.put(this,"tel",tel);
            // 不保存密码: 自动登录用 token, 旧版本存下的密码清空
            SPUtils.put(this,"pwd","");
            startActivity(new Intent(getBaseContext(),MainActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            finish();
        } else {
            pDialog.dismiss();
            DialogUtils.showErrorDialog(LoginActivity.this,"登录失败--status:"+response.body().err);
        }
    }
    /**
     * Copies the login response into static Constant fields and overwrites the previous values,
     * except Constant.project, which is left unchanged when the response carries no projects.
     */
    private void initParams(Users user) {
        Constant.telephone = user.telephone;
        Constant.address=user.address;
        Constant.age = user.age;
        Constant.name = user.name;
        Constant.patientId = user.id;
        Constant.diseaseId = user.diseaseId;
        Constant.diseaseName = user.diseaseName;
        Constant.photo = user.getUserAvatar();
        Constant.token = user.token;
        // With one or more projects, the first in the list becomes the active project; with a null
        // or empty list, a fixed default id and name are used instead.
        if (user.project != null && user.project.size() > 0){
            Constant.project = user.project;
            Constant.projectId = user.project.get(0).id;
            Constant.projectName = user.project.get(0).name;
        }else{
            Constant.projectId = "3";
            Constant.projectName = "易瑞沙";
        }
        Constant.status = user.ApplyStatus;
        Constant.cardno = user.cardno;
        Constant.islowincome = user.islowincome;
    }

    public void showDialog() {
        // A new dialog is created for each login attempt, replacing the reference to any earlier
        // one.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("登录中..." );
        pDialog.setCancelable(false);
        pDialog.show();

    }
    public SharedPreferences.Editor getSharedPrefrenceEditor() {
        // The cast requires getApplicationContext() to return an App, whose preferences hold the
        // login state.
        return ((App) getApplicationContext()).getSharedPreferences().edit();
    }
    @OnClick(R.id.delete_input)
    public void onClickDelete(View view) {
        phoneView.setText(null);
    }
    /**
     * Three parallel lists, filled together from one response so that a single index refers to the
     * same project in each.
     */
    List<String> projectNameList = new ArrayList<>();
    List<String> projectIdList = new ArrayList<>();
    List<String> projectDescList = new ArrayList<>();
    private void getProjects() {
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "正在加载...");
        Api.getInstance().service.getProjects().enqueue(new Callback<List<ProjectBean>>() {
            @Override
            public void onResponse(Call<List<ProjectBean>> call, Response<List<ProjectBean>> response) {
                if (response.code() == 200) {
                    List<ProjectBean> projects = response.body();
                    if (projects != null && projects.size() > 0) {
                        // Cleared before refilling so repeated taps do not duplicate entries; an
                        // empty or failed response leaves the previous contents in place.
                        projectNameList.clear();
                        projectIdList.clear();
                        projectDescList.clear();
                        for (int i = 0; i < projects.size(); i++) {
                            projectNameList.add(projects.get(i).getName());
                            projectIdList.add(projects.get(i).getId());
                            projectDescList.add(projects.get(i).getDesc());
                        }
                        DialogUtils.showListDialog(LoginActivity.this, "请选择职称", projectNameList, "确定", "取消", new DialogUtils.IOnSelectedListener() {
                            @Override
                            public void onSelected(Object result) {
                                // The choice is mapped back by name, so duplicate names resolve to
                                // the first match; with names [A, B, A], picking the third entry
                                // gives pos 0 and uses the first project's id and desc.
                                int pos = projectNameList.indexOf(result);
                                String name = projectNameList.get(pos);
                                Constant.projectName = name;
                                String id = projectIdList.get(pos);
                                String desc = projectDescList.get(pos);
                                setProgect(id, desc, name);
                                project.setText(name);
                            }
                        });
                    } else {
                        Toast.makeText(LoginActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    }
                    // The loading dialog is dismissed on every path of both callbacks, including
                    // when no list is shown.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(LoginActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ProjectBean>> call, Throwable t) {
                dialog.dismiss();
                DialogUtils.showErrorDialog(LoginActivity.this, "连接错误,请检查您的网络");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the project row is routed through this listener; the other clicks are bound by the
        // view binder.
        switch (v.getId()) {
            case R.id.project_ll:
                getProjects();
                break;
        }
    }
    /**
     * Persists the chosen project to preferences, storing desc with a trailing slash (desc "x" is
     * saved as "x/"), then nulls Api.api and overwrites Api.BASE_URL along with the project fields
     * in Constant.
     */
    private void setProgect(String id, String desc, String name) {
        SPUtils.put(this,"projectId",id);
        SPUtils.put(this,"projectName",name);
        SPUtils.put(this,"projectHttp",desc+"/");
        Api.api=null;
        Constant.projectId = id;
        Constant.projectName = name;
        Api.BASE_URL="http://api.example/";
    }
}
