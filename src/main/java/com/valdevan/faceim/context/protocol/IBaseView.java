package com.valdevan.faceim.context.protocol;

/**
 * Base of the views that presenters talk to.
 */
public interface IBaseView {
    default void showLoading() {
    }

    default void hideLoading() {
    }
}
