/*
 * Reads the styled attributes of a chat session list from XML into one bundle of colors, pixel
 * sizes, text styles and on/off switches for rows, avatars, the unread bubble and dividers.
 * Instances come only from fromAttributes. It builds the object through the private constructor,
 * fills every field from the ChatSessionList styleable with a resource or constant fallback,
 * recycles the TypedArray and returns the result. No field has a setter, so the values are fixed
 * once fromAttributes returns. The rest of the class is protected getters that other classes in
 * the package read.
 */
package com.valdevan.faceim.chat.chatview.chatkit.chatsession;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatkit.Style;

class ChatSessionListStyle extends Style {

    /**
     * Background for rows with unread messages; it pairs with sessionItemBackground, and both fall
     * back to transparent.
     */
    private int sessionUnreadItemBackground;
    /**
     * Switch for the message avatar whose pixel size is held in the two fields below; it defaults
     * to true when the attribute is absent.
     */
    private boolean messageAvatarEnabled;
    private int sessionMessageAvatarWidth;
    private int sessionMessageAvatarHeight;

    /**
     * Divider switch (default true), its color and its left and right paddings in pixels.
     */
    private boolean dividerEnabled;
    private int sessionDividerColor;
    private int sessionDividerLeftPadding;
    private int sessionDividerRightPadding;

    private int sessionAvatarWidth;
    private int sessionAvatarHeight;
    private int sessionItemBackground;

    /**
     * Unread bubble group: switch (default true), background and text colors, text size in pixels
     * and a Typeface style constant.
     */
    private boolean unreadBubbleEnabled;
    private int sessionUnreadBubbleBackgroundColor;
    private int sessionUnreadBubbleTextColor;
    private int sessionUnreadBubbleTextSize;
    private int sessionUnreadBubbleTextStyle;

    /**
     * Text styles in the title, message and date groups are ints read with getInt and default to
     * Typeface.NORMAL, so they hold Typeface constants such as BOLD.
     */
    private int sessionTitleTextColor;
    private int sessionTitleTextSize;
    private int sessionTitleTextStyle;

    /**
     * The unread variants carry a color and a style but no size, so read and unread text share one
     * size per group.
     */
    private int sessionUnreadTitleTextColor;
    private int sessionUnreadTitleTextStyle;

    private int sessionMessageTextColor;
    private int sessionMessageTextSize;
    private int sessionMessageTextStyle;

    private int sessionUnreadMessageTextColor;
    private int sessionUnreadMessageTextStyle;

    private int sessionDateColor;
    private int sessionDateSize;
    private int sessionDateStyle;

    private int sessionUnreadDateColor;
    private int sessionUnreadDateStyle;


    /**
     * Each attribute is read with a fallback: colors come from color resources through the
     * inherited getColor, sizes from dimension resources, styles default to Typeface.NORMAL and
     * switches to true. For example, if a layout sets only sessionTitleTextSize to 18sp, that
     * becomes 54 pixels at a scale of 3, and every other field takes its fallback.
     */
    static ChatSessionListStyle fromAttributes(Context context, AttributeSet attrs) {
        /**
         * 为ChatSessionListStyle对象赋初始值，其中调用了父类的构造函数用来设置对应的属性参数
         */
        ChatSessionListStyle appearance = new ChatSessionListStyle(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatSessionList);

        // Read and unread rows both fall back to transparent, so without attributes the two
        // backgrounds look the same.
        appearance.sessionItemBackground = a.getColor(R.styleable.ChatSessionList_sessionItemBackground, appearance.getColor(R.color.transparent));
        appearance.sessionUnreadItemBackground = a.getColor(R.styleable.ChatSessionList_sessionUnreadItemBackground, appearance.getColor(R.color.transparent));

        appearance.sessionTitleTextColor = a.getColor(R.styleable.ChatSessionList_sessionTitleTextColor, appearance.getColor(R.color.session_title_text));
        // getDimensionPixelSize turns both the attribute and the fallback resource into whole
        // pixels, so every size field is in the same unit.
        appearance.sessionTitleTextSize = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionTitleTextSize, context.getResources().getDimensionPixelSize(R.dimen.session_title_text_size));
        appearance.sessionTitleTextStyle = a.getInt(R.styleable.ChatSessionList_sessionTitleTextStyle, Typeface.NORMAL);

