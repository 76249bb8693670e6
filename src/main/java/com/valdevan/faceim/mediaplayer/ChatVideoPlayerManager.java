package com.valdevan.faceim.mediaplayer;

/**
 * The one player that owns the media player at a time.
 */
public final class ChatVideoPlayerManager {

    private static BaseChatVideoPlayer currentPlayer;

    private ChatVideoPlayerManager() {
    }

    /**
     * A player taking over releases the one that played before.
     */
    public static void setCurrentPlayer(BaseChatVideoPlayer player) {
        BaseChatVideoPlayer previous = currentPlayer;
        currentPlayer = player;
        if (previous != null && previous != player) {
            previous.onReplaced();
        }
    }

    public static BaseChatVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    static void clear(BaseChatVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }
}
