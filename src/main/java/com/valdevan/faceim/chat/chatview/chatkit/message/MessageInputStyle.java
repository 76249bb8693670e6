/*
 * Fixed look of the message input: line limit, text sizes and colors, background, button size and
 * padding. parse just wraps the base Style. Each getter returns a constant, or converts a dp or sp
 * value to pixels with the current display metrics on every call.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valdevan.faceim.chat.chatview.chatkit.Style;

/**
 * Look of the message input. The input declares no attributes of its own, so every value is the
 * default below.
 */
class MessageInputStyle extends Style {

    private MessageInputStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static MessageInputStyle parse(Context context, AttributeSet attrs) {
        return new MessageInputStyle(context, attrs);
    }

    /**
     * applyDimension returns a float, and the cast truncates it. At a density of 2.625, 28dp is
     * 73.5, which becomes 73 px.
     */
    private int px(float value, int unit) {
        return (int) TypedValue.applyDimension(unit, value, resources.getDisplayMetrics());
    }

    int getInputMaxLines() {
        return 4;
    }

    /**
     * The hint and the starting text are both empty strings.
     */
    String getInputHint() {
        return "";
    }

    String getInputText() {
        return "";
    }

    int getInputTextSize() {
        return px(16, TypedValue.COMPLEX_UNIT_SP);
    }

    int getInputTextColor() {
        return Color.parseColor("#FF212121");
    }

    int getInputHintColor() {
        return Color.parseColor("#FF9E9E9E");
    }

    /**
     * A new white ColorDrawable is returned on each call, so no two inputs share one instance.
     */
    Drawable getInputBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    Drawable getInputCursorDrawable() {
        return null;
    }

    int getButtonWidth() {
        return px(28, TypedValue.COMPLEX_UNIT_DIP);
    }

    int getButtonHeight() {
        return px(28, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * All four input paddings are 0.
     */
    int getInputPaddingLeft() {
        return 0;
    }

    int getInputPaddingTop() {
        return 0;
    }

    int getInputPaddingRight() {
        return 0;
    }

    int getInputPaddingBottom() {
        return 0;
    }
}
