/*
 * Each method builds its dialog and shows it at once. Results come back either through listeners
 * or, for the progress, done and confirm dialogs, through the returned dialog, which the caller
 * must dismiss. The list and date dialogs hand their result to IOnSelectedListener and
 * IOnGetDateListener on the button or date-set event, not when the dialog opens.
 */
package com.brinetra.patientsyrs.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.lazylibrary.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The app's dialogs: progress, error and done (SweetAlert), confirm (MaterialDialog), a list to
 * pick one item from, and a date picker.
 */
public class DialogUtils {

    public interface IOnSelectedListener {
        /**
         * showListDialog passes the chosen item, which is always one of the Strings it was given.
         */
        void onSelected(Object result);
    }

    public interface IOnGetDateListener {
        /**
         * @param date the picked date as DateUtil.FORMAT_YMD_CN ("yyyy年MM月dd日")
         */
        void onGetDate(String date);
    }

    /**
     * A progress dialog that the user cannot cancel; the caller dismisses it.
     */
    public static SweetAlertDialog showDialog(Context context, String msg) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText(msg);
        // With cancelable set to false, neither the back key nor a tap outside closes the dialog,
        // so a caller that loses the returned dialog leaves the progress on screen.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void showErrorDialog(Context context, String msg) {
        // A null listener means nothing is called when the dialog closes.
        showErrorDialog(context, msg, null);
    }

    public static void showErrorDialog(Context context, String msg, DialogInterface.OnDismissListener listener) {
        // The dialog is not returned to the caller, so only the user's own action closes it, and
        // the listener then runs.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(msg);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    public static SweetAlertDialog showDoneDialog(Context context, String msg) {
        return showDoneDialog(context, msg, null);
    }

    public static SweetAlertDialog showDoneDialog(Context context, String msg, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(msg);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * positiveText labels the button that runs positive; negativeText the one that runs negative.
     * Neither listener closes the dialog by itself: the caller dismisses the returned dialog.
     */
    public static MaterialDialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                                   String negativeText, View.OnClickListener negative,
                                                   View.OnClickListener positive) {
        // Note the parameter order: negative comes before positive in the signature, while the
        // buttons are wired by name, so swapping the arguments swaps the actions.
        MaterialDialog dialog = new MaterialDialog(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative);
        dialog.show();
        return dialog;
    }

    /**
     * One item to choose (the first is checked at start); okText hands the checked item to
     * listener.
     */
    public static void showListDialog(Context context, String title, final List<String> items, String okText,
                                      String cancelText, final IOnSelectedListener listener) {
        // A one-element array lets the anonymous click listener update the checked index, because
        // a captured local must be effectively final.
        final int[] checked = {0};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the last row clicked, or the first row if none was; the AlertDialog
                        // closes itself after this button.
                        listener.onSelected(items.get(checked[0]));
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    /**
     * A date picker opened on today.
     */
    public static void showDateDialog(Context context, final IOnGetDateListener listener, FragmentManager manager) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker's month is zero-based like Calendar's, so it passes through
                // unchanged; a picker month of 0 is January in both.
                picked.set(year, month, dayOfMonth);
                // Formats with the device's default locale and hands the text to the listener.
                listener.onGetDate(new SimpleDateFormat(DateUtil.FORMAT_YMD_CN).format(picked.getTime()));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
