/*
 * Every display value (title, whether the title shows, body text, image, button label) is kept in
 * a field as well as in its view. A setter writes the field and touches the view only once
 * onCreate has looked the views up; onCreate then copies all fields into the views it has just
 * found. The one listener can be set at any time and serves both the button and the cancel hook,
 * and while it is null both do nothing.
 */
package com.valdevan.faceim.style.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.style.R;

/**
 * Image, optional title, text and one button. The button calls onConfirm; cancelling the dialog
 * (Back) calls onCancel. Values set before creation are applied when the views exist.
 */
public class SingleButtonImageDialog extends Dialog {
    private boolean titleVisible;
    private TextView titleView, contentView;
    private String title;
    private String mContent;
    private String buttonText;
    private Button okButton;
    private Context mContext;
    private ImageView imageView;
    private Drawable imageDrawable;

    private OnImageDialogConfirmClkLsn listener;

    public SingleButtonImageDialog(@NonNull Context context) {
        super(context, R.style.edit_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.single_button_image_confirm_dialog);
        titleView = findViewById(R.id.tv_edit_title);
        // titleVisible starts false, so the title stays GONE unless setTitleVisible(true) ran
        // first.
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        contentView = findViewById(R.id.tv_confirm_content);
        contentView.setText(mContent);
        imageView = findViewById(R.id.iv_tips_image);
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        }
        okButton = findViewById(R.id.btn_edit_dialog_ok);
        // A null label keeps the button text from the layout; title and content have no such guard
        // and are set even when null.
        if (buttonText != null) {
            okButton.setText(buttonText);
        }
        okButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // Runs only when the dialog is cancelled, not on a plain dismiss(), so closing the dialog
        // from code after a confirm does not also call onCancel.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setTextContent(String content) {
        mContent = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setImageResource(int resId) {
        // The drawable is stored so that onCreate can still apply it when this runs before the
        // views exist.
        imageDrawable = mContext.getResources().getDrawable(resId);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (okButton != null) {
            okButton.setText(buttonText);
        }
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnConfirmListener(OnImageDialogConfirmClkLsn listener) {
        this.listener = listener;
    }

    public interface OnImageDialogConfirmClkLsn {
        void onConfirm();

        void onCancel();
    }
}
