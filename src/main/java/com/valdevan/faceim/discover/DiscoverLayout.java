/*
 * Root view of the discover screen, holding the header and content areas, which it finds by id
 * once inflation completes.
 */
package com.valdevan.faceim.discover;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valdevan.faceim.discover.content.ContentLayout;
import com.valdevan.faceim.discover.header.HeaderLayout;

/**
 * THe main layout for discover module
 */

public class DiscoverLayout extends LinearLayout{

    private HeaderLayout headerLayout;
    private ContentLayout contentLayout;
    public DiscoverLayout(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so these lookups cannot run in the
        // constructor.
        headerLayout=findViewById(R.id.header_layout);
        contentLayout=findViewById(R.id.content_layout);
    }
}
