/*
 * A service whose state comes in two steps. Binding or starting it copies "download_url" and
 * "title" from the intent into fields. A bound client may then register one callback and call
 * start(), which runs download() on a new thread. That thread streams the response into the app's
 * external Downloads folder, then posts the outcome to the main thread. There the callback runs,
 * then either a failure toast or the installer, and finally stopSelf(). start() depends on the
 * extras having been read first; with url still null, the request builder throws, and the catch
 * turns that into a failure.
 */
package com.brinetra.patientsyrs.improve.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's APK ("download_url", saved as "title".apk) once the binder's
 * start() is called, tells the callback, and opens the installer.
 */
public class DownloadServices extends Service {
    private String url, title;
    private ICallbackResult callback;
    /**
     * A single binder per service, so every bound client gets the same one and each addCallback
     * replaces the previous callback.
     */
    private final DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder {
        public void addCallback(ICallbackResult callbackResult) {
            callback = callbackResult;
        }

        public void start() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        // START_NOT_STICKY means the system does not recreate the service after killing it, so no
        // restart arrives with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        return binder;
    }

    private void readExtras(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("download_url");
            title = intent.getStringExtra("title");
        }
    }

    private void download() {
        // An app-specific external folder, which needs no storage permission on current Android;
        // an existing file with the same title is overwritten by the FileOutputStream.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), title + ".apk");
        File result = null;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status skips the copy and leaves result null, which reports failure.
            if (response.isSuccessful()) {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    // Copies in chunks of at most 8192 bytes and writes exactly n bytes each time;
                    // for example, a 20000-byte body is written as 8192 + 8192 + 3616.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
                // Set only after both streams have closed without error, so an exception mid-copy
                // leaves result null even though a partial file may remain on disk.
                result = apk;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final File file = result;
        // Posted to the main looper because Toast and startActivity must run on the UI thread; the
        // callback therefore also runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.OnBackResult(file);
                }
                if (file == null) {
                    Toast.makeText(DownloadServices.this, "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    install(file);
                }
                // Runs on success and on failure alike; a service that still has bound clients
                // stays alive until they unbind.
                stopSelf();
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // NEW_TASK is required when starting an activity from a Service context, and the URI grant
        // lets the installer read the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
