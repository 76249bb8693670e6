/*
 * Callback that a listener implements to be told of a scroll to the first position.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

public interface OnScrollFirstPositionListener {
    void onScrollToFirstPosition();
}
