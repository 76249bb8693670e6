/*
 * A FrameLayout row whose title TextView is looked up once inflation finishes. setTitle writes to
 * that view, so it can only be called after onFinishInflate has run.
 */
package com.valdevan.faceim.chat.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;

public class ClickItem extends FrameLayout {
    private TextView titleView;

    public ClickItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.item_title);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }
}
