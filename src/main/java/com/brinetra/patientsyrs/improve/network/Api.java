package com.brinetra.patientsyrs.improve.network;

import com.brinetra.patientsyrs.common.Constant;

import okhttp3.Interceptor;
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
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(identity())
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

    /**
     * Many routes name neither the patient nor the project (follow-up check, history, my doctor,
     * ...): the server knows them by the headers token and projectId, the same two headers the
     * prescription WebViews send by hand. A header the call sets itself is kept.
     */
    private static Interceptor identity() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            if (Constant.token != null && chain.request().header("token") == null) {
                builder.header("token", Constant.token);
            }
            if (Constant.projectId != null && chain.request().header("projectId") == null) {
                builder.header("projectId", Constant.projectId);
            }
            return chain.proceed(builder.build());
        };
    }
}
