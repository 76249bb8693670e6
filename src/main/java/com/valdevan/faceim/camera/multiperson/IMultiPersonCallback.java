/*
 * Receives card events by card position, plus show and hide changes of the card strip.
 */
package com.valdevan.faceim.camera.multiperson;

public interface IMultiPersonCallback {
    void onButtonClick(int position);

    void onProfileClick(int position);

    void onReportClick(int position);

    void onVisibilityChanged(boolean visible);
}
