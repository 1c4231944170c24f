package com.brinetra.patientsyrs.improve.base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinetra.patientsyrs.utils.DialogUtils;

/**
 * Base of the screens: shows getContentViewId(), binds its views (ButterKnife), then calls
 * initAllMembersView. Also the progress, error and done dialogs of the screen.
 */
public abstract class NoAutoBaseActivity extends AppCompatActivity {
    private SweetAlertDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initAllMembersView(savedInstanceState);
    }

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * A progress dialog; while one is showing it is kept (with its first message).
     */
    public void showProgressing(String msg) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.showDialog(this, msg);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showError(String msg) {
        DialogUtils.showErrorDialog(this, msg);
    }

    public void showDoneDialog(String msg, DialogInterface.OnDismissListener listener) {
        DialogUtils.showDoneDialog(this, msg, listener);
    }
}
