package com.valdevan.faceim.gallery.single;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Grid cell whose height always follows its width. The lint suppression is needed because it
 * extends the platform ImageView rather than the AppCompat one.
 */
@SuppressLint("AppCompatCustomView")
public class SingleItemView extends ImageView {
    public SingleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // the width spec is used for both sides to keep the item square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
