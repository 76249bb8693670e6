/*
 * Single-action dialog that shows an item label and a delete entry. It is styled with
 * delete_dialog, stretched to full width at the centre, and given its own window animation on each
 * show. Tapping the delete view calls the listener, which is left to close the dialog. Tapping
 * outside cancels it.
 */
package com.valdevan.faceim.style.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdevan.faceim.style.R;

public class DeleteItemDialog extends Dialog {
    private static final String TAG = "EditDialog";
    private TextView itemTextView;
    private OnSessionDeleteClkLsn listener;
    private View deleteView;
    private String itemText;
    private String text;

    public void setOnSessionDeleteListener(OnSessionDeleteClkLsn listener) {
        this.listener = listener;
    }

    public DeleteItemDialog(@NonNull Context context) {
        super(context, R.style.delete_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_list);

        // Lets a tap outside the dialog close it without calling the delete listener.
        setCanceledOnTouchOutside(true);
        initViews();
        bindListeners();
    }

    public void initViews() {
        itemTextView = findViewById(R.id.tv_item_delete);
        itemTextView.setText(itemText);
        deleteView = findViewById(R.id.chat_delete_dialog);
    }

    public void bindListeners() {
        deleteView.setOnClickListener((view) -> {
            listener.onDelete();
        });
    }

    /**
     * Before onCreate the text is kept for initViews. After that it goes straight to the view and
     * the field is left unchanged.
     */
    public void setItemText(String itemText) {
        if (itemTextView != null) {
            itemTextView.setText(itemText);
        } else {
            this.itemText = itemText;
        }
    }

    /**
     * The window attributes are changed after super.show because onCreate runs inside show, and
     * only then is the content in place. The window becomes full width, wraps its content in
     * height, and sits centred.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Without a window there is nothing to size or animate, so the default layout is kept.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.delete_dialog_anim);          //设置窗口弹出动画
    }

    public interface OnSessionDeleteClkLsn {
        void onDelete();
    }
}
