/*
 * Plain frame container for the discover header that adds no behavior; HeaderPresenter looks it up
 * by id and finds the avatar inside it.
 */
package com.valdevan.faceim.discover.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header area of the discover layout
 */

public class HeaderLayout extends FrameLayout {

    public HeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
