/*
 * Base for fragments: onCreateView inflates getContentViewId() without attaching it and binds the
 * ButterKnife fields. onViewCreated then calls initAllMembersView, so subclasses can use the bound
 * views there. The calls arrive in order onAttach, onCreateView, onViewCreated, which also leaves
 * the context field set before the view exists. The dialog helpers pass getContext() to
 * DialogUtils. The progress and confirm dialogs are kept in fields, so the hide methods can close
 * whatever the show methods opened.
 */
package com.brinetra.patientsyrs.improve.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinetra.patientsyrs.utils.DialogUtils;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Base of the fragments inside a screen: inflates getContentViewId(), binds its views
 * (ButterKnife), then calls initAllMembersView. Also the fragment's dialogs.
 */
public abstract class BaseFragment extends Fragment {
    /** The host, kept from onAttach. */
    protected Context context;
    /**
     * Stays set after dismiss; showProgressing checks isShowing, not null, to decide whether to
     * make a new one.
     */
    private SweetAlertDialog progressDialog;
    private MaterialDialog confirmDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Bound before returning, so the fields are set by the time onViewCreated runs
        // initAllMembersView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAllMembersView(savedInstanceState);
    }

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * A progress dialog; while one is showing it is kept (with its first message).
     */
    public void showProgressing(String msg) {
        // Example: showProgressing("A") and then showProgressing("B") while A is up keeps A on
        // screen with text "A"; once A is dismissed, a new call makes a fresh dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.showDialog(getContext(), msg);
        }
    }

    public void hideProgressDialog() {
        // The isShowing check makes a second hide, or a hide after the user closed it, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showError(String msg) {
        DialogUtils.showErrorDialog(getContext(), msg);
    }

    public void showDoneDialog(String msg, DialogInterface.OnDismissListener listener) {
        DialogUtils.showDoneDialog(getContext(), msg, listener);
    }

    /**
     * As DialogUtils.showConfirmDialog: positiveText labels the button that runs positive.
     */
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                  View.OnClickListener negative, View.OnClickListener positive) {
        // Each call overwrites the field, so hideConfirmDialog can reach only the most recent
        // confirm dialog.
        confirmDialog = DialogUtils.showConfirmDialog(getContext(), title, message, positiveText, negativeText,
                negative, positive);
    }

    public void hideConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            // Cleared so a repeated hideConfirmDialog does nothing.
            confirmDialog = null;
        }
    }
}
