package com.brinetra.patientsyrs.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * The bean parsed from json; null for null or empty text.
     */
    public static <T> T jsonString2Bean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parserOjbect(String json, Class<T> clazz) {
        return jsonString2Bean(json, clazz);
    }
}
