package com.valdevan.faceim.context.protocol;

/**
 * A loading indicator that a screen shows while a request runs.
 */
public interface ILoadingView {
    void show();

    void hide();

    boolean isShowing();
}
