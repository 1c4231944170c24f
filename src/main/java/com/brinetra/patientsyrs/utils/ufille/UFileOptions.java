package com.brinetra.patientsyrs.utils.ufille;

import com.brinetra.patientsyrs.improve.network.Api;

import java.io.File;
import java.util.UUID;

import cn.ucloud.ufilesdk.Callback;
import cn.ucloud.ufilesdk.UFileSDK;

/**
 * Cloud file storage. A file is uploaded to Api.BASE_URL + "files/" + key under a fresh key that
 * keeps its extension; the callback gets that URL. getAuthUrl makes the download URL of a key, or
 * of a URL an upload returned, always with a query string.
 */
public class UFileOptions {

    private static final UFileSDK sdk = new UFileSDK();

    private static String bucketUrl() {
        return Api.BASE_URL + "files/";
    }

    public static String getAuthUrl(String key) {
        String url;
        if (key != null && (key.startsWith("http://") || key.startsWith("https://"))) {
            url = key;
        } else {
            url = bucketUrl() + (key == null ? "" : key);
        }
        return url + "?sig=" + Integer.toHexString(url.hashCode());
    }

    public static void putImageFile(File file, String contentType, Callback callback) {
        putFile(file, contentType, callback);
    }

    public static void putFile(File file, String contentType, Callback callback) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String key = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
        sdk.putFile(bucketUrl() + key, file, contentType, callback);
    }
}
