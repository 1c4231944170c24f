/*
 * Runs the launch screen. The user must accept a notice once; after that, first-time users are
 * sent to a guide and everyone else gets a session restore attempt. A saved login status plus a
 * cached user leads to a token-based auto login, whose result fills static Constant fields and
 * App.users before MainActivity opens. Every other path waits and then opens LoginActivity with
 * the saved account. Flags are kept in SPUtils and in App's shared preferences, and each
 * navigation runnable finishes this activity after starting the next one.
 */
package com.brinetra.patientsyrs.improve.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.City;
import com.brinetra.patientsyrs.database.beans.Province;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.database.common.OrmDaoFactory;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.login.LoginActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.AssetsUtils;
import com.brinetra.patientsyrs.utils.DelayUtil;
import com.brinetra.patientsyrs.utils.DevicesTokenUtils;
import com.brinetra.patientsyrs.utils.JPushUtils;
import com.brinetra.patientsyrs.utils.JsonUtil;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.PackageUtil;
import com.brinetra.patientsyrs.utils.SPUtils;
import com.j256.ormlite.dao.Dao;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    private Users mUser;
    private ACache mCache;
    @BindView(R.id.version_name)
    TextView versionName;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        mCache = ACache.get(this);
        // mUser supplies the token for autoLogin; a null result sends the user to the login screen
        // instead.
        mUser = JsonUtil.jsonString2Bean(mCache.getAsString(Constant.LOGIN_FILE), Users.class);

        // Only the agree button below writes this flag, so the dialog appears on each launch until
        // the user agrees once.
        Boolean permission = (Boolean) SPUtils.get(SplashActivity.this, "permission", false);
        if (permission != null && permission) {
            initView();
        } else {
            showPermissionDialog();
        }

    }

    private void showPermissionDialog() {
        String content = getResources().getString(R.string.permission_content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        // Not cancelable, so the user must choose: agreeing stores the flag and continues to
        // initView, declining finishes the activity.
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml(content));
        builder.setPositiveButton("同意并开启服务", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SPUtils.put(SplashActivity.this, "permission", true);
                dialog.dismiss();
                initView();
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void initView() {
        String version = PackageUtil.getVersionName(this);
        versionName.setText(version);
        // When ISOPEN is unset or false, the guide opens and this activity finishes without any
        // login attempt.
        boolean isOpen = ((App) getApplication()).getSharedPreferences().getBoolean("ISOPEN", false);
        if (isOpen) {
            initIsAutoLogin();
        } else {
            Intent intent = new Intent(getBaseContext(), GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void initIsAutoLogin() {

        // Auto login needs both the login_status flag and a cached user; otherwise the login
        // screen opens after a 2000 ms delay.
        boolean loginStatus = ((App) getApplicationContext()).getSharedPreferences().getBoolean("login_status", false);

        if (loginStatus) {

            if (mUser != null) {
                autoLogin(mUser.token);
            } else {
                DelayUtil.delay(jump2Login, 2000);
            }

        } else {
            DelayUtil.delay(jump2Login, 2000);
        }
    }

    public void initCity() {
        Dao provinceDao = OrmDaoFactory.createDao(getBaseContext(), Province.class);
        Dao cityDao = OrmDaoFactory.createDao(getBaseContext(), City.class);
        String json = AssetsUtils.readAssets(this, "cpap_city.json");
        // Each province is created before its cities so every city can reference it. A
        // SQLException skips the rest of that province, and the loop continues with the next one.
        List<Province> pros = JSONArray.parseArray(json, Province.class);
        for (Province p : pros) {
            try {
                provinceDao.create(p);
                for (City c : p.citys) {
                    c.province = p;
                    cityDao.create(c);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Log.d("tag", "add success");

    }

    /**
     * Scheduled only after a successful auto login; finish removes the splash screen from the back
     * stack.
     */
    public Runnable jump2Main = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    public Runnable jump2Login = new Runnable() {
        @Override
        public void run() {
            // Calls JPushUtils.exit and prefills the login screen with the account saved by the
            // last successful auto login, or with an empty string.
            JPushUtils.exit(SplashActivity.this);
            String account = ((App) getApplication()).getSharedPreferences().getString("account", "");
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            intent.putExtra("PHONE_KEY", account);
            startActivity(intent);
            clearLoginState(account);
            finish();
        }
    };

    public void clearLoginState(String account) {
    }

    //自动登录
    public void autoLogin(String token) {
        // Read before the request so the callback can pass the same id to JPushUtils.init.
        String device_id = DevicesTokenUtils.getUDID(this);
        Api.getInstance().service.autoLogin(token).enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {

                // Success needs a 200 and a non-null body. A 200 without a body or any other code
                // opens login after 1000 ms, and a network failure opens it at once.
                if (response.code() == 200) {
                    Users body = response.body();
                    // initParams returns early on a null body, but App.users is assigned even
                    // then.
                    initParams(body);
                    App.users = body;
                    if (body != null) {
                        JPushUtils.init(SplashActivity.this, device_id);
                        LogUtil.d("设备id: " + device_id);
                        // commit writes synchronously, so account and login_status are stored
                        // before the main screen is scheduled.
                        getSharedPrefrenceEditor()
                                .putString("account", body.telephone)
                                .putBoolean("login_status", true)
                                .commit();
                        EventBus.getDefault().post(body);
                        DelayUtil.delay(jump2Main, 1000);

                    } else {
                        DelayUtil.delay(jump2Login, 1000);
                    }

                } else {
                    DelayUtil.delay(jump2Login, 1000);
                }

            }

            @Override
            public void onFailure(Call<Users> call, Throwable t) {
                jump2Login.run();
            }
        });

    }

    private void initParams(Users body) {
        if (body == null) {
            return;
        }
        Constant.telephone = body.telephone;
        Constant.address = body.address;
        Constant.age = body.age;
        Constant.name = body.name;
        Constant.patientId = body.id;
        Constant.diseaseId = body.diseaseId;
        Constant.diseaseName = body.diseaseName;
        Constant.photo = body.getUserAvatar();
        Constant.token = body.token;
        Constant.project = body.project;
        if (body.project != null && !body.project.isEmpty()) {
            // The stored projectNum picks the current project and falls back to 0 when out of
            // range; a saved 3 with two projects selects project 0. An empty or null list leaves
            // projectId and projectName unchanged.
            int num = (Integer) SPUtils.get(this, "projectNum", 0);
            if (num >= body.project.size()) num = 0;
            Constant.projectId = body.project.get(num).id;
            Constant.projectName = body.project.get(num).name;
        }
        Constant.status = body.ApplyStatus;
        Constant.cardno = body.cardno;
        Constant.islowincome = body.islowincome;

    }


    @Override
    public int getContentViewId() {
        return R.layout.splash;
    }

    public SharedPreferences.Editor getSharedPrefrenceEditor() {
        // Returns a new editor on App's shared preferences; nothing is stored until the caller
        // commits or applies.
        return ((App) getApplicationContext()).getSharedPreferences().edit();
    }
}
