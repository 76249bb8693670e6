/*
 * A full-screen review of a captured file. Glide loads the file into previewImage for either type,
 * and for a video a SnapVideoPlayerStandard is also shown playing the same file on a loop. The
 * runnable given to showPreview runs once Glide sets a non-null drawable. Confirm and back both
 * release all video players before calling their listener, so playback stops however the user
 * leaves the preview. The child views are found in onFinishInflate, so this layout must be created
 * by inflating XML.
 */
package com.valdevan.faceim.cv.camera.creation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.mediaplayer.OnMediaPlayerStateDefaultListener;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;

import java.io.File;

public class CreationPreviewLayout extends FrameLayout {

    private ImageView previewImage;
    private ImageView confirmButton;
    private ImageView backButton;
    private SnapVideoPlayerStandard videoPlayer;


    public CreationPreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewImage = (ImageView) findViewById(R.id.preview_image);
        confirmButton = (ImageView) findViewById(R.id.preview_confirm);
        backButton = (ImageView) findViewById(R.id.preview_back);
        videoPlayer = findViewById(R.id.preview_video_player);

        videoPlayer.setPlayerStateListener(new OnMediaPlayerStateDefaultListener() {
            @Override
            public void onRelease() {
                // The player hides itself when released, for example after releaseAllVideos from
                // the confirm or back button.
                videoPlayer.setVisibility(GONE);
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                // Looping is enabled once the media is prepared, so the clip repeats until a
                // button releases it.
                videoPlayer.setLooping(true);
            }
        });
    }

    void showPreview(String creation, int type, final Runnable runnable) {


        // The player is shown only for videos. For images it stays at whatever visibility the XML
        // gives it.
        if (type == CreationHandler.TYPE_VIDEO) {
            videoPlayer.setVisibility(VISIBLE);
            videoPlayer.setUp(creation, false, 1, "");
            videoPlayer.startVideo();
        }

        RequestOptions requestOptions = new RequestOptions();
        // The load is tied to the application context rather than to the view's activity.
        Glide.with(previewImage.getContext().getApplicationContext())
                .load(new File(creation))
                .apply(requestOptions)
                .into(new DrawableImageViewTarget(previewImage) {
                    @Override
                    protected void setResource(@Nullable Drawable drawable) {
                        super.setResource(drawable);

                        // Glide can call setResource with null, for example when clearing, so the
                        // runnable runs only for an actual image.
                        if (drawable != null) {
                            runnable.run();
                        }
                    }
                });
    }

    void setOnConfirmClick(final View.OnClickListener listener) {
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All players are released before the listener runs, so the confirm action never
                // sees a video still playing.
                SnapVideoPlayerStandard.releaseAllVideos();
                listener.onClick(v);
            }
        });
    }

    void setOnBackClick(final View.OnClickListener listener) {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapVideoPlayerStandard.releaseAllVideos();
                listener.onClick(v);
            }
        });
    }
}
