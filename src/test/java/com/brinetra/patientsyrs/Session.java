package com.brinetra.patientsyrs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.improve.main.App;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.SPUtils;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import java.time.Duration;

import backend.BackendServer;
import retrofit2.Response;

/**
 * Test helper: a fresh backend stand-in for each test (reached through the proxy properties),
 * and the state the app's login leaves (LoginActivity.onLoginSuccess and initParams).
 */
public final class Session {
    /** Seed patients (stubs/backend/seed.json): projects 1, 2 and 3, 5, 9. */
    public static final String GLW_PHONE = "13800000001", GLW_PASSWORD = "123456";
    public static final String YRS_PHONE = "13900000002", YRS_PASSWORD = "654321";

    private static BackendServer server;

    private Session() {
    }

    /** Starts a new backend stand-in with the seed state and points the app at it. */
    public static BackendServer start() throws Exception {
        enableClicks();
        if (server != null) {
            server.stop();
        }
        server = new BackendServer();
        server.start();
        server.useAsProxy();
        Api.api = null;
        return server;
    }

    /**
     * ButterKnife ignores clicks until the main looper runs after a click; a test that ended
     * before that would leave clicks off for the next one.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Logs in through the backend and leaves what LoginActivity leaves. */
    public static Users login(String phone, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Response<Users> response = Api.getInstance().service.login(phone, password, "test-device").execute();
        assertEquals(200, response.code());
        Users user = response.body();
        App.users = user;
        Constant.telephone = user.telephone;
        Constant.address = user.address;
        Constant.age = user.age;
        Constant.name = user.name;
        Constant.patientId = user.id;
        Constant.diseaseId = user.diseaseId;
        Constant.diseaseName = user.diseaseName;
        Constant.photo = user.getUserAvatar();
        Constant.token = user.token;
        Constant.project = user.project;
        Constant.projectId = user.project.get(0).id;
        Constant.projectName = user.project.get(0).name;
        Constant.status = user.ApplyStatus;
        Constant.cardno = user.cardno;
        Constant.islowincome = user.islowincome;
        ACache.get(app).put(Constant.LOGIN_FILE, JSON.toJSONString(user));
        ((App) app).getSharedPreferences().edit().putString("account", user.telephone)
                .putBoolean("login_status", true).commit();
        SPUtils.put(app, "tel", phone);
        return user;
    }

    /**
     * Lets replies from the backend reach the main looper (Retrofit posts callbacks there): idles for
     * at least ~0.5 s, then on until the backend has been quiet for 200 ms (at most ~10 s).
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long end = System.currentTimeMillis() + 10_000;
        while (server != null && !server.quietFor(200) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
