/*
 * Two network helpers: one streams a downloaded response body into the app's video folder, and the
 * other keeps at most one in-flight Retrofit call per key, cancelling the call it replaces.
 */
package com.brinetra.patientsyrs.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RetrofitUtils {
    /**
     * Shared by all callers; only putCall2Map touches it, under the class lock.
     */
    private static final Map<String, Call> CALLS = new HashMap<>();

    /**
     * Writes body to Contacts.dbDir + "/video/" + fileName; false when it cannot.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        if (body == null) {
            return false;
        }
        // The result of mkdirs is not checked: if the folder cannot be made, opening the file
        // throws and the method returns false.
        File dir = new File(Contacts.dbDir + "/video/");
        dir.mkdirs();
        try (InputStream in = body.byteStream();
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps call as the one in flight under key; the call kept before it is cancelled.
     */
    public static synchronized void putCall2Map(String key, Call call) {
        Call old = CALLS.put(key, call);
        // Putting the same call again under its key must not cancel it, hence the identity check.
        if (old != null && old != call) {
            old.cancel();
        }
    }
}
