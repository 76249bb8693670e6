/*
 * Image page of the gallery. bind uses the item's file path when it names an existing file, and
 * otherwise passes getDisplayName to the base loadImage as the source. The drawable reported back
 * is kept as the object to save. A single tap or a vertical scroll on the gesture layout calls the
 * gallery listener's onExit.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.mediagallery.chatcommon.view.SnapGalleryGestureDetectorLayout;
import com.valdevan.faceim.mediagallery.dataloader.ImageGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ChatImageLoader;
import com.valdevan.faceim.service.log.Log;

import java.io.File;

public class SnapImageGalleryViewHolder extends BaseMediaGalleryViewHolder<ImageGalleryBean> {
    private static final String TAG = "SnapImageGalleryViewHolder";
    private Drawable drawable;

    @Override
    public BaseMediaGalleryViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    SnapImageGalleryViewHolder(View itemView) {
        super(itemView);

    }

    public SnapImageGalleryViewHolder inflateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_media_gallery_image_content, parent, false);
        return new SnapImageGalleryViewHolder(view);
    }


    @Override
    public void bindViews(ChatImageLoader loader, Context context, OnMediaGalleryListener listener) {
        super.bindViews(loader, context, listener);
        SnapGalleryGestureDetectorLayout wrapView = itemView.findViewById(R.id.chat_gallery_gesture_detector_layout);

        // The listener is the one passed to bindViews, so the adapter's gallery listener must be
        // set before holders are created.
        wrapView.setGestureLsn(new SnapGalleryGestureDetectorLayout.GestureLsn() {
            @Override
            public void onSingleTapConfirmed2() {
                Log.d(TAG, "singleTap");
                listener.onExit();
            }

            @Override
            public void onDoubleTap2() {
                Log.d(TAG, "doubleTap");
            }

            @Override
            public void onVerticalScroll() {
                Log.d(TAG, "flipDown");
                listener.onExit();
            }
        });
    }

    @Override
    public void bind(ImageGalleryBean item) {
        super.bind(item);
        boolean useLoacalData = false;
        // For example, a path naming an existing file sets filePath to that path and useLoacalData
        // to true. An empty path or a missing file falls back to the display name and shows the
        // progress bar.
        if (!TextUtils.isEmpty(item.getFilePath()) && new File(item.getFilePath()).exists()) {
            filePath = item.getFilePath();
            useLoacalData = true;
        } else {
            filePath = item.getDisplayName();
        }
        loadImage(filePath, mediaLoadListener, useLoacalData);
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, boolean usedLocalData) {
        // Null after a failed load, which sends the next save back to filePath.
        this.drawable = drawable;
    }

    @Override
    public Object getMediaForSave() {
        return drawable;
    }

    @Override
    public void onRecycle() {

    }


    @Override
    public boolean isSaveable() {
        // Image pages can always be saved.
        return true;
    }


}
