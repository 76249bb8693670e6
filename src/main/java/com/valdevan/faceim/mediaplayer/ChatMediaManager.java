/*
 * Keeps one process-wide MediaPlayer and forwards its prepared, completion, error and buffering
 * events to whichever BaseChatVideoPlayer ChatVideoPlayerManager reports as current when each
 * event arrives. setCurrentUrl releases the previous player and builds a new one that prepares
 * asynchronously. The prepared flag blocks start, pause and the position queries until that
 * player's prepared callback runs. Looping and the surface are kept in static fields, so they
 * carry over to the next player created, and they are applied at once if a player exists. All
 * state lives in static fields with no locking.
 */
package com.valdevan.faceim.mediaplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Holds the single android.media.MediaPlayer and reports its events to the current player.
 */
public final class ChatMediaManager {

    /**
     * Used only to post the prepare-failure report of setCurrentUrl, so that report reaches the
     * current player on the main thread after setCurrentUrl has returned.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static MediaPlayer mediaPlayer;
    private static Object videoSource;
    private static Object currentUrl;
    private static boolean looping;
    /**
     * True only between the prepared callback of the current mediaPlayer and the next release;
     * outside that window start does nothing and position and duration read as 0.
     */
    private static boolean prepared;
    private static Surface surface;

    private ChatMediaManager() {
    }

    public static void setVideoSource(Object source) {
        videoSource = source;
    }

    public static Object getVideoSource() {
        return videoSource;
    }

    /**
     * Prepares a fresh media player on the URL for the current player.
     */
    public static void setCurrentUrl(Object url) {
        currentUrl = url;
        // Releasing first clears prepared and nulls the old player, so its late callbacks fail the
        // identity checks below; a null url therefore just stops playback.
        release();
        if (url == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            // A callback from a player that a newer setCurrentUrl has already replaced is ignored
            // here.
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            BaseChatVideoPlayer current = ChatVideoPlayerManager.getCurrentPlayer();
            if (current != null) {
                current.onMediaPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            BaseChatVideoPlayer current = ChatVideoPlayerManager.getCurrentPlayer();
            if (mp == mediaPlayer && current != null) {
                current.onMediaCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            BaseChatVideoPlayer current = ChatVideoPlayerManager.getCurrentPlayer();
            if (mp == mediaPlayer && current != null) {
                current.onMediaError(what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            BaseChatVideoPlayer current = ChatVideoPlayerManager.getCurrentPlayer();
            if (mp == mediaPlayer && current != null) {
                current.setBufferProgress(percent);
            }
        });
        try {
            player.setDataSource(url.toString());
            // A surface given earlier through setSurface is attached before preparing, so video
            // has somewhere to render.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // The failure is posted rather than reported at once, and the player == mediaPlayer
            // check drops it if another URL was set in between.
            mainHandler.post(() -> {
                BaseChatVideoPlayer current = ChatVideoPlayerManager.getCurrentPlayer();
                if (player == mediaPlayer && current != null) {
                    current.onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public static Object getCurrentUrl() {
        return currentUrl;
    }

    public static void setSurface(Surface newSurface) {
        surface = newSurface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(newSurface);
        }
    }

    public static void setLooping(boolean loop) {
        looping = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    public static void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public static long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public static long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public static void release() {
        // Cleared before the release, so that start, pause and the queries never reach a released
        // player.
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            // Nulled before release so that callbacks from the old player fail their mp ==
            // mediaPlayer checks.
            mediaPlayer = null;
            old.release();
        }
    }
}