        // The unread title falls back to the same color resource as the read title; only an
        // explicit attribute makes them differ.
        appearance.sessionUnreadTitleTextColor = a.getColor(R.styleable.ChatSessionList_sessionUnreadTitleTextColor, appearance.getColor(R.color.session_title_text));
        appearance.sessionUnreadTitleTextStyle = a.getInt(R.styleable.ChatSessionList_sessionUnreadTitleTextStyle, Typeface.NORMAL);

        appearance.sessionMessageTextColor = a.getColor(R.styleable.ChatSessionList_sessionMessageTextColor, appearance.getColor(R.color.session_message_text));
        appearance.sessionMessageTextSize = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionMessageTextSize, context.getResources().getDimensionPixelSize(R.dimen.session_message_text_size));
        appearance.sessionMessageTextStyle = a.getInt(R.styleable.ChatSessionList_sessionMessageTextStyle, Typeface.NORMAL);

        // As with the title, read and unread message text share a fallback color.
        appearance.sessionUnreadMessageTextColor = a.getColor(R.styleable.ChatSessionList_sessionUnreadMessageTextColor, appearance.getColor(R.color.session_message_text));
        appearance.sessionUnreadMessageTextStyle = a.getInt(R.styleable.ChatSessionList_sessionUnreadMessageTextStyle, Typeface.NORMAL);

        appearance.sessionDateColor = a.getColor(R.styleable.ChatSessionList_sessionDateColor, appearance.getColor(R.color.chat_session_data_color));
        appearance.sessionDateSize = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionDateSize, context.getResources()
                .getDimensionPixelSize(R.dimen.session_date_text_size));
        appearance.sessionDateStyle = a.getInt(R.styleable.ChatSessionList_sessionDateStyle, Typeface.NORMAL);

        // The unread date falls back to session_date_text while the read date uses
        // chat_session_data_color, so these two can differ even with no attributes set.
        appearance.sessionUnreadDateColor = a.getColor(R.styleable.ChatSessionList_sessionUnreadDateColor, appearance.getColor(R.color.session_date_text));
        appearance.sessionUnreadDateStyle = a.getInt(R.styleable.ChatSessionList_sessionUnreadDateStyle, Typeface.NORMAL);

        // All three switches default to true, so the bubble, message avatar and divider are on
        // unless an attribute turns them off.
        appearance.unreadBubbleEnabled = a.getBoolean(R.styleable.ChatSessionList_sessionUnreadBubbleEnabled, true);
        appearance.sessionUnreadBubbleBackgroundColor = a.getColor(R.styleable.ChatSessionList_sessionUnreadBubbleBackgroundColor,
                appearance.getColor(R.color.session_unread_bubble));
        appearance.sessionUnreadBubbleTextColor = a.getColor(R.styleable.ChatSessionList_sessionUnreadBubbleTextColor, appearance.getColor(R.color.session_unread_text));
        appearance.sessionUnreadBubbleTextSize = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionUnreadBubbleTextSize, context
                .getResources().getDimensionPixelSize(R.dimen.session_unread_bubble_text_size));
        appearance.sessionUnreadBubbleTextStyle = a.getInt(R.styleable.ChatSessionList_sessionUnreadBubbleTextStyle, Typeface.NORMAL);

        appearance.sessionAvatarWidth = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionAvatarWidth, context.getResources()
                .getDimensionPixelSize(R.dimen.session_avatar_width));
        appearance.sessionAvatarHeight = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionAvatarHeight, context.getResources()
                .getDimensionPixelSize(R.dimen.session_avatar_height));

        appearance.messageAvatarEnabled = a.getBoolean(R.styleable.ChatSessionList_sessionMessageAvatarEnabled, true);
        appearance.sessionMessageAvatarWidth = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionMessageAvatarWidth, context
                .getResources().getDimensionPixelSize(R.dimen.session_last_message_avatar_width));
        appearance.sessionMessageAvatarHeight = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionMessageAvatarHeight, context
                .getResources().getDimensionPixelSize(R.dimen.session_last_message_avatar_height));

        appearance.dividerEnabled = a.getBoolean(R.styleable.ChatSessionList_sessionDividerEnabled, true);
        appearance.sessionDividerColor = a.getColor(R.styleable.ChatSessionList_sessionDividerColor, appearance.getColor(R.color.session_divider));
        appearance.sessionDividerLeftPadding = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionDividerLeftPadding, context.getResources()
                .getDimensionPixelSize(R.dimen.session_divider_margin_left));
        appearance.sessionDividerRightPadding = a.getDimensionPixelSize(R.styleable.ChatSessionList_sessionDividerRightPadding, context
                .getResources().getDimensionPixelSize(R.dimen.session_divider_margin_right));

        // recycle hands the TypedArray back for reuse, so it has to come after the last read; the
        // array must not be touched afterwards.
        a.recycle();

        return appearance;
    }

    /**
     * Private so that every instance goes through fromAttributes; Style receives the same context
     * and attrs.
     */
    private ChatSessionListStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The getters return stored values unchanged: sizes and paddings are pixels, colors are color
     * ints, styles are Typeface constants.
     */
    protected int getSessionTitleTextColor() {
        return sessionTitleTextColor;
    }

    protected int getSessionTitleTextSize() {
        return sessionTitleTextSize;
    }

    protected int getSessionTitleTextStyle() {
        return sessionTitleTextStyle;
    }

    protected int getSessionUnreadTitleTextColor() {
        return sessionUnreadTitleTextColor;
    }

    protected int getSessionUnreadTitleTextStyle() {
        return sessionUnreadTitleTextStyle;
    }

    protected int getSessionMessageTextColor() {
        return sessionMessageTextColor;
    }

    protected int getSessionMessageTextSize() {
        return sessionMessageTextSize;
    }

    protected int getSessionMessageTextStyle() {
        return sessionMessageTextStyle;
    }

    protected int getSessionUnreadMessageTextColor() {
        return sessionUnreadMessageTextColor;
    }

    protected int getSessionUnreadMessageTextStyle() {
        return sessionUnreadMessageTextStyle;
    }

    protected int getSessionDateColor() {
        return sessionDateColor;
    }

    protected int getSessionDateSize() {
        return sessionDateSize;
    }

    protected int getSessionDateStyle() {
        return sessionDateStyle;
    }

    protected int getSessionUnreadDateColor() {
        return sessionUnreadDateColor;
    }

    protected int getSessionUnreadDateStyle() {
        return sessionUnreadDateStyle;
    }

    /**
     * The bubble's colors and size are loaded whatever this switch says, so reading them while it
     * is false still gives their values.
     */
    protected boolean isUnreadBubbleEnabled() {
        return unreadBubbleEnabled;
    }

    protected int getSessionUnreadBubbleTextColor() {
        return sessionUnreadBubbleTextColor;
    }

    protected int getSessionUnreadBubbleTextSize() {
        return sessionUnreadBubbleTextSize;
    }

    protected int getSessionUnreadBubbleTextStyle() {
        return sessionUnreadBubbleTextStyle;
    }

    protected int getSessionUnreadBubbleBackgroundColor() {
        return sessionUnreadBubbleBackgroundColor;
    }

    protected int getSessionAvatarWidth() {
        return sessionAvatarWidth;
    }

    protected int getSessionAvatarHeight() {
        return sessionAvatarHeight;
    }

    /**
     * Divider color and paddings are likewise filled even when this is false.
     */
    protected boolean isDividerEnabled() {
        return dividerEnabled;
    }

    protected int getSessionDividerColor() {
        return sessionDividerColor;
    }

    protected int getSessionDividerLeftPadding() {
        return sessionDividerLeftPadding;
    }

    protected int getSessionDividerRightPadding() {
        return sessionDividerRightPadding;
    }

    protected int getSessionItemBackground() {
        return sessionItemBackground;
    }

    protected int getSessionUnreadItemBackground() {
        return sessionUnreadItemBackground;
    }

    /**
     * The avatar width and height below are set regardless of this switch.
     */
    protected boolean isMessageAvatarEnabled() {
        return messageAvatarEnabled;
    }

    protected int getSessionMessageAvatarWidth() {
        return sessionMessageAvatarWidth;
    }

    protected int getSessionMessageAvatarHeight() {
        return sessionMessageAvatarHeight;
    }
}
