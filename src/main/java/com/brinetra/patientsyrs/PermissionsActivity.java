/*
 * Runs a permission request for the Activity that started it and reports the outcome through its
 * own result. startActivityForResult packs the permission names into the Intent. onCreate then
 * either finishes at once or asks the system. onRequestPermissionsResult turns the answers into
 * RESULT_OK or RESULT_CANCELED before finishing.
 */
package com.brinetra.patientsyrs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brinetra.patientsyrs.utils.PermissionsChecker;

/**
 * Asks for the permissions it is started with and finishes: RESULT_OK when all are granted.
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Internal to this screen's own system request; the caller's requestCode is a separate value.
     */
    private static final int REQUEST_PERMISSIONS = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing array counts as nothing to ask for, so the caller gets RESULT_OK without a
        // system dialog.
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            setResult(RESULT_OK);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as OK and drops to CANCELED if any single answer is a denial; an empty
        // grantResults array leaves it OK.
        int result = RESULT_OK;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        finish();
    }
}
