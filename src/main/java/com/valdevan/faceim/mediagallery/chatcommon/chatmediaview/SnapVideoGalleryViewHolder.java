/*
 * Shows a video item in the chat media gallery. bind casts the bean to VideoGalleryBean, and
 * loadVideo points the player at the local file when it exists; otherwise it starts a download and
 * sets up the remote address. bindViews must run before bind because it looks up the player and
 * wires a fling on the cover to the listener's exit. Without autoplay, loadCover loads a cover
 * image and reports through mediaLoadListener whether it arrived. onRecycle releases the player,
 * and this holder offers nothing to save.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.dataloader.VideoGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ChatImageLoader;
import com.valdevan.faceim.mediagallery.imageloader.ImageLoaderArg;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;
import com.valdevan.faceim.service.log.Log;

import java.io.File;

public class SnapVideoGalleryViewHolder extends BaseMediaGalleryViewHolder {

  private static final String TAG = "SnapVideoGalleryViewHolder";
  private SnapVideoPlayerStandard videoPlayer;

  @Override
  public void bind(MediaGalleryBean curr) {
    // The cast throws ClassCastException if the gallery hands this holder any other bean type.
    loadVideo((VideoGalleryBean) curr);
  }

  SnapVideoGalleryViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public boolean isSaveable() {
    return false;
  }

  @Override
  public BaseMediaGalleryViewHolder createViewHolder(ViewGroup parent) {
    // Each holder can act as a factory: it inflates a fresh layout with attachToRoot false, so the
    // parent does not take the view yet, and wraps it in a new holder.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_media_gallery_video_layout, parent, false);
    return new SnapVideoGalleryViewHolder(view);
  }

  @Override
  public void bindViews(ChatImageLoader imageLoader, Context context, BaseMediaGalleryViewHolder.OnMediaGalleryListener onMediaGalleryListener) {
    super.bindViews(imageLoader, context, onMediaGalleryListener);
    // 视频
    videoPlayer = itemView.findViewById(R.id.videoplayer);
    // A fling on the cover closes the whole gallery through onExit, using the listener passed to
    // this call.
    videoPlayer.setCoverFlingListener(new SnapVideoPlayerStandard.OnMediaPlayCoverFlingListener() {
      @Override
      public void onCoverFling() {
        onMediaGalleryListener.onExit();
      }
    });
  }

  @Override
  public void onDrawableLoaded(Drawable drawable, boolean loadedFromGalleryThumbnail) {
  }

  public void loadVideo(VideoGalleryBean video) {
    // Calls the base bind directly, since this class's own bind would loop back into loadVideo.
    super.bind(video);

    // Prefer the local file when it exists, otherwise download from the remote address
    boolean downloaded = false;
    // An empty path and a path that no longer exists on disk both fall through to the remote
    // branch.
    if (!TextUtils.isEmpty(video.getFilePath()) && new File(video.getFilePath()).exists()) {
      downloaded = true;
    }
    if (downloaded) {
      filePath = video.getFilePath();
      videoPlayer.setUp(filePath, false, 1, "");
    } else {
      // In this branch filePath holds the remote address rather than a disk path.
      filePath = video.getAlbumName();
      if (TextUtils.isEmpty(filePath)) {
        // With neither a local file nor a remote address, the player is left unset and no cover is
        // loaded.
        return;
      }
      SnapMediaDownloadManager.download(video);
      videoPlayer.setUp(filePath, true, 1, "");
    }

    Log.d(TAG, "video url = %s", filePath);
    // With autoplay the cover is never loaded, so mediaLoadListener gets no callback from this
    // holder.
    if (autoPlay) {
      videoPlayer.startVideo();
    } else {
      loadCover(video);
    }
  }

  private void loadCover(VideoGalleryBean video) {
    String coverPath = "";

    ImageLoaderArg imageLoaderArg = new ImageLoaderArg();
    // The display name is used as the cover file path when that file exists, decoded with useArgb
    // set; otherwise the thumbnail path is used as is.
    if (!TextUtils.isEmpty(video.getDisplayName())
        && new File(video.getDisplayName()).exists()) {
      coverPath = video.getDisplayName();
      imageLoaderArg.useArgb = true;
    } else {
      coverPath = video.getThumbPath();
    }
    imageLoaderArg.imageView = videoPlayer.thumbView;
    imageLoaderArg.url = coverPath;
    imageLoaderArg.markTag = String.valueOf(video.getTimestamp());
    imageLoaderArg.callback = (drawable, withAnim, loadDefault) -> {
      Log.d(TAG, "load cover success -->" + imageLoaderArg.url);
      // A null drawable or a load without withAnim reports failure and leaves thumbView unchanged.
      if (!withAnim || drawable == null) {
        mediaLoadListener.onMediaLoaded(false);
        return;
      }
      videoPlayer.thumbView.setImageDrawable(drawable);
      mediaLoadListener.onMediaLoaded(true);
    };
    imageLoader.loadImage(imageLoaderArg);

  }

  @Override
  public void onRecycle() {
    videoPlayer.release();
  }

  @Override
  public Object getMediaForSave() {
    return null;
  }

}
