/*
 * Plain TextView subclass; it is the root type of the inflated more_button view that expands the
 * card list.
 */
package com.valdevan.faceim.camera.multiperson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MoreButton extends TextView {
    public MoreButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
