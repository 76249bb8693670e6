/*
 * Declares one callback, onClipChanged, taking no arguments and returning nothing.
 */
package com.lm.fucamera.clip;

public interface ClipListener {
    void onClipChanged();
}
