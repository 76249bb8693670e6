/*
 * Drives one player view through its states, with ChatVideoPlayerManager tracking which player
 * owns the shared ChatMediaManager. A typical run: setUp resets to state 0; startVideo moves
 * through 101 to 1 and calls onPlayStateChanged, where the subclass sets the source up.
 * onMediaPrepared starts playback at 3 and a progress loop, which stops again on pause (5),
 * completion (6), error (7) or release. Subclasses supply the layout, the loading indicator and
 * the on-hooks.
 */
package com.valdevan.faceim.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the video player views: one source, the play state machine and the MediaPlayer events
 * relayed by ChatMediaManager. States: 0 normal, 1 preparing, 101 start requested, 3 playing,
 * 5 paused, 6 completed, 7 error. Modes: 0 normal, 1 list, 2 fullscreen, 3 tiny.
 */
public abstract class BaseChatVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    protected int playerMode = 0;
    protected int playState = 0;
    /**
     * Set by startPlayback and cleared by prepareRetry; tells the subclass whether the source
     * still has to be set up.
     */
    protected boolean needsSetup;
    protected View playButton;
    protected ViewGroup surfaceContainer;
    protected Object videoSource;
    /**
     * Index handed to ChatUtils.getSourceUrl to pick the URL from videoSource; setUp resets it to
     * 0.
     */
    protected int sourceIndex = 0;
    protected boolean allowMobileData;
    protected boolean isRemote;
    private OnMediaPlayerStateDefaultListener stateListener;
    private TextureView textureView;

    /**
     * Runs every 300ms only while the state is 3; a post after any other state ends the loop.
     * Progress is computed in long, e.g. position 1500 and duration 6000 give 1500 * 100 / 6000 =
     * 25. A zero duration gives 0.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playState == 3) {
                long position = ChatMediaManager.getCurrentPosition();
                long duration = ChatMediaManager.getDuration();
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                onProgressUpdate(progress, position, duration);
                postDelayed(this, 300);
            }
        }
    };

    public BaseChatVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public BaseChatVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * Inflates the subclass layout into this view; the surface container takes both clicks and
     * touches.
     */
    public void init(Context context) {
        inflate(context, getLayoutId(), this);
        playButton = findViewById(R.id.start);
        surfaceContainer = findViewById(R.id.surface_container);
        if (surfaceContainer != null) {
            surfaceContainer.setOnClickListener(this);
            surfaceContainer.setOnTouchListener(this);
        }
    }

    /**
     * Sets the source; mode is one of the player modes.
     */
    public void setUp(String url, boolean isRemote, int mode, String title) {
        // A player re-set up while it owns the media player gives the media player up first.
        if (ChatVideoPlayerManager.getCurrentPlayer() == this) {
            release();
        }
        this.videoSource = url;
        this.isRemote = isRemote;
        this.sourceIndex = 0;
        setPlayerMode(mode);
        setPlayState(0);
        onVideoReset();
        // The second code 0, unlike the hashCode() passed by startPlayback, marks this as setup
        // only, not a start.
        onPlayStateChanged(new Object[0], hashCode(), 0);
        onVideoAutoComplete();
    }

    public void startVideo() {
        setPlayState(101);
        startPlayback();
    }

    /**
     * Claims the media player; setup of the source runs from onPlayStateChanged.
     */
    protected void startPlayback() {
        needsSetup = true;
        setPlayState(1);
        onPlayStateChanged(new Object[0], hashCode(), hashCode());
    }

    /**
     * Installs a fresh texture view, then hands the source and its chosen URL to ChatMediaManager
     * and shows loading until onMediaPrepared.
     */
    protected void setupPlayer() {
        addTextureView();
        ChatMediaManager.setVideoSource(videoSource);
        ChatMediaManager.setCurrentUrl(ChatUtils.getSourceUrl(videoSource, sourceIndex));
        setShowLoading(true);
        onSeekStart(0, 0);
    }

    /**
     * Each call drops the previous texture view. The surface reaches ChatMediaManager only while
     * this player is the current one, so a replaced player's texture never takes over output.
     */
    private void addTextureView() {
        if (surfaceContainer == null) {
            return;
        }
        surfaceContainer.removeAllViews();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (ChatVideoPlayerManager.getCurrentPlayer() == BaseChatVideoPlayer.this) {
                    ChatMediaManager.setSurface(new Surface(surfaceTexture));
                    onSurfaceUpdate();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        surfaceContainer.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected void resetForRetry() {
        ChatMediaManager.release();
        setPlayState(0);
        onVideoReset();
    }

    /**
     * Makes this the current player and gives it a new surface without asking for another source
     * setup.
     */
    protected void prepareRetry() {
        needsSetup = false;
        ChatVideoPlayerManager.setCurrentPlayer(this);
        addTextureView();
    }

    public void setPlayState(int state) {
        this.playState = state;
    }

    public int getPlayState() {
        return playState;
    }

    public void showMobileDataTip() {
        setPlayState(0);
    }

    public void setAllowMobileData(boolean allowMobileData) {
        this.allowMobileData = allowMobileData;
    }

    public void setLooping(boolean looping) {
        ChatMediaManager.setLooping(looping);
    }

    public void setPlayerStateListener(OnMediaPlayerStateDefaultListener listener) {
        this.stateListener = listener;
    }

    /**
     * The shared media player is released only when this player owns it, so releasing an idle
     * player leaves another one playing.
     */
    public void release() {
        removeCallbacks(progressTask);
        if (ChatVideoPlayerManager.getCurrentPlayer() == this) {
            ChatMediaManager.release();
            ChatVideoPlayerManager.clear(this);
        }
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
        setPlayState(0);
        onVideoReset();
        onRelease();
    }

    /** Called when another player takes the media player over. */
    void onReplaced() {
        removeCallbacks(progressTask);
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
        setPlayState(0);
        onVideoReset();
        onVideoAutoComplete();
        onRelease();
    }

    /**
     * The media player is started before the state becomes 3, and the progress loop is posted
     * after, so its first run sees state 3.
     */
    void onMediaPrepared() {
        ChatMediaManager.start();
        onVideoPrepared();
        setPlayState(3);
        onVideoPlaying();
        post(progressTask);
        if (stateListener != null) {
            stateListener.onPrepared();
        }
    }

    void onMediaCompletion() {
        removeCallbacks(progressTask);
        setPlayState(6);
        onVideoComplete();
        if (stateListener != null) {
            stateListener.onCompletion();
        }
    }

    /**
     * State 7 makes the start button restart playback, the same as after completion.
     */
    void onMediaError(int what, int extra) {
        removeCallbacks(progressTask);
        setPlayState(7);
        onVideoStopped();
    }

    /** Layout hook: the player was set up, or starts playing and needs its source set up. */
    public void onPlayStateChanged(Object[] mediaPlayerCompat, int surfaceHashCode, int currentSurfaceCode, Object... surfaceTexture) {
    }

    public void onVideoPrepared() {
    }

    public void onVideoPlaying() {
    }

    public void onVideoStopped() {
    }

    /** A paused video stays paused until the start button resumes it. */
    public void onVideoPaused() {
        removeCallbacks(progressTask);
        // Set directly, without setPlayState, so subclass overrides of setPlayState don't see the
        // pause.
        playState = 5;
    }

    public void onVideoAutoComplete() {
    }

    public void onVideoComplete() {
    }

    public void onVideoReset() {
    }

    public void onSeekStart(int msec, long duration) {
    }

    public void onProgressUpdate(int progress, long position, long duration) {
    }

    public void setBufferProgress(int bufferProgress) {
    }

    public void onProgressDetail(float preProgress, String duration, long transferRate, String items, long k) {
    }

    public void onBufferStart() {
    }

    public void onBufferEnd() {
    }

    public void setPlayerMode(int mode) {
        this.playerMode = mode;
    }

    public void onSurfaceUpdate() {
    }

    public void onRelease() {
        if (stateListener != null) {
            stateListener.onRelease();
        }
    }

    public void onClickBase() {
    }

    public abstract void setShowLoading(boolean showLoading);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * The start button pauses a playing video, resumes a paused one and replays a completed one; the
     * subclass starts a video in state 0.
     */
    @Override
    public void onClick(View v) {
        onClickBase();
        if (v.getId() != R.id.start_layout) {
            return;
        }
        // Pause and resume act only for the player that owns the media player; a completed or
        // failed one restarts through startPlayback.
        if (playState == 3 && ChatVideoPlayerManager.getCurrentPlayer() == this) {
            pauseVideo();
        } else if (playState == 5 && ChatVideoPlayerManager.getCurrentPlayer() == this) {
            ChatMediaManager.start();
            setPlayState(3);
            onVideoPlaying();
            post(progressTask);
        } else if (playState == 6 || playState == 7) {
            setPlayState(101);
            startPlayback();
        }
    }

    private void pauseVideo() {
        ChatMediaManager.pause();
        onVideoPaused();
    }

    public static void pauseCurrentVideo() {
        BaseChatVideoPlayer player = ChatVideoPlayerManager.getCurrentPlayer();
        if (player != null && player.playState == 3) {
            player.pauseVideo();
        }
    }

    /**
     * ChatMediaManager is released even when no player is current.
     */
    public static void releaseAll() {
        BaseChatVideoPlayer player = ChatVideoPlayerManager.getCurrentPlayer();
        if (player != null) {
            player.release();
        }
        ChatMediaManager.release();
    }

    public static void releaseAllVideos() {
        releaseAll();
    }

    /**
     * Only pauses a playing video; the media player stays claimed, so onClick can resume it later.
     */
    public static void onHostPause() {
        pauseCurrentVideo();
    }
}
