/*
 * Confirm dialog with an optional title, content that may carry clickable links, and OK/Cancel
 * buttons. Values set before show are stored and applied by initViews during onCreate, and later
 * values go straight to the views. OK hands control to the confirm listener and closes the dialog
 * only when no listener is set, while Cancel always dismisses.
 */
package com.valdevan.faceim.style.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.style.R;

public class ConfirmDialog extends Dialog {
    private static final String TAG = "ConfirmDialog";
    private TextView titleView, contentView;
    public String title;
    private Button okButton, cancelButton;
    /**
     * Content is held as a CharSequence so that spanned text, including clickable spans, reaches
     * the TextView intact.
     */
    private CharSequence content;
    private Context mContext;
    private boolean titleVisible;

    private OnConfirmDialogBtnClkLsn listener;

    public void setOnConfirmListener(OnConfirmDialogBtnClkLsn listener) {
        this.listener = listener;
    }

    public ConfirmDialog(@NonNull Context context, boolean titleVisible) {
        super(context, R.style.edit_dialog);
        mContext = context;
        this.titleVisible = titleVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_dialog);
        initViews();
        bindListeners();
    }

    public void initViews() {
        titleView = findViewById(R.id.tv_edit_title);
        contentView = findViewById(R.id.tv_confirm_content);
        okButton = findViewById(R.id.btn_edit_dialog_ok);
        cancelButton = findViewById(R.id.btn_edit_dialog_cancel);
        contentView.setText(content);
        // LinkMovementMethod makes ClickableSpans in the content respond to taps. Without it,
        // links in the text would not react.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(title);
        if (!titleVisible) {
            // INVISIBLE keeps the space of the hidden title, so the layout height does not change
            // with titleVisible.
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Uses okButton and cancelButton, which are assigned only in initViews. It must therefore be
     * called after the dialog has been shown at least once.
     */
    public void setSingleButtonMode() {
        cancelButton.setVisibility(View.GONE);
        okButton.setBackgroundResource(R.drawable.selector_btn_upgrading);
    }

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open unless the listener dismisses it,
                // as showConfirmDialog's wrapper does.
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnConfirmDialogBtnClkLsn {
        void onConfirm();
    }
}
