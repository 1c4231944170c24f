package com.brinetra.patientsyrs.improve.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinetra.patientsyrs.Session;
import com.megvii.idcard.IDCardScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the ID-card screens: the card in front of the "camera" (DCIM), the scanner's
 * result as its stand-in gives it, and what the user sees.
 */
public final class CardScan {

    private CardScan() {
    }

    /** Photographs a card: a PNG in DCIM whose pixel strip carries the name and number. */
    public static void putCard(String name, String number) throws Exception {
        byte[] text = ("name=" + name + "\nid_card_number=" + number).getBytes(StandardCharsets.UTF_8);
        int w = 240, h = 150;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int[] b = new int[3];
            for (int k = 0; k < 3; k++) {
                int j = 3 * i + k;
                b[k] = j < text.length ? text[j] & 0xFF : j == text.length ? 0 : 0xC8;
            }
            px[i] = 0xFF000000 | b[0] << 16 | b[1] << 8 | b[2];
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "card" + System.nanoTime() + ".png"))) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the scanner stand-in as the screens start it and returns its result. */
    public static Intent scan() {
        Intent request = new Intent().putExtra("side", 0).putExtra("isvertical", false);
        Activity scanner = Robolectric.buildActivity(IDCardScanActivity.class, request).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    /** Idles the main looper until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Session.idle();
        }
        if (!condition.getAsBoolean()) {
            fail("condition not reached; dialog: " + dialog());
        }
    }

    /** The title of the newest SweetAlert dialog that is showing, or null. */
    public static String dialog() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d instanceof SweetAlertDialog) {
                return ((SweetAlertDialog) d).getTitleText();
            }
        }
        return null;
    }

    /** Closes the newest SweetAlert dialog showing (as its OK button does) and idles. */
    public static void closeDialog() throws InterruptedException {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d instanceof SweetAlertDialog) {
                d.dismiss();
                break;
            }
        }
        Session.idle();
    }

    /** The view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
