/*
 * Dialog that asks for a line of text, with a title, an input field and OK/Cancel buttons. OK
 * passes the current input text to the listener without closing the dialog, and Cancel dismisses.
 * A hint set before show is kept and applied by initViews during onCreate.
 */
package com.valdevan.faceim.style.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdevan.faceim.style.R;

public class EditDialog extends Dialog {
    private static final String TAG = "EditDialog";
    private TextView titleView;
    private EditText inputView;
    private Button okButton, cancelButton;
    private String hint;
    private OnEditDialogBtnClkLsn listener;
    private Context mContext;

    public void setOnEditListener(OnEditDialogBtnClkLsn listener) {
        this.listener = listener;
    }

    public EditDialog(@NonNull Context context) {
        super(context, R.style.edit_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_dialog);
        initViews();
        bindListeners();
    }

    public void initViews() {
        titleView = findViewById(R.id.tv_edit_title);
        inputView = findViewById(R.id.et_dialog_input);
        okButton = findViewById(R.id.btn_edit_dialog_ok);
        cancelButton = findViewById(R.id.btn_edit_dialog_cancel);
        // A null or empty hint leaves whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
    }

    public void bindListeners() {
        okButton.setOnClickListener((view) -> {
            // getText().toString() yields "" when nothing was typed. The listener must dismiss the
            // dialog if it should close.
            listener.onConfirm(inputView.getText().toString());
        });
        cancelButton.setOnClickListener((view) -> {
            dismiss();
        });
    }

    /**
     * The hint is always stored, and the view is updated too once onCreate has created it.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (inputView != null) {
            inputView.setHint(this.hint);
        }
    }

    public interface OnEditDialogBtnClkLsn {
        void onConfirm(String message);
    }
}
