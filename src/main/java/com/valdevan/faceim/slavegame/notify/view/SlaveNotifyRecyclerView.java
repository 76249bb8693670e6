/*
 * A RecyclerView subclass that adds no behaviour; its three constructors pass straight to
 * RecyclerView so layouts can inflate it with or without attributes and a default style.
 */
package com.valdevan.faceim.slavegame.notify.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SlaveNotifyRecyclerView extends RecyclerView {
    public SlaveNotifyRecyclerView(Context context) {
        super(context);
    }

    public SlaveNotifyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlaveNotifyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
