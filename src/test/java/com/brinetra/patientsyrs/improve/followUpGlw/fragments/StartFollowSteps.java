package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.megvii.liveness.LivenessActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What a user and the device do on the start-follow screens. */
public final class StartFollowSteps {
    /** The request code the start-follow fragments give the liveness screen. */
    public static final int PAGE_INTO_LIVENESS = 101;

    private StartFollowSteps() {
    }

    /** A PNG in a public directory (Pictures = the gallery, DCIM = the camera). */
    public static File image(String directory, String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The laid-out row at position of a picture list. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        Session.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add tile (after the pictures) and hands the gallery's pick back to the screen. */
    public static void pickPictures(Activity host, RecyclerView list) throws InterruptedException {
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.picture).performClick();
        ShadowActivity shadow = shadowOf(host);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(com.opensooq.supernova.gligar.PickerActivity.class, request).create().get();
        shadow.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the check date of a picture and sets the date daysAgo days before today. */
    public static void pickDate(RecyclerView list, int position, int daysAgo) throws InterruptedException {
        row(list, position).findViewById(R.id.check).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format("%tF", day);
    }

    /** The title of the latest SweetAlert dialog (errors, done, progress). */
    public static String alert() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /** Behind the licence check: the liveness screen's answer for the camera's face, to the fragment. */
    public static void livenessPassed(Fragment fragment) throws IOException {
        image(Environment.DIRECTORY_DCIM, "face.png", 0xFFFFCC99);
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());
        fragment.onActivityResult(PAGE_INTO_LIVENESS, Activity.RESULT_OK, shadowOf(liveness).getResultIntent());
    }

    /** Lets the chain of replies and uploads run until the screen closes (or ~10 s pass). */
    public static void untilClosed(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Session.idle();
        }
    }

    public static byte[] get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    /** The backend's details of the patient's newest follow-up. */
    public static JSONObject newestFollow() throws IOException {
        String id = JSON.parseArray(new String(get("http://api.example/follow/cpapFollowup/list4history"), "UTF-8"))
                .getJSONObject(0).getString("id");
        return JSON.parseObject(new String(get("http://api.example/follow/cpapFollowup/pat/" + id), "UTF-8"));
    }
}
