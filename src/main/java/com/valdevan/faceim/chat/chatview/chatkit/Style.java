/*
 * Base for chat-view styles that keeps the context, its Resources and the view's AttributeSet for
 * subclasses. It offers helpers that resolve theme colors and load dimensions, colors and
 * drawables by resource ID, so subclasses can derive their defaults.
 */
package com.valdevan.faceim.chat.chatview.chatkit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valdevan.faceim.chat.R;

/**
 * 样式基类
 */

public abstract class Style {

    protected Context context;
    protected Resources resources;
    protected AttributeSet attributeSet;

    protected Style(Context context, AttributeSet attrs) {
        this.context = context;
        this.resources = context.getResources();
        this.attributeSet = attrs;
    }

    /**
     * These theme-color helpers each resolve one attribute through resolveAttrColor.
     */
    protected final int accentColor() {
        return resolveAttrColor(R.attr.colorAccent);
    }

    protected final int primaryColor() {
        return resolveAttrColor(R.attr.colorPrimary);
    }

    protected final int primaryDarkColor() {
        return resolveAttrColor(R.attr.colorPrimaryDark);
    }

    protected final int textPrimaryColor() {
        return resolveAttrColor(android.R.attr.textColorPrimary);
    }

    protected final int textHintColor() {
        return resolveAttrColor(android.R.attr.textColorHint);
    }

    protected final int resolveAttrColor(@AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        // Reads the one requested attribute into a single-entry TypedArray; getColor falls back to
        // 0 when it does not resolve.
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        int color = typedArray.getColor(0, 0);
        // Recycled right after reading, because the array must not be used again once it is
        // recycled.
        typedArray.recycle();
        return color;
    }

    protected final int getDimensionSize(@DimenRes int resId) {
        return resources.getDimensionPixelSize(resId); }

    protected final int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(context, resId); }

    protected final Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId); }

    /**
     * Makes the same ContextCompat.getDrawable call as getDrawable.
     */
    protected final Drawable getDrawableCompat(@DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId); }
}
