/*
 * A chat video player view that turns the base player's callbacks into visibility changes for four
 * overlays: the start layout, loading bar, thumbnail and retry layout. Each callback, such as
 * onVideoPrepared or onVideoPaused, calls a show method that switches on playerMode and passes
 * four visibilities to applyLayoutVisibility. updateStartLayout then animates or hides the start
 * layout according to playState. Touch positions are shared between the thumbnail's own touch
 * listener and onTouch, and a downward drag past the threshold notifies the fling listener. Clicks
 * on the start and retry layouts need a source URL before playback starts or retries.
 */
package com.valdevan.faceim.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

public class SnapVideoPlayerStandard extends BaseChatVideoPlayer {
    private static final String TAG = "ChatVideoPlayerStandard";

    /**
     * 判定为向下滑动的阈值
     */
    private static final int flingThreshold = 50;

    public ImageView thumbView;
    public ImageView retryButton;
    public LinearLayout retryLayout;
    public ChatProgressLoadingBar loadingBar;

    private ProgressBar progressBar;
    private View startLayout;

    /**
     * This flag gates every startLoading call in this class; while it is false, the loading bar is
     * only ever stopped.
     */
    private boolean showLoading = false;

    /**
     * Both values are shared by the thumbnail's touch listener and onTouch, so a press recorded by
     * one handler is measured by the other.
     */
    private float touchDownY = 0;
    private float touchMoveY = 0;

    private OnMediaPlayCoverFlingListener coverFlingListener;

    public interface OnMediaPlayCoverFlingListener {
        void onCoverFling();
    }

    public void setCoverFlingListener(OnMediaPlayCoverFlingListener listener) {
        this.coverFlingListener = listener;
    }

    public SnapVideoPlayerStandard(Context context) {
        super(context);
    }

