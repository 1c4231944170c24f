// Stand-in for the Megvii ID-card scanner screen (vendor SDK + device camera, not served). The
// "camera" is the newest image file (png/jpg/jpeg/webp) in the public DCIM directory: the card's
// front as photographed. It returns RESULT_OK with "idcardImg" = that file's bytes unchanged and
// "portraitImg" = PNG bytes of the card's photo area (right 34% of the width, 12%..76% of the
// height); with no decodable image it returns RESULT_CANCELED. The extras "side" and
// "isvertical" only steer the real camera screen, which this stand-in does not have.
package com.megvii.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File photo = newestCameraImage();
        byte[] card = null;
        Bitmap bitmap = null;
        if (photo != null) {
            try {
                card = readAll(photo);
                bitmap = BitmapFactory.decodeByteArray(card, 0, card.length);
            } catch (IOException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int x = Math.min(w - 1, w * 62 / 100), y = Math.min(h - 1, h * 12 / 100);
            Bitmap portrait = Bitmap.createBitmap(bitmap, x, y,
                    Math.max(1, Math.min(w - x, w * 34 / 100)), Math.max(1, Math.min(h - y, h * 64 / 100)));
            ByteArrayOutputStream portraitPng = new ByteArrayOutputStream();
            portrait.compress(Bitmap.CompressFormat.PNG, 100, portraitPng);
            setResult(RESULT_OK, new Intent()
                    .putExtra("idcardImg", card)
                    .putExtra("portraitImg", portraitPng.toByteArray()));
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
        return newest;
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
