package com.brinetra.patientsyrs.improve.base;

import android.content.DialogInterface;

import com.brinetra.patientsyrs.utils.DialogUtils;

/**
 * Base of most screens: NoAutoBaseActivity's lifecycle and dialogs, plus an error dialog that
 * tells when it is closed.
 */
public abstract class BaseActivity extends NoAutoBaseActivity {

    public void showError(String msg, DialogInterface.OnDismissListener listener) {
        DialogUtils.showErrorDialog(this, msg, listener);
    }
}
