/*
 * A FrameLayout row that pairs a title TextView with a SwitchButton, both looked up in
 * onFinishInflate. setTitle and setOnSwitch write to those views, so both need inflation to have
 * finished first. setOnSwitch passes the listener straight to the button, so toggling the button
 * calls it with the new checked state.
 */
package com.valdevan.faceim.chat.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.style.SwitchButton;

public class SwitchLayout extends FrameLayout {
    private TextView titleView;
    private SwitchButton switchButton;

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.item_title);
        switchButton = findViewById(R.id.item_switch);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setOnSwitch(SwitchButton.OnCheckedChangedListener onCheckedChangedListener) {
        switchButton.setOnCheckedChangedListener(onCheckedChangedListener);
    }
}
