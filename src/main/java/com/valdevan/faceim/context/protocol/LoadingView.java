/*
 * Shows and hides a non-cancelable loading dialog for one activity. show builds the dialog on
 * first use and reuses it after that, so show and hide can be called any number of times in any
 * order.
 */
package com.valdevan.faceim.context.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * BaseActivity's loading indicator: a dialog holding a spinning progress bar. Calls on a finishing
 * activity are ignored.
 */
class LoadingView implements ILoadingView {
    private final Activity activity;
    private Dialog dialog;

    LoadingView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Skipped for a finishing activity. The dialog is built once with no title, a bare ProgressBar
     * and a transparent window background, so only the spinner appears. It is not cancelable, so
     * Back leaves it up until hide runs.
     */
    @Override
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hide() {
        // Does nothing when show never ran or the dialog is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
