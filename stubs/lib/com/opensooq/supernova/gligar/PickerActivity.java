// Stand-in for the Gligar picker screen (device gallery, not served): the "gallery" is the image
// files (png/jpg/jpeg/webp) in the public Pictures directory. It picks them newest first (by
// modification time, then by name), at most `limit`, and returns their absolute paths in the
// extra "images"; with nothing to pick it returns RESULT_CANCELED.
package com.opensooq.supernova.gligar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickerActivity extends Activity {

    static final String EXTRA_LIMIT = "limit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int limit = getIntent().getIntExtra(EXTRA_LIMIT, Integer.MAX_VALUE);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> images = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)")) {
                    images.add(file);
                }
            }
        }
        Collections.sort(images, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
        int count = Math.max(0, Math.min(limit, images.size()));
        if (count == 0) {
            setResult(RESULT_CANCELED);
        } else {
            String[] paths = new String[count];
            for (int i = 0; i < count; i++) {
                paths[i] = images.get(i).getAbsolutePath();
            }
            setResult(RESULT_OK, new Intent().putExtra(GligarPicker.IMAGES_RESULT, paths));
        }
        finish();
    }
}
