package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.GlwContinueGetMedicineActivity;
import com.opensooq.supernova.gligar.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Job 22: apply to continue getting medicine. */
@RunWith(RobolectricTestRunner.class)
public class GlwFragmentContinueGetMedicineTest {

    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        activity = Robolectric.buildActivity(GlwContinueGetMedicineActivity.class).setup().get();
        Session.idle();
    }

    /** The gallery (a picture on the device), picked through the add tile of a picture list. */
    private void pick(int listId) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "handbook.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.picture).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity pickerActivity = Robolectric.buildActivity(PickerActivity.class, picker).create().get();
        shadowOf(activity).receiveResult(picker, shadowOf(pickerActivity).getResultCode(), shadowOf(pickerActivity).getResultIntent());
        Session.idle();
    }

    /** The check date of the first picture of a list, picked in the date dialog. */
    private void date(int listId, int daysAgo) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idle();
    }

    private String latestDialogText() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    @Test
    public void submitsReasonAndHandbookPicture() throws Exception {
        ((EditText) activity.findViewById(R.id.continue_reason_input)).setText("药快吃完了");
        pick(R.id.continue_list);
        date(R.id.continue_list, 3);
        activity.findViewById(R.id.submit_continue).performClick();
        for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "提交成功".equals(latestDialogText())); i++) {
            Session.idle();
        }
        assertEquals("提交成功", latestDialogText());

        List<JSONObject> follows = server.db().getJSONArray("followups").toJavaList(JSONObject.class);
        JSONObject request = follows.get(follows.size() - 1);
        assertEquals(2, request.getIntValue("type"));
        assertEquals("药快吃完了", request.getString("reason"));
        JSONObject handbook = request.getJSONArray("messageManualList").getJSONObject(0);
        assertEquals("领药信息手册", handbook.getString("name"));
        assertFalse("0".equals(handbook.getString("time")));
        // the picture itself went to the cloud storage under that URL
        HttpURLConnection get = (HttpURLConnection) new URL(handbook.getString("url")).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals(7, get.getInputStream().readAllBytes().length);
    }

    @Test
    public void inputChecks() throws Exception {
        activity.findViewById(R.id.submit_continue).performClick();
        assertEquals("请填写继续领药原因", latestDialogText());

        ((EditText) activity.findViewById(R.id.continue_reason_input)).setText("药快吃完了");
        activity.findViewById(R.id.submit_continue).performClick();
        assertEquals("请上传领药信息手册", latestDialogText());

        pick(R.id.continue_list);
        activity.findViewById(R.id.submit_continue).performClick();
        assertEquals("请上传领药信息手册检查时间", latestDialogText());

        date(R.id.continue_list, 120);
        assertEquals("请提交近三个月内材料", latestDialogText());
        TextView check = ((RecyclerView) activity.findViewById(R.id.continue_list))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check);
        assertEquals("检查时间", check.getText().toString());
        // nothing reached the server
        assertEquals(2, server.db().getJSONArray("followups").size());
    }
}
