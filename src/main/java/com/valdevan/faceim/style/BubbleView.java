/*
 * Styles a text view as a badge: a red GradientDrawable background with large rounded corners,
 * centred white text and small side padding.
 */
package com.valdevan.faceim.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Count badge: white text on a red pill.
 */
public class BubbleView extends AppCompatTextView {

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFF44336"));
        // A radius larger than half the view's height rounds the short ends fully, giving the pill
        // shape.
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Four density-independent pixels, converted to pixels, on the left and right only.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Works only while the background is still the GradientDrawable set in the constructor.
     */
    public void setBubbleColor(int color) {
        ((GradientDrawable) getBackground()).setColor(color);
    }
}
