/*
 * Tip dialog that shows a title, an image and text with a single button. Values set before show
 * are stored and applied by initViews during onCreate, and later values go straight to the views.
 * The button reports onConfirm and then dismisses. Every dismiss, whichever path triggers it, then
 * reports onDismiss.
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

public class ImageTipsDialog extends Dialog {
    private static final String TAG = "ConfirmDialog";
    private TextView titleView, contentView;
    private String title;
    private Button cancelButton;
    private String mContent;
    private Context mContext;
    private ImageView imageView;
    private Drawable imageDrawable;

    private OnConfirmDialogBtnClkLsn listener;

    public void setOnConfirmListener(OnConfirmDialogBtnClkLsn listener) {
        this.listener = listener;
    }

    public ImageTipsDialog(@NonNull Context context) {
        super(context, R.style.edit_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tips_image_confirm_dialog);
        initViews();
        bindListeners();
    }

    /**
     * No OK button is looked up, so the layout's cancel button is the dialog's only action.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_edit_title);
        contentView = findViewById(R.id.tv_confirm_content);
        cancelButton = findViewById(R.id.btn_edit_dialog_cancel);
        imageView = findViewById(R.id.iv_tips_image);
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        }
        contentView.setText(mContent);
        titleView.setText(title);
    }

    public void setTextContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        } else {
            mContent = content;
        }
    }

    public void setImageResource(int resId) {
        // The drawable is resolved immediately and kept, so initViews can apply it when the image
        // view is created later.
        imageDrawable = mContext.getResources().getDrawable(resId);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            this.title = title;
        }
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so the listener always sees the confirm before
                // the onDismiss that follows.
                listener.onConfirm();
                dismiss();
            }
        });

    }

    /**
     * Android's Dialog.cancel also goes through dismiss, so onDismiss fires on back press and on
     * outside taps as well as on button taps and direct calls.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener.onDismiss();
    }

    public interface OnConfirmDialogBtnClkLsn {
        void onDismiss();

        void onConfirm();
    }
}