    public SnapVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Later methods use these views without null checks, so init must have run before any
        // callback or click reaches this player.
        this.thumbView = findViewById(R.id.thumb);
        this.loadingBar = findViewById(R.id.loading);
        this.retryButton = findViewById(R.id.retry_btn);
        this.retryLayout = findViewById(R.id.retry_layout);
        this.progressBar = findViewById(R.id.progress_chat_video);
        this.startLayout = findViewById(R.id.start_layout);
        this.thumbView.setOnClickListener(this);
        this.retryLayout.setOnClickListener(this);
        this.startLayout.setOnClickListener(this);
        // 覆盖层的touch事件监听
        this.thumbView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true only when the drag fires, which consumes that move.
                // Otherwise it returns false, so the thumbnail's own touch handling and its click
                // listener still run.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = event.getY();
                } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchMoveY = event.getY();
                    if(touchMoveY - touchDownY > flingThreshold) { // 判定为向下滑动
                        if(coverFlingListener != null) {
                            coverFlingListener.onCoverFling();
                        }
                        // After a fling, both values are reset to 0, so later moves in the same
                        // gesture are measured from 0 until the next press.
                        touchMoveY = 0;
                        touchDownY = 0;
                        Log.d(TAG, "touch fling");
                        return true;
                    }
                }
                Log.d(TAG, "touch thumbImageView");
                return false;
            }
        });
    }

    @Override
    public void onPlayStateChanged(Object[] mediaPlayerCompat, final int surfaceHashCode, final int currentSurfaceCode, Object... surfaceTexture) {
        super.onPlayStateChanged(mediaPlayerCompat, surfaceHashCode, currentSurfaceCode, surfaceTexture);
        // Button sizes come from dimension resources for each mode. Mode 3 hides all four overlays
        // instead, and any other mode changes nothing here.
        if (playerMode == 2) {
            setButtonSize((int)getResources().getDimension(R.dimen.media_player_start_button_w_h_fullscreen));
        } else if (playerMode == 0 || playerMode == 1) {
            setButtonSize((int)getResources().getDimension(R.dimen.media_player_start_button_w_h_normal));
        } else if (playerMode == 3) {
            applyLayoutVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE); // 所有层都隐藏
        }
        // The flag is cleared before setupPlayer runs, so registering as the current player and
        // setup happen once until needsSetup is set again.
        if(needsSetup) {
            needsSetup = false;
            ChatVideoPlayerManager.setCurrentPlayer(this);
            setupPlayer();
        }
    }

    /**
     * 设置播放 开始、loading 按钮的尺寸
     */
    public void setButtonSize(int size) {
        // The play button and the loading bar both become size by size pixels. Callers cast
        // getDimension's float to int, which truncates, so 48.7 becomes 48.
        ViewGroup.LayoutParams playButtonParams = playButton.getLayoutParams();
        playButtonParams.width = playButtonParams.height = size;
        // loading 的尺寸和播放按钮一致
        ViewGroup.LayoutParams loadingParams = loadingBar.getLayoutParams();
        loadingParams.width = loadingParams.height = size;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_video_player_layout_standard;
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        // This method only stores the flag; it takes effect at the next applyLayoutVisibility call
        // or seek start.
        this.showLoading = showLoading;
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();
        showPrepareLayout();
    }

    @Override
    public void onVideoPlaying() {
        super.onVideoPlaying();
        showPlayingLayout();
    }

    @Override
    public void onSeekStart(final int msec, final long duration) {
        super.onSeekStart(msec, duration);
        // The loading bar starts only when showLoading is set, while the start layout is hidden on
        // every seek.
        if (showLoading) {
            loadingBar.startLoading();
        }
        // seek时隐藏开始按钮
        startLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onVideoStopped() {
        super.onVideoStopped();
        this.hideAllLayouts();
    }

    @Override
    public void onVideoPaused() {
        super.onVideoPaused();
        showPausedLayout();
    }

    @Override
    public void onVideoAutoComplete() {
        super.onVideoAutoComplete();
        showNormalLayout();
    }

    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
        showCompleteLayout();
        // The bar is set full on completion, whatever value onProgressUpdate last passed.
        progressBar.setProgress(100);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        Log.d(TAG, "onTouch");
        int id = v.getId();
        // Only the surface container and the thumbnail are handled here, and other views go
        // straight to the base handler. A fling returns true before super.onTouch, so the base
        // class never sees that move.
        if(id == R.id.surface_container || id == R.id.thumb) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "onTouch ACTION_DOWN");
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMoveY = event.getY();
                    Log.d(TAG, "-----" + (touchMoveY - touchDownY));
                    if(touchMoveY - touchDownY > flingThreshold) { // 判定为向下滑动
                        if(coverFlingListener != null) {
                            coverFlingListener.onCoverFling();
                        }
                        touchMoveY = 0;
                        touchDownY = 0;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The steps run in this order: animate the start layout, keep playState at 3,
                    // pause the media manager, then run onVideoPaused. onVideoPaused applies the
                    // paused layout, and because playState is still 3 at that point,
                    // updateStartLayout starts the same animation again.
                    if(playState == 3) { // 暂停播放并显示开始按钮
                        showStartAnimation();
                        setPlayState(3);
                        Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                        ChatMediaManager.pause();
                        onVideoPaused();
                    }
                    break;
            }
        }
        return super.onTouch(v, event);
    }

    /**
     * 播放器开始按钮动画
     */
    private void showStartAnimation() {
        // The layout is made visible first so the animation can be seen. It scales from 1.4 times
        // to normal size over 200 ms, pivoting on the view's bottom-right corner because both
        // pivots are 1 relative to itself.
        startLayout.setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        startLayout.startAnimation(animationSet);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.start_layout) {
            // A missing source or a null URL at sourceIndex shows a toast and returns before any
            // state change.
            if(videoSource == null || ChatUtils.getSourceUrl(videoSource, sourceIndex) == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only states 0 and 6 act on a start click; in any other state the click has no
            // effect.
            if(playState == 0) {
                // URLs whose text starts with "file" or "/" count as local and skip the network
                // check. A remote URL with no Wi-Fi and allowMobileData false shows the mobile
                // data tip instead of playing.
                if(!ChatUtils.getSourceUrl(videoSource, sourceIndex).toString().startsWith("file") &&
                        !ChatUtils.getSourceUrl(videoSource, sourceIndex).toString().startsWith("/") && !ChatUtils.isWifiConnected(getContext()) && !allowMobileData) {
                    showMobileDataTip();
                    return;
                }
                setPlayState(101);
                startPlayback();
            } else if(playState == 6) {
                onStartOrPause();
            }
        } else if(id == R.id.surface_container) {
            Log.d(TAG, "onClick surface_container");
        } else if(id == R.id.retry_layout) {
            if(videoSource == null || ChatUtils.getSourceUrl(videoSource, sourceIndex) == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reset and retry preparation run before the media manager receives the source and
            // URL. onVideoPlaying then shows the playing layout while playState still holds its
            // old value, and only afterwards is the state set to 1.
            resetForRetry();
            prepareRetry();
            ChatMediaManager.setVideoSource(videoSource);
            ChatMediaManager.setCurrentUrl(ChatUtils.getSourceUrl(videoSource, sourceIndex));
            onVideoPlaying();
            setPlayState(1);
        }
    }

    @Override
    public void showMobileDataTip() {
        super.showMobileDataTip();
        // GONE is used rather than INVISIBLE, so the start layout and loading bar also give up
        // their space while the thumbnail and retry layout are shown.
        applyLayoutVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE); // 显示mobile data tip时隐藏开始按钮
    }

    public void onStartOrPause() {
        // The playing layout is shown only when playState is 1; in any other state the views stay
        // as they are.
        if(this.playState == 1) {
            showPlayingLayout();
        }
    }

    @Override
    public void onProgressUpdate(final int progress, final long position, final long duration) {
        super.onProgressUpdate(progress, position, duration);
        // A progress of zero is ignored, so the bar keeps its last value; only onVideoReset clears
        // it to 0.
        if (progress != 0) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void setBufferProgress(final int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        // The same rule applies to the secondary bar: a buffer progress of zero leaves the
        // previous value.
        if (bufferProgress != 0) {
            progressBar.setSecondaryProgress(bufferProgress);
        }
    }

    @Override
    public void onVideoReset() {
        super.onVideoReset();
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    /**
     * 显示默认界面
     */
    public void showNormalLayout() {
        // Modes 0 and 1 share one branch, and mode 2 differs only by hiding the thumbnail. Any
        // other mode, including 3, leaves every overlay as it was.
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
                updateStartLayout();
                break;
            case 2:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updateStartLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 显示暂停布局
     */
    public void showPausedLayout() {
        // Both branches show only the start layout; updateStartLayout then animates it for states
        // 3 and 6 or hides it for state 7.
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            case 2:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 播放完成后显示布局
     */
    public void showCompleteLayout() {
        // In every handled mode, the start layout and thumbnail are shown and the loading bar and
        // retry layout are hidden.
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            case 2:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 显示重试布局
     */
    public void showRetryLayout() {
        // In modes 0 to 2, only the start layout is made visible, and updateStartLayout may still
        // animate or hide it.
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            case 2:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏所有布局
     */
    public void hideAllLayouts() {
        // Unlike the show methods, this does not call updateStartLayout, so the start layout stays
        // hidden whatever playState is.
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 2:
                applyLayoutVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示视频加载好，将要播放的布局
     */
    public void showPrepareLayout() {
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            case 2:
                applyLayoutVisibility(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 正在播放时显示的布局
     */
    public void showPlayingLayout() {
        // The loading bar is requested visible here, but it animates only if showLoading is set.
        switch(playerMode) {
            case 0:
            case 1:
                applyLayoutVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            case 2:
                applyLayoutVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                updateStartLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 各布局可见性样式应用
     * @param startLayoutvisibility
     * @param loadingbarvisibility
     * @param imageviewvisibility
     * @param retryButtonvisibility
     */
    public void applyLayoutVisibility(int startLayoutvisibility, int loadingbarvisibility, int imageviewvisibility, int retryButtonvisibility) {
        // The parameter order is start layout, loading bar, thumbnail, retry layout. The loading
        // bar's visibility is never set directly: VISIBLE with showLoading starts it, and any
        // other value stops it.
        startLayout.setVisibility(startLayoutvisibility);
        if (loadingbarvisibility == View.VISIBLE && showLoading) {
            loadingBar.startLoading();
        } else {
            loadingBar.stopLoading();
        }
        thumbView.setVisibility(imageviewvisibility);
        retryLayout.setVisibility(retryButtonvisibility);
    }

    public void updateStartLayout() {
        // This runs after applyLayoutVisibility and overrides the start layout's visibility.
        // States 3 and 6 make it visible through the animation, state 7 hides it, and any other
        // state keeps the visibility just applied.
        if(playState == 3) { // 调用开始动画
            showStartAnimation();
        } else if(playState == 7){
            startLayout.setVisibility(INVISIBLE);
        } else if(playState == 6) {
            showStartAnimation();
        }
    }

    @Override
    public void onProgressDetail(float preProgress, String duration, long transferRate, String items, long k) {
        super.onProgressDetail(preProgress, duration, transferRate, items, k);
    }

    @Override
    public void onBufferStart() {
        super.onBufferStart();
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
    }

    @Override
    public void setPlayerMode(int mode) {
        super.setPlayerMode(mode);
    }

    @Override
    public void onSurfaceUpdate() {
        super.onSurfaceUpdate();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onClickBase() {
        super.onClickBase();
    }

    public void hideStartLayoutDelayed() {
        // In states 0, 7 and 6 the start layout stays as it is. In other states the hide is posted
        // to the view's message queue, so it runs after the current UI work, later than any
        // visibility set in the same pass.
        if(playState == 0 || playState == 7 || playState == 6) {
            return;
        }
        this.post(new Runnable() {
            @Override
            public void run() {
                startLayout.setVisibility(INVISIBLE);
            }
        });
    }
}
