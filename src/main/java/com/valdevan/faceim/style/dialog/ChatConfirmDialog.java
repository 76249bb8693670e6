/*
 * Confirm dialog with a title, content text and OK/Cancel buttons, styled with edit_dialog. Title
 * and content can be set before or after the dialog is shown. Each setter stores the value and
 * also writes it to the view once onCreate has looked the views up, and initViews applies any
 * stored values. OK only calls the confirm listener and leaves closing to it, while Cancel
 * dismisses.
 */
package com.valdevan.faceim.style.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.style.R;

public class ChatConfirmDialog extends Dialog {
    private static final String TAG = "ConfirmDialog";
    private TextView titleView, contentView;
    public String title;
    private Button okButton, cancelButton;
    private String mContent;
    private Context mContext;
    private boolean titleVisible;

    private OnConfirmDialogBtnClkLsn listener;

    public void setOnConfirmListener(OnConfirmDialogBtnClkLsn listener) {
        this.listener = listener;
    }

    /**
     * titleVisible is fixed here. When it is false, initViews removes the title with GONE, so the
     * title takes no space.
     */
    public ChatConfirmDialog(@NonNull Context context, boolean titleVisible) {
        super(context, R.style.edit_dialog);
        mContext = context;
        this.titleVisible = titleVisible;
    }

    /**
     * onCreate runs on the first show. initViews must come before bindListeners, which uses the
     * button fields that initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_confirm_dialog);
        initViews();
        bindListeners();

    }

    public void initViews() {
        titleView = findViewById(R.id.tv_edit_title);
        contentView = findViewById(R.id.tv_confirm_content);
        okButton = findViewById(R.id.btn_edit_dialog_ok);
        cancelButton = findViewById(R.id.btn_edit_dialog_cancel);
        contentView.setText(mContent);
        titleView.setText(title);
        if (!titleVisible) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * contentView is null until onCreate, so a value set earlier is applied later by initViews.
     */
    public void setContent(String content) {
        mContent = content;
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

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does not dismiss the dialog. The listener decides whether it closes.
                listener.onConfirm();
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
