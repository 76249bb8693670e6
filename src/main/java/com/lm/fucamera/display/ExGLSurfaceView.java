/*
 * GLSurfaceView subclass that calls an optional listener before the base class handles detaching
 * from the window. In GLSurfaceView, that base handling shuts down the render thread.
 */
package com.lm.fucamera.display;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A GLSurfaceView that tells a listener when it is being detached from its window.
 */
public class ExGLSurfaceView extends GLSurfaceView {

    public interface OnDetachingFromWindowListener {
        void onDetached(View view);
    }

    private OnDetachingFromWindowListener detachingListener;

    public ExGLSurfaceView(Context context) {
        super(context);
    }

    public ExGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDetachingFromWindowListener(OnDetachingFromWindowListener listener) {
        this.detachingListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (detachingListener != null) {
            detachingListener.onDetached(this);
        }
        // The listener runs first, so it still sees the view attached and its GL thread alive;
        // calling super first would stop that thread before the listener runs.
        super.onDetachedFromWindow();
    }
}
