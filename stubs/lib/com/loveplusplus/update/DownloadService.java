// Stand-in for android-auto-update's DownloadService (com.loveplusplus.update, not served by any
// registry): downloads the file at the "url" extra into the app's cache directory.
package com.loveplusplus.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library's service, which shows download progress in a notification and then opens the
 * installer, this stub only saves the file and logs the outcome.
 */
public class DownloadService extends IntentService {
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        File target = new File(getCacheDir(), name == null ? "update.apk" : name);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                Log.w("DownloadService", "download failed: HTTP " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            Log.i("DownloadService", "downloaded " + target);
        } catch (IOException e) {
            Log.w("DownloadService", "download failed", e);
        }
    }
}
