/*
 * Title bar of the gallery screen; GalleryActivity sets the cancel button's action.
 */
package com.valdevan.faceim.gallery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GalleryTitleLayout extends FrameLayout {

    private TextView cancelView;
    private TextView allView;;

    public GalleryTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are found only after inflation, so setOnCancelClick must not be called
        // before the view is inflated from XML.
        this.cancelView = findViewById(R.id.gallery_cancel);
        this.allView = findViewById(R.id.gallery_all);
    }

    public void setOnCancelClick(View.OnClickListener l) {
        cancelView.setOnClickListener(l);
    }


}
