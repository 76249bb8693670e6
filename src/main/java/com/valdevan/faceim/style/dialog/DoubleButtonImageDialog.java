/*
 * Dialog with an optional title, an image, text and two buttons. Values set before show are stored
 * in fields and applied by initViews during onCreate, and values set afterwards go straight to the
 * views. OK only calls the confirm listener, leaving dismissal to it. Cancel calls cancel, so the
 * dialog closes without the confirm listener.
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

public class DoubleButtonImageDialog extends Dialog {
    private static final String TAG = "ConfirmDialog";
    private boolean titleVisible;
    private TextView titleView, contentView;
    private String title;
    private Button okButton, cancelButton;
    private String mContent;
    private Context mContext;
    private ImageView imageView;
    private Drawable imageDrawable;

    private OnImageDialogConfirmClkLsn listener;

    public DoubleButtonImageDialog(@NonNull Context context) {
        super(context, R.style.edit_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_button_image_confirm_dialog);
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_edit_title);
        // titleVisible defaults to false, so the title stays hidden unless setTitleVisible(true)
        // is called first.
        if (!titleVisible) {
            titleView.setVisibility(View.GONE);
        }
        contentView = findViewById(R.id.tv_confirm_content);
        cancelButton = findViewById(R.id.btn_edit_dialog_cancel);
        okButton = findViewById(R.id.btn_edit_dialog_ok);
        // cancel is used rather than dismiss so that any OnCancelListener set on the Dialog also
        // runs.
        cancelButton.setOnClickListener(v -> {
            cancel();
        });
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
        // The drawable is resolved immediately through mContext, so resId must name a drawable
        // resource. It is kept so that initViews can apply it if the image view does not exist
        // yet.
        imageDrawable = mContext.getResources().getDrawable(resId);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

    /**
     * Once the views exist, the text goes to the view only and the title field keeps its earlier
     * value.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            this.title = title;
        }
    }

    private void bindListeners() {
        // OK does not close the dialog. The listener, such as CommonDialogManager's wrapper,
        // dismisses it.
        okButton.setOnClickListener(v -> {
            listener.onConfirm();
        });

    }

    public void setOnConfirmListener(OnImageDialogConfirmClkLsn listener) {
        this.listener = listener;
    }

    /**
     * Works before or after show: the flag is read by initViews, and an existing title view is
     * updated at once.
     */
    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        if (titleView != null){
            if (visible){
                titleView.setVisibility(View.VISIBLE);
            }else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnImageDialogConfirmClkLsn {
        void onConfirm();
    }
}
