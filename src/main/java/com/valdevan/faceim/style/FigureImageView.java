/*
 * An AppCompatImageView whose setGender keeps the given code, pads the picture on all four sides
 * and paints the background colour chosen from that code, so the colour shows as a thin frame
 * around the image.
 */
package com.valdevan.faceim.style;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A user's avatar, framed in the color of the user's gender ("M", "F", anything else neutral).
 */
public class FigureImageView extends AppCompatImageView {
    private String gender;

    public FigureImageView(Context context) {
        super(context);
    }

    public FigureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FigureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGender(String gender) {
        this.gender = gender;
        // The padding is 2 dp turned into pixels, truncated by the int cast: a density of 3.0
        // gives 6 px and a density of 1.5 gives 3 px.
        int padding = (int) (2 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        if ("M".equals(gender)) {
            setBackgroundColor(Color.rgb(0x42, 0xA5, 0xF5));
        } else if ("F".equals(gender)) {
            setBackgroundColor(Color.rgb(0xEC, 0x40, 0x7A));
        } else {
            setBackgroundColor(Color.GRAY);
        }
    }
}
