/*
 * Shows a short toast from a string or a string resource id; both public show methods funnel into
 * showToastMessage. dpToPx rounds the same way as ToastProxy.dpToPx.
 */
package com.valdevan.faceim.service;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static final String TAG = "ToastUtil";

    public static void showToast(Context context,String msg) {
        showToastMessage(context,msg);
    }

    public static void showToastById(Context context,int msgId) {
        // The id is resolved through the given context, so an unknown id fails before any toast is
        // built.
        showToastMessage(context,context.getString(msgId));
    }

    private static void showToastMessage(Context context,String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
