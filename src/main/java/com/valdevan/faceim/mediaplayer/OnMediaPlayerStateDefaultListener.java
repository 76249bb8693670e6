package com.valdevan.faceim.mediaplayer;

/**
 * Player state callbacks with empty defaults; override the ones needed.
 */
public class OnMediaPlayerStateDefaultListener {

    public void onPrepared() {
    }

    public void onCompletion() {
    }

    public void onRelease() {
    }
}
