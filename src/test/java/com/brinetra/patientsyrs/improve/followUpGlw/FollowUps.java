package com.brinetra.patientsyrs.improve.followUpGlw;

import static org.junit.Assert.assertEquals;

import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.network.RESTService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Test setup: the logged-in patient's follow-up, submitted through the backend's submit route as
 * the start screen does it (ID card set for the face checks, a passed face check, then the
 * materials: one picture and the question video, both already in the cloud storage's seed).
 */
public final class FollowUps {

    private FollowUps() {
    }

    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** Returns the new follow-up's id. */
    public static String submit() throws IOException {
        RESTService api = Api.getInstance().service;
        api.addFollowSetting(Constant.projectId, json("{\"name\":\"" + Constant.name + "\",\"cardno\":\"" + Constant.cardno
                + "\",\"idcardphoto\":\"idcard101.png\",\"idcardicon\":\"idcard101.png\"}")).execute();
        api.compare(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("delta", "delta").addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "followup").addFormDataPart("token", Constant.token)
                .addFormDataPart("photo", "face.png", RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3}))
                .build()).execute();
        String picture = "[{\"url\":\"material501.png\",\"size\":\"120\",\"time\":\"1714521600\",\"type\":\"image/png\",\"name\":\"医学材料\"}]";
        assertEquals(200, api.startFollow(json("{\"type\":1,\"reason\":\"\",\"question\":\"请说出今天的日期\",\"diseaseId\":\""
                + Constant.diseaseId + "\",\"projectId\":\"" + Constant.projectId + "\",\"coverUrl\":\"cover501.png\","
                + "\"checkVedio\":{\"type\":\"video/mp4\",\"size\":\"16\",\"url\":\"video501.mp4\"},"
                + "\"medicalMaterialsList\":" + picture + ",\"ctMaterialsList\":" + picture + "}")).execute().code());
        return newest().id;
    }

    /** The patient's newest follow-up, as the history lists it. */
    public static GlwFollowHistory newest() throws IOException {
        return Api.getInstance().service.getFollowHistory(10, 1, 0).execute().body().get(0);
    }

    /** The id of the first dispense of a follow-up. */
    public static String dispense(String followId) throws IOException {
        return Api.getInstance().service.getHistoryPrescription(followId).execute().body().get(0).id;
    }
}
