/*
 * One discover row that shows a ContentItem's title and image and runs its click action.
 * setContentItem fills the row once inflation has bound the child views.
 */
package com.valdevan.faceim.discover.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdevan.faceim.discover.R;

/**
 * The layout of a single discover content row
 */

public class ContentItemLayout extends ConstraintLayout {

    private TextView titleView;
    private ImageView contentImageView;

    public ContentItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.item_title_view);
        contentImageView = findViewById(R.id.item_content_image_view);
    }

    /**
     * Must be called after onFinishInflate, because the views are null before it. The drawable is
     * resolved from its resource id, then Glide loads it into the image. Only the image, not the
     * whole row, takes the tap, and a null clickListener would throw when it is tapped.
     */
    void setContentItem(ContentItem contentItem) {

        titleView.setText(contentItem.titleRes);
        Drawable drawable = ContextCompat.getDrawable(getContext(), contentItem.imageRes);
        Glide.with(getContext()).load(drawable).into(contentImageView);
        contentImageView.setOnClickListener(v -> contentItem.clickListener.onClick());
    }


}
