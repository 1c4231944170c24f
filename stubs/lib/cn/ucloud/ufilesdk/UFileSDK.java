// Stand-in for the UCloud UFile SDK (cloud file storage, not served): uploads a file by HTTP PUT
// of its bytes to the object URL it is given, on a worker thread, and reports on the main thread.
package cn.ucloud.ufilesdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UFileSDK {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void putFile(final String url, final File file, final String contentType, final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    if (contentType != null) {
                        connection.setRequestProperty("Content-Type", contentType);
                    }
                    connection.setFixedLengthStreamingMode(file.length());
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            sent += n;
                        }
                    }
                    final long uploaded = sent;
                    // Progress is reported only once, after the whole body has been written, and
                    // it carries the full byte count, whereas a progress callback in the real SDK
                    // fires repeatedly while the bytes go out.
                    mainHandler.post(() -> callback.onProcess(uploaded));
                    int code = connection.getResponseCode();
                    String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    if (code / 100 != 2) {
                        fail(callback, code, "HTTP " + code + " " + body);
                        return;
                    }
                    final JSONObject response = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
                    mainHandler.post(() -> callback.onSuccess(response, url));
                } catch (IOException | JSONException e) {
                    fail(callback, -1, String.valueOf(e));
                }
            }
        }.start();
    }

    private void fail(Callback callback, int code, String message) {
        final JSONObject error = new JSONObject();
        try {
            error.put("code", code).put("message", message);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        mainHandler.post(() -> callback.onFail(error));
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toString("UTF-8");
    }
}
