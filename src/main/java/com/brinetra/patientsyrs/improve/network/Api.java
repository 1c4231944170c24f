package com.brinetra.patientsyrs.improve.network;

import com.brinetra.patientsyrs.common.Constant;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * The Retrofit client of the backend. Setting {@link #api} to null (after {@link #BASE_URL}
 * changes) makes the next {@link #getInstance()} build a new one on the current BASE_URL.
 */
public class Api {

    public static String BASE_URL = "http://api.example/";

    public static Api api;

    public RESTService service;

    private Api() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // who asks and for which project, as the WebView requests send them
                    Request.Builder request = chain.request().newBuilder();
                    if (Constant.token != null) request.header("token", Constant.token);
                    if (Constant.projectId != null) request.header("projectId", Constant.projectId);
                    return chain.proceed(request.build());
                })
                .addInterceptor(logging)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(RESTService.class);
    }

    public static synchronized Api getInstance() {
        if (api == null) {
            api = new Api();
        }
        return api;
    }
}
