// Stand-in for the Megvii (Face++) liveness SDK screen (vendor SDK + device camera, not served).
// The "camera" is the newest image file (png/jpg/jpeg/webp) in the public DCIM directory. If it
// decodes as an image the check passes, and the extra "result" holds the JSON
//   {"resultcode": <id of the app's R.string.verify_success>, "result": "验证成功",
//    "imgs": [<path>], "delta": <Base64 of the SHA-256 of the image bytes>,
//    "image_best": <absolute path of that image file>}
// with RESULT_OK. With no such image (nobody in front of the camera) it returns RESULT_CANCELED.
package com.megvii.liveness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File face = newestCameraImage();
        try {
            if (face == null) {
                setResult(RESULT_CANCELED);
            } else {
                JSONObject result = new JSONObject()
                        .put("resultcode", getResources().getIdentifier("verify_success", "string", getPackageName()))
                        .put("result", "验证成功")
                        .put("imgs", new JSONArray().put(face.getAbsolutePath()))
                        .put("delta", Base64.encodeToString(sha256(face), Base64.NO_WRAP))
                        .put("image_best", face.getAbsolutePath());
                setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
            }
        } catch (IOException | JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static File newestCameraImage() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)")
                        && (newest == null || file.lastModified() > newest.lastModified()
                        || file.lastModified() == newest.lastModified() && file.getName().compareTo(newest.getName()) > 0)) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(newest.getPath(), bounds);
        return bounds.outWidth > 0 ? newest : null;
    }

    private static byte[] sha256(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
