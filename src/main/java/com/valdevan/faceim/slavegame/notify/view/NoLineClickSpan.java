/*
 * A clickable span that draws in the paint's link colour without an underline; its click does
 * nothing unless a subclass overrides it.
 */
package com.valdevan.faceim.slavegame.notify.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);    //去除超链接的下划线
    }

    @Override
    public void onClick(View view) {
    }
}
