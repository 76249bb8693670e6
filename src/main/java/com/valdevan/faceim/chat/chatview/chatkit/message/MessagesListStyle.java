/*
 * Fixed styling for message rows. parse converts four sizes to pixels once, using the context's
 * display metrics, and stores them. Every getter reads those stored sizes or returns a constant,
 * so incoming and outcoming rows share the same text size, avatar size, bubble padding and colors.
 * Colors are parsed from hex strings and drawables are created anew on every call.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valdevan.faceim.chat.chatview.chatkit.Style;

/**
 * Look of the message rows. The list declares no attributes of its own, so every value is the
 * default below.
 */
public class MessagesListStyle extends Style {

    /**
     * Text size of the message body in pixels, set in parse from 16sp.
     */
    private int textSize;
    /**
     * Text size in pixels of the time shown on pictures, set in parse from 11sp.
     */
    private int timeTextSize;
    /**
     * Avatar width and height in pixels, for both incoming and outcoming rows.
     */
    private int avatarSize;
    /**
     * One padding, in pixels, used for all four sides of both bubble kinds.
     */
    private int bubblePadding;

    private MessagesListStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sizes are computed once here, so a display-metrics change after parse does not reach an
     * existing style.
     */
    static MessagesListStyle parse(Context context, AttributeSet attrs) {
        MessagesListStyle style = new MessagesListStyle(context, attrs);
        // With a scaled density of 3, 16sp gives 48 px, and 11sp gives 33 px for the time.
        style.textSize = dp(context, 16, TypedValue.COMPLEX_UNIT_SP);
        style.timeTextSize = dp(context, 11, TypedValue.COMPLEX_UNIT_SP);
        style.avatarSize = dp(context, 40, TypedValue.COMPLEX_UNIT_DIP);
        style.bubblePadding = dp(context, 10, TypedValue.COMPLEX_UNIT_DIP);
        return style;
    }

    /**
     * Despite its name this converts from whatever unit is passed, sp or dp, and truncates to an
     * int.
     */
    private static int dp(Context context, float value, int unit) {
        return (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns null: this style gives no date header pattern.
     */
    public String getDateHeaderFormat() {
        return null;
    }

    public int getIncomingAvatarWidth() {
        return avatarSize;
    }

    public int getIncomingAvatarHeight() {
        return avatarSize;
    }

    public int getOutcomingAvatarWidth() {
        return avatarSize;
    }

    public int getOutcomingAvatarHeight() {
        return avatarSize;
    }

    public int getIncomingBubblePaddingLeft() {
        return bubblePadding;
    }

    public int getIncomingBubblePaddingTop() {
        return bubblePadding;
    }

    public int getIncomingBubblePaddingRight() {
        return bubblePadding;
    }

    public int getIncomingBubblePaddingBottom() {
        return bubblePadding;
    }

    public int getOutcomingBubblePaddingLeft() {
        return bubblePadding;
    }

    public int getOutcomingBubblePaddingTop() {
        return bubblePadding;
    }

    public int getOutcomingBubblePaddingRight() {
        return bubblePadding;
    }

    public int getOutcomingBubblePaddingBottom() {
        return bubblePadding;
    }

    /**
     * Both sides share one text color, parsed from its hex string on every call.
     */
    public int getIncomingTextColor() {
        return Color.parseColor("#FF212121");
    }

    public int getOutcomingTextColor() {
        return Color.parseColor("#FF212121");
    }

    public int getIncomingTextSize() {
        return textSize;
    }

    public int getOutcomingTextSize() {
        return textSize;
    }

    public int getIncomingTextStyle() {
        return Typeface.NORMAL;
    }

    public int getOutcomingTextStyle() {
        return Typeface.NORMAL;
    }

    /**
     * Only web addresses in message text are turned into links.
     */
    public int getTextAutoLinkMask() {
        return Linkify.WEB_URLS;
    }

    public int getIncomingTextLinkColor() {
        return Color.parseColor("#FF1976D2");
    }

    public int getOutcomingTextLinkColor() {
        return Color.parseColor("#FF1976D2");
    }

    public int getIncomingImageTimeTextColor() {
        return Color.WHITE;
    }

    public int getOutcomingImageTimeTextColor() {
        return Color.WHITE;
    }

    public int getIncomingImageTimeTextSize() {
        return timeTextSize;
    }

    public int getOutcomingImageTimeTextSize() {
        return timeTextSize;
    }

    public int getIncomingImageTimeTextStyle() {
        return Typeface.NORMAL;
    }

    public int getOutcomingImageTimeTextStyle() {
        return Typeface.NORMAL;
    }

    /**
     * Each call creates a new transparent drawable, so the rows never share an overlay instance.
     */
    public Drawable getIncomingImageOverlayDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public Drawable getOutcomingImageOverlayDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public int getImageTimeTextColor() {
        return Color.WHITE;
    }

    /**
     * This is the same stored time size that the per-side getters return.
     */
    public int getImageTimeTextSize() {
        return timeTextSize;
    }

    public int getImageTimeTextStyle() {
        return Typeface.NORMAL;
    }

    /**
     * A fully transparent overlay behind the time on pictures, created anew for each call.
     */
    public Drawable getImageOverlayBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
