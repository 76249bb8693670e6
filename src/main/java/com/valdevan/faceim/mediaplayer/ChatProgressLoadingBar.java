/*
 * Indeterminate ProgressBar whose startLoading and stopLoading set a loading flag together with
 * the visibility, using GONE when stopped so the bar takes no layout space.
 */
package com.valdevan.faceim.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator that is shown only while loading.
 */
public class ChatProgressLoadingBar extends ProgressBar {

    /**
     * Follows only startLoading and stopLoading; calling setVisibility directly leaves it
     * unchanged.
     */
    private boolean loading;

    public ChatProgressLoadingBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ChatProgressLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoading() {
        loading = true;
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading;
    }
}
