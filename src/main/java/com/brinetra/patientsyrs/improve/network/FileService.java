/*
 * Uploads a photo with form fields to the server as multipart POSTs, using one shared OkHttpUtils
 * instance that the static block builds from initOKHttp when the class loads. Each upload method
 * fills a sorted parameter map and targets Api.BASE_URL plus an endpoint constant. Each then runs
 * the request synchronously with execute(), so callers must stay off the main thread and handle
 * IOException.
 */
package com.brinetra.patientsyrs.improve.network;

import android.util.Log;

import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.SecurityUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class FileService {

    public static OkHttpUtils okHttpUtils;

    static {
        if (okHttpUtils == null) {
            okHttpUtils = new OkHttpUtils(initOKHttp());
        }
    }

    /**
     * 设置超时时间和日志拦截器
     */

    public static OkHttpClient initOKHttp() {
        // Level NONE makes this interceptor log nothing; raise it to see request and response
        // lines.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        //根据需要自行设置Level
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    public static final String AUTH_PAHT = "agent/authentication.do";

    public static String uploadFile2Server(String delta, String imgPath, int dispense) throws IOException {
        // Seconds, not milliseconds; the same value is passed to buildSign and sent as sendTime,
        // so the two always match.
        long currentTime = System.currentTimeMillis() / 1000;
        TreeMap<String, String> map = new TreeMap();
        map.put("delta", delta);
        map.put("dispenseId", dispense + "");
        //这里的参数说明     post请求中的  字符串 类型参数不可以为  null  "" 等例子
        String sign = SecurityUtils.buildSign(map, currentTime + "");
        // token, sendTime and sign are put in after buildSign runs, so only delta and dispenseId
        // go into the signature.
        map.put("token", Constant.token);
        map.put("sendTime", currentTime + "");
        map.put("sign", sign);
        Log.d("tag", "FileService sign = " + sign);
        File file = new File(imgPath);
        // File.separator is "/" on Android, so this joins the base URL and the relative endpoint
        // path.
        String path = Api.BASE_URL + File.separator + AUTH_PAHT;
        Response response = okHttpUtils
                .post()//
                .addFile("photo", file.getName(), file)////
                .url(path)
                .params(map)
                .build()
                .execute();
        Log.d("tag", "path = " + path);
        // string() reads the whole body into memory and closes it, whatever the HTTP status was.
        return response.body().string();
    }

    /**
     * 提交跟随期 两项认证
     */
    public static final String SUBMIT_FOLLOW_AUTH_LIVENESS = "patient/checkAlive.do";

    /**
     * Unlike the overload above, this sends delta, patientId and token without a signature or
     * timestamp, to the same verify endpoint that submitFollowAuth uses.
     */
    public static String uploadFile2Server(String delta, String imgPath, String followId) throws IOException {
        long currentTime = System.currentTimeMillis() / 1000;
        TreeMap<String, String> map = new TreeMap();
        //这里的参数说明     post请求中的  字符串 类型参数不可以为  null  "" 等例子
        map.put("delta", delta);
        map.put("patientId", Constant.patientId);
        map.put("token", Constant.token);
        File file = new File(imgPath);
        String path = Api.BASE_URL + SUBMIT_GLW_FOLLOW_AUTH_LIVENESS;
        LogUtil.d("认证请求地址:" + path);
        Response response = okHttpUtils
                .post()//
                .addFile("photo", file.getName(), file)////
                .url(path)
                .params(map)
                .build()
                .execute();
        return response.body().string();
    }

    /**
     * 提交跟随期 两项认证
     */
    public static final String SUBMIT_GLW_FOLLOW_AUTH_LIVENESS = "common/cpapFace/verify";

    public static String submitFollowAuth(String delta, String imgPath) throws IOException {
        TreeMap<String, String> map = new TreeMap();
        //这里的参数说明     post请求中的  字符串 类型参数不可以为  null  "" 等例子
        map.put("delta", delta);
        map.put("patientId", Constant.patientId);
        File file = new File(imgPath);
        // Returns null before any network call when the photo path does not exist, so callers must
        // null-check the result.
        if (!file.exists()) {
            Log.d("djm", "文件不存在" + " ");
            return null;
        }
        String path = Api.BASE_URL + SUBMIT_GLW_FOLLOW_AUTH_LIVENESS;
        Response response = okHttpUtils
                .post()//
                .addFile("photo", file.getName(), file)////
                .url(path)
                .params(map)
                .build()
                .execute();
        // Only a 2xx response yields the body; otherwise the response is closed to release its
        // connection and null is returned, the same result as a missing file.
        if (response.isSuccessful()) {
            String string = response.body().string();
            Log.d("djm", "活检响应: " + path + "\n" + string);
            return string;
        }
        response.close();
        return null;
    }
}
