/*
 * A plain AppCompatEditText: each of the three constructors passes its arguments unchanged to the
 * matching superclass constructor, so the widget adds no behaviour of its own.
 */
package com.valdevan.faceim.style;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text input used for the phone number.
 */
public class DeleteableEditText extends AppCompatEditText {

    public DeleteableEditText(Context context) {
        super(context);
    }

    public DeleteableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
