/*
 * Runs the bottom bar of the multi-select gallery, which holds a preview button and a confirm
 * button. The holder sets the confirm label once, then updates the count and the enabled look
 * after each pick or unpick, and attaches the click listeners. Both buttons are looked up in
 * onFinishInflate, so every setter needs the bar to have been inflated first.
 */
package com.valdevan.faceim.gallery.multi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.gallery.R;

public class BottomLayout extends FrameLayout {
    private TextView previewButton;
    private TextView confirmButton;

    private String confirmText;

    public BottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A clickable bar takes the touches that land on it, so taps on the bar do not reach the
        // grid beneath it.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewButton = (TextView) findViewById(R.id.multi_bottom_preview_button);
        confirmButton = (TextView) findViewById(R.id.multi_bottom_confirm_button);
    }

    /**
     * A null label falls back to the multi_select string resource, so confirmText is set before
     * setCount reads it.
     */
    void setConfirmText(String text) {
        if (text == null) {
            confirmText = getResources().getString(R.string.multi_select);
        } else {
            confirmText = text;
        }
        confirmButton.setText(confirmText);
    }

    /**
     * Rebuilds the label from the stored base text each time, so counts never pile up; with
     * "Send", count 3 gives "Send 3" and count 0 gives "Send".
     */
    void setCount(int count) {
        if (count > 0) {
            confirmButton.setText(confirmText + " " + count);
        } else {
            confirmButton.setText(confirmText);
        }
    }

    void setOnConfirmClick(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Both buttons switch look together: the preview text colour and the confirm background change
     * as one.
     */
    void setPreviewButtonEnable(boolean enable) {
        previewButton.setEnabled(enable);
        if (enable) {
            int color = getResources().getColor(R.color.colorBright);
            previewButton.setTextColor(color);
            confirmButton.setBackgroundResource(R.drawable.multi_select_confirm_light_bg);
        } else {
            int color = getResources().getColor(R.color.colorInfo);
            previewButton.setTextColor(color);
            confirmButton.setBackgroundResource(R.drawable.multi_select_confirm_gray_bg);
        }
    }

    void setOnClickPreview(View.OnClickListener listener) {
        previewButton.setOnClickListener(listener);
    }
}
