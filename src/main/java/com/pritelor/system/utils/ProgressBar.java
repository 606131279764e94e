package com.pritelor.system.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.pritelor.system.R;

/**
 * One modal progress dialog for the whole app. show replaces the one showing; dismissProgress is
 * safe to call when none is showing.
 */
public class ProgressBar {

    private static ProgressDialog progressDialog;

    /**
     * @param style "color" for the app's coloured dialog, anything else for the platform one
     */
    public static void show(Context context, String style, String message, boolean indeterminate, boolean cancelable) {
        dismissProgress();
        progressDialog = "color".equals(style) ? new ProgressDialog(context, R.style.MyAlertDialogStyle) : new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window that showed it is gone already
            }
        }
        progressDialog = null;
    }
}
