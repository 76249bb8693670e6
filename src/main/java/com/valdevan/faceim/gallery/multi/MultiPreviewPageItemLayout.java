/*
 * One page of the multi-preview, showing a downscaled image of a file path and, for videos, a play
 * button that swaps the image for an inline looping player. The image load waits until both a path
 * from load and a non-zero measured width from onMeasure exist, whichever arrives last, and then
 * happens once. loadImage(true) afterwards puts the image and play button back over the player.
 */
package com.valdevan.faceim.gallery.multi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.mediaplayer.OnMediaPlayerStateDefaultListener;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;
import com.valdevan.faceim.service.gallery.MediaData;

import java.io.File;

public class MultiPreviewPageItemLayout extends FrameLayout {
    private ImageView imageView;
    private ImageView playView;
    private SnapVideoPlayerStandard videoPlayer;
    /**
     * measured and loaded gate tryLoad. measured turns true at the first measure pass with a
     * non-zero width, and loaded at the first load attempt, so the image is requested once.
     */
    private boolean measured = false;
    private boolean loaded = false;
    private String imagePath;
    /**
     * Set by playVideo and read by the page listener in MultiPreviewLayout to decide whether the
     * image must be restored when the page changes.
     */
    boolean videoPrepared;

    public MultiPreviewPageItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = findViewById(R.id.multi_preview_page_item_image);
        playView = findViewById(R.id.multi_preview_page_item_play);

        videoPlayer = findViewById(R.id.multi_preview_video_player);
        videoPlayer.setPlayerStateListener(new OnMediaPlayerStateDefaultListener() {
            @Override
            public void onCompletion() {
                videoPlayer.setVisibility(View.GONE);
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                videoPlayer.setLooping(true);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After the first non-zero width, later measure passes skip tryLoad; passes with width 0
        // still call it, but it returns early.
        if (measured) {
            return;
        }

        if (getMeasuredWidth() != 0) {
            measured = true;
        }

        tryLoad();
    }

    void clear() {
        playView.setVisibility(GONE);
    }

    void showPlayView() {
        playView.setVisibility(VISIBLE);
    }

    ImageView getPlayView() {
        return playView;
    }

    void load(final String path) {
        imagePath = path;

        tryLoad();
    }

    private void tryLoad() {
        if (!measured) {
            return;
        }

        if (loaded || imagePath == null) {
            return;
        }

        loaded = true;

        loadImage(false);
    }

    public void loadImage(boolean forceSetImage) {
        // The request is sized to a quarter of the view's measured size: a 1080x1920 view asks
        // Glide for 270x480, fitted inside with fitCenter.
        int imageWidth = getMeasuredWidth();
        int imageHeight = getMeasuredHeight();
        // Only a forced reload touches visibility, hiding the player and showing the image with
        // its play button.
        if (forceSetImage) {
            videoPlayer.setVisibility(View.GONE);
            playView.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
        }

        RequestOptions options = new RequestOptions()
                .override(imageWidth / 4, imageHeight / 4)
                .fitCenter();

        Glide.with(imageView)
                .load(new File(imagePath))
                .apply(options)
                .into(imageView);
    }

    public void playVideo(MediaData mediaData) {
        if (mediaData == null) {
            return;
        }

        imageView.setVisibility(GONE);
        playView.setVisibility(GONE);

        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(mediaData.path, false, 1, "");
        videoPlayer.startVideo();

        // Marks this item so that a page change reloads its image over the player.
        videoPrepared = true;

    }
}
