/*
 * Adapter for the gallery pager. It keeps one prototype holder per view type, built around a bare
 * View, and calls its createViewHolder to inflate real holders. Each new holder then gets
 * bindViews with the shared loader, context and gallery listener. The view type comes from the
 * bean's media type through typeByKey. bindHolder remembers the last bound holder as current and
 * grants autoplay only once, to the start position. The activity uses the current holder to hide
 * or refresh the save button.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ChatImageLoader;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;

public class SnapMediaGalleryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SnapMediaGalleryAdapter";


    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * Static and shared by all adapter instances. Keys are the strings "1" and "2", and init puts
     * the same entries again on each construction.
     */
    private static final HashMap<String, Integer> typeByKey = new HashMap<>();
    /**
     * Prototype holders keyed by view type, used only to create real holders.
     */
    private SparseArray<BaseMediaGalleryViewHolder<? extends MediaGalleryBean>> holders = new SparseArray<>();
    private ChatImageLoader imageLoader;
    private Context mContext;
    private ArrayList<MediaGalleryBean> beans = new ArrayList<>(0);
    private int currentPosition;
    private BaseMediaGalleryViewHolder<? extends MediaGalleryBean> currentViewHolder;

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Detaching and recycling both end in onRecycle, so it can run twice for one holder.
        onRecycledHolder((BaseMediaGalleryViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseMediaGalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onDetachedHolder((BaseMediaGalleryViewHolder) holder);
    }


    public void setGalleryListener(BaseMediaGalleryViewHolder.OnMediaGalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    /**
     * Must be set before the first createHolder, since holders capture it in bindViews.
     */
    private BaseMediaGalleryViewHolder.OnMediaGalleryListener galleryListener;

    SnapMediaGalleryAdapter(Context context, ChatImageLoader loader) {
        mContext = context;
        imageLoader = loader;
        init();
    }

    private void init() {
        // The bare Views are never inflated layouts. These holders only act as factories through
        // createViewHolder.
        holders.put(TYPE_IMAGE, new SnapImageGalleryViewHolder(new View(mContext)));
        holders.put(TYPE_VIDEO, new SnapVideoGalleryViewHolder(new View(mContext)));
        typeByKey.put(String.valueOf(TYPE_IMAGE), TYPE_IMAGE);
        typeByKey.put(String.valueOf(TYPE_VIDEO), TYPE_VIDEO);
    }

    public void setImageLoader(ChatImageLoader loader) {
        this.imageLoader = loader;
    }

    public BaseMediaGalleryViewHolder<? extends  MediaGalleryBean> createHolder(ViewGroup parent, int type){
        BaseMediaGalleryViewHolder<? extends  MediaGalleryBean> viewHolder =  holders.get(type).createViewHolder(parent);
        viewHolder.bindViews(imageLoader, mContext,  galleryListener);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        MediaGalleryBean bean = beans.get(position);
        // A media type other than 1 or 2 finds no entry, and unboxing the null throws a
        // NullPointerException.
        return typeByKey.get(String.valueOf(bean.getMediaType()));
    }

    public void onDetachedHolder(BaseMediaGalleryViewHolder<? extends MediaGalleryBean> holder) {
        super.onViewDetachedFromWindow(holder);
        Log.d(TAG, "onViewDetachedFromWindow");
        holder.onRecycle();
    }

    public void onRecycledHolder(BaseMediaGalleryViewHolder<? extends MediaGalleryBean> holder) {
        super.onViewRecycled(holder);
        Log.d(TAG, "onViewRecycled");
        holder.onRecycle();
    }
    @SuppressWarnings("unchecked")
    public void bindHolder(BaseMediaGalleryViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The most recently bound holder, which is not necessarily the page on screen.
        this.currentViewHolder = holder;
        MediaGalleryBean data = beans.get(position);
        // Example: after setData(list, 3), binding position 3 turns autoplay on and sets
        // currentPosition to -1. Later binds, including of position 3 again, get autoplay off.
        if (currentPosition == position) {
            holder.setAutoPlay(true);
            currentPosition = -1;
        } else {
            holder.setAutoPlay(false);
        }
        holder.bind(data);
    }



    @Override
    public int getItemCount() {
        return beans.size();
    }

    void setData(ArrayList<MediaGalleryBean> data, int pos) {
        // The caller's list is stored by reference, not copied.
        beans = data;
        currentPosition = pos;
        notifyDataSetChanged();
    }

    public MediaGalleryBean getBean(int newPosition) {
        // Returns null for an index past the end. A negative index still reaches get and throws.
        if (newPosition < beans.size()) {
            return beans.get(newPosition);
        }
        return null;
    }

    void pauseVideo() {
        SnapVideoPlayerStandard.pauseCurrentVideo();
    }

    void resumeCurrent() {
        BaseMediaGalleryViewHolder<? extends MediaGalleryBean> holder = currentViewHolder;
    }

    public void hideSaveButton(){
        if (currentViewHolder != null) {
            // Reaches the package-private saveButton field directly.
            currentViewHolder.saveButton.setVisibility(View.GONE);
        }
    }

    public void updateSaveButton(){
        if (currentViewHolder != null) {
            currentViewHolder.updateSaveVisibility();
        }
    }
}
