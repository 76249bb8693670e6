/*
 * Vertical container for discover rows that inflates one ContentItemLayout for each item it is
 * given.
 */
package com.valdevan.faceim.discover.content;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valdevan.faceim.discover.R;

import java.util.List;

public class ContentLayout extends LinearLayout {
    public ContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends rows in list order without removing existing children, so a second call adds after
     * the earlier rows; an empty list adds nothing. Each row is inflated against this layout to
     * get its params, then added explicitly.
     */
    public void setContentItemList(List<ContentItem> contentItemList) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ContentItem contentItem : contentItemList) {
            ContentItemLayout contentItemLayout = (ContentItemLayout) inflater.inflate(R.layout.content_item_layout, this, false);
            contentItemLayout.setContentItem(contentItem);
            addView(contentItemLayout);
        }
    }
}
