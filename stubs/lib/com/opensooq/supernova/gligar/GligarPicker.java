// Stand-in for the Gligar image picker (not served): opens PickerActivity for a result that
// reaches the given fragment under the given request code.
package com.opensooq.supernova.gligar;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class GligarPicker {

    public static final String IMAGES_RESULT = "images";

    private int limit = Integer.MAX_VALUE;
    private int requestCode;
    private Fragment fragment;

    public GligarPicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public GligarPicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GligarPicker withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public void show() {
        Intent intent = new Intent(fragment.getContext(), PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_LIMIT, limit);
        fragment.startActivityForResult(intent, requestCode);
    }
}
