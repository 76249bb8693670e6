/*
 * A clickable span that keeps the standard link color but draws no underline.
 */
package com.valdevan.faceim.chat.chatview.chatkit.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text span drawn without the underline.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the link color and turns the underline on. Clearing the underline
        // afterwards keeps only the color.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
