/*
 * Static helpers that build, configure and show the style dialogs in one call. Each helper wraps
 * the caller's listener so that null can be passed, and closes the dialog itself after the confirm
 * callback, so callers need not dismiss. All setters run before show, while the dialogs' views do
 * not exist yet. They therefore rely on each dialog keeping the values until its onCreate applies
 * them.
 */
package com.valdevan.faceim.style.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class CommonDialogManager {
    private static final String TAG = "CommonDialogManager";

    /**
     * ConfirmDialog's OK button calls this wrapper instead of dismissing, so the dismiss inside
     * the wrapper is what closes the dialog after a confirm.
     */
    public static void showConfirmDialog(@Nullable Context context, String content, boolean titleVisible, String title, ConfirmDialog.OnConfirmDialogBtnClkLsn confirmListener) {
        ConfirmDialog dialog = new ConfirmDialog(context, titleVisible);
        dialog.setContent(content);
        dialog.setTitle(title);
        dialog.setOnConfirmListener(() -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showImageTipsDialog(@NonNull Context context, String content, String title, int imageResId, ImageTipsDialog.OnConfirmDialogBtnClkLsn listener) {
        ImageTipsDialog dialog = new ImageTipsDialog(context);
        dialog.setTextContent(content);
        dialog.setTitle(title);
        // ImageTipsDialog calls onDismiss from its dismiss override, so the method is needed even
        // though this helper has nothing to do there.
        dialog.setOnConfirmListener(new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {

            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.setImageResource(imageResId);
        dialog.show();
    }

    /**
     * Shows the message under the image with an empty title and no listener, so the button simply
     * closes the dialog.
     */
    public static void showImageTipsDialog(Context context, int num, int imageId, String message) {
        showImageTipsDialog(context, message, "", imageId, null);
    }

    public static void showDoubleButtonImageDialog(Context context, String title, String content, int imageId, DoubleButtonImageDialog.OnImageDialogConfirmClkLsn listener) {
        DoubleButtonImageDialog dialog = new DoubleButtonImageDialog(context);
        dialog.setImageResource(imageId);
        // A null or empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            dialog.setTitleVisible(false);
        } else {
            dialog.setTitleVisible(true);
            dialog.setTitle(title);
        }
        dialog.setTextContent(content);
        dialog.setOnConfirmListener(new DoubleButtonImageDialog.OnImageDialogConfirmClkLsn() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Passes an empty button text, which the overload below skips, so the dialog keeps its default
     * button label.
     */
    public static void showSingleButtonImageDialog(Context context, String title, String content, int imageId, SingleButtonImageDialog.OnImageDialogConfirmClkLsn listener) {
        showSingleButtonImageDialog(context, title, content, "", imageId, listener);
    }

    public static void showSingleButtonImageDialog(Context context, String title, String content, String buttonText, int imageId, SingleButtonImageDialog.OnImageDialogConfirmClkLsn listener) {
        SingleButtonImageDialog dialog = new SingleButtonImageDialog(context);
        dialog.setImageResource(imageId);
        if (TextUtils.isEmpty(title)) {
            dialog.setTitleVisible(false);
        } else {
            dialog.setTitleVisible(true);
            dialog.setTitle(title);
        }
        dialog.setTextContent(content);
        // The dialog's button text is changed only when a non-empty label is given.
        if (!TextUtils.isEmpty(buttonText)) {
            dialog.setButtonText(buttonText);
        }
        dialog.setOnConfirmListener(new SingleButtonImageDialog.OnImageDialogConfirmClkLsn() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
