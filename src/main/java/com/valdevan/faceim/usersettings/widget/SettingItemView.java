/*
 * Draws one settings row: a label at the start and a SwitchButton at the end, both vertically
 * centered and sized from XML attributes. Toggles on the switch arrive through onCheckedChanged,
 * which stores the new state and forwards it with the row's key to an optional listener, so one
 * listener can tell many rows apart.
 */
package com.valdevan.faceim.usersettings.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.style.SwitchButton;
import com.valdevan.faceim.usersettings.R;

public class SettingItemView extends FrameLayout implements SwitchButton.OnCheckedChangedListener{

    /**
     * Mirror of the switch state, updated by every setter and by the switch callback, and read by
     * isChecked().
     */
    private boolean checked;
    private SwitchButton switchButton;

    private OnSettingItemCheckedListener listener;
    private String key;

    public interface OnSettingItemCheckedListener {
        void onItemCheckedChanged(SettingItemView itemView, String key, boolean checked);
    }

    public SettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载自定义属性配置
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity, because display metrics come from its window manager;
        // any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        // 获取当前屏幕
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fallback sizes in pixels: at density 2.0 the switch defaults to 100 by 60 px, and half
        // the height, 30 px, becomes both the switch's right margin and the label's left margin.
        float buttonHeightDef = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics);
        float buttonWidthDef = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        int switchButtonWidth = (int) array.getDimension(R.styleable.SettingItemView_switchButtonWidth, buttonWidthDef);
        int switchButtonHeight = (int) array.getDimension(R.styleable.SettingItemView_switchButtonHeight, buttonHeightDef);
        int switchButtonMarginRight = (int) array.getDimension(R.styleable.SettingItemView_switchButtonMarginRight, buttonHeightDef / 2f);
        // May be null when the attribute is absent; it is passed to the listener unchanged.
        key = array.getString(R.styleable.SettingItemView_itemKey);

        LayoutParams params1 = new LayoutParams(
                switchButtonWidth, switchButtonHeight);
        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        params1.rightMargin = switchButtonMarginRight;

        switchButton = new SwitchButton(context);
        switchButton.setOnCheckedChangedListener(this);
        addView(switchButton, params1);

        String text = array.getString(R.styleable.SettingItemView_text);
        int textMarginLeft = (int) array.getDimension(R.styleable.SettingItemView_textMarginLeft, buttonHeightDef / 2);
        int textColor = array.getColor(R.styleable.SettingItemView_textColor, Color.WHITE);
        // Read as pixels, truncated to int, and applied with COMPLEX_UNIT_PX so the size is not
        // scaled a second time.
        int textSize = (int) array.getDimension(R.styleable.SettingItemView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, metrics));

        TextView textView = new TextView(context);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.leftMargin = textMarginLeft;
        params2.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(textView, params2);
        array.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The field is set directly, so isChecked() reflects the new value whether or not SwitchButton
     * calls back.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        switchButton.setChecked(checked);
    }

    public void setCheckedWithoutCallback(boolean checked) {
        this.checked = checked;
        switchButton.setCheckedSilently(checked);
    }

    public void setOnSettingItemCheckedListener(OnSettingItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        this.checked = checked;
        if (listener != null) {
            listener.onItemCheckedChanged(this, key, checked);
        }
    }
}
