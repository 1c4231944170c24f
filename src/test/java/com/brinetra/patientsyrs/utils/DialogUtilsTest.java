/*
 * Checks under Robolectric that showConfirmDialog puts the first of its two button labels on the
 * positive button and the second on the negative. It also checks that the listeners are crossed:
 * the positive button runs the second listener and the negative button runs the first.
 */
package com.brinetra.patientsyrs.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.drakeet.materialdialog.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void confirmDialogRunsTheSecondListenerUnderThePositiveLabel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        // Both listeners only append to clicks, so its content records which ones ran and in what
        // order.
        MaterialDialog dialog = DialogUtils.showConfirmDialog(activity, "提示", "是否要删除？", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.append("first;");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.append("second;");
                    }
                });

        assertEquals("确定", dialog.getPositiveButton().getText().toString());
        dialog.getPositiveButton().performClick();
        assertEquals("second;", clicks.toString());
        assertEquals("取消", dialog.getNegativeButton().getText().toString());
        dialog.getNegativeButton().performClick();
        // After both clicks the log reads "second;first;", so each button ran exactly one
        // listener, in the order of the clicks.
        assertEquals("second;first;", clicks.toString());
    }
}
