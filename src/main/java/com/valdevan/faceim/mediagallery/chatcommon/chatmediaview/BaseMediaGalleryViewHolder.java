/*
 * Base for the gallery's pages inside a RecyclerView. bindViews looks up the shared views and
 * wires the save button. bind stores the bean and sets the save button's visibility, and loadImage
 * fetches a picture through ChatImageLoader while switching the progress bar and the retry area.
 * The loader callback passes the drawable to the subclass through onDrawableLoaded and reports
 * success or failure to an IOnMediaLoadLsn. bindViews must run before bind or loadImage, because
 * both use the views and the loader it stores.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.mediagallery.chatcommon.mediautils.SaveMediaHelper;
import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ChatImageLoader;
import com.valdevan.faceim.mediagallery.imageloader.IImageLoaderCallBack;
import com.valdevan.faceim.mediagallery.imageloader.ImageLoaderArg;
import com.valdevan.faceim.mediagallery.utils.SnapItemDataCalcHelper;
import com.valdevan.faceim.mediaplayer.ChatProgressLoadingBar;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.log.Log;

/**
 * MESSAGE is the bean type each concrete page binds.
 */
public abstract class BaseMediaGalleryViewHolder<MESSAGE extends MediaGalleryBean> extends RecyclerView.ViewHolder {
    private static final String TAG = "BaseMediaGalleryViewHol";
    protected OnMediaGalleryListener listener;
    private View tryReloadingContainer;
    Button saveButton;
    private ImageView largeImageView;
    private ChatProgressLoadingBar progressBar;
    ChatImageLoader imageLoader;
    boolean autoPlay;
    private MediaGalleryBean bean;
    /**
     * Set by subclasses in bind. The save button uses it as the source when getMediaForSave
     * returns null.
     */
    String filePath;
    private Context mContext;

    /**
     * Stops the progress bar that the save click started, then shows a success or failure toast
     * using the context stored by bindViews.
     */
    private SaveMediaHelper.IOnSaveChatMediaResultLsn saveResultListener = new SaveMediaHelper.IOnSaveChatMediaResultLsn() {
        @Override
        public void onSaveResult(String path, boolean success) {
            if (progressBar != null) {
                progressBar.stopLoading();
            }
            String res = success ? mContext.getString(R.string.str_chat_save_success)
                    : mContext.getString(R.string.str_chat_save_failed);
            ToastUtil.showToast(mContext, res);
        }
    };

    /**
     * A failed load hides the save button. A successful one restores visibility from the bean's
     * isEnabled flag.
     */
    IOnMediaLoadLsn mediaLoadListener = new IOnMediaLoadLsn() {
        @Override
        public void onMediaLoaded(boolean isSuccess) {
            if (!isSuccess) {
                saveButton.setVisibility(View.GONE);
            } else {
                updateSaveVisibility();
            }
        }
    };

    /**
     * Looks the views up by id inside itemView, so the inflated layout must contain all four ids.
     */
    public void bindViews(ChatImageLoader loader, Context context, OnMediaGalleryListener galleryListener) {
        mContext = context;
        imageLoader = loader;
        largeImageView = itemView.findViewById(R.id.iv_chat_gallery_large_image);
        tryReloadingContainer = itemView.findViewById(R.id.rl_chat_try_reloading_container);
        progressBar = itemView.findViewById(R.id.iv_chat_media_video_progress);
        saveButton = itemView.findViewById(R.id.iv_save_media);

        saveButton.setOnClickListener(view -> {
            if (progressBar != null) {
                progressBar.startLoading();
            }
            // The subclass's save object is preferred. While it is null, for example before the
            // image callback has run, the media is saved from filePath instead.
            if (getMediaForSave() == null) {
                SaveMediaHelper.saveMediaFromUrl(mContext, filePath, isSaveable(), saveResultListener);
            } else {
                SaveMediaHelper.saveMediaObject(mContext, getMediaForSave(),
                        isSaveable(), saveResultListener);
            }
        });
    }

    /**
     * Used as a factory: the adapter calls it on a prototype holder to inflate a new, real holder.
     */
    abstract public BaseMediaGalleryViewHolder<? extends MediaGalleryBean> createViewHolder(ViewGroup parent);

    abstract public Object getMediaForSave();

    abstract public void onRecycle();

    abstract public boolean isSaveable();

    abstract public void onDrawableLoaded(Drawable drawable, boolean usedLocalData);

    BaseMediaGalleryViewHolder(View itemView) {
        super(itemView);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * On the first bind bean is null, so no comparison is made. A different sequence number only
     * triggers clearResource, which just logs.
     */
    public void bind(MESSAGE item) {
        if (bean != null) {
            if (item.getSeq() != bean.getSeq()) {
                clearResource();
            }
        }
        this.bean = item;
        updateSaveVisibility();
    }

    /**
     * Dereferences bean, so it may only run after bind.
     */
    public void updateSaveVisibility() {
        saveButton.setVisibility(bean.isEnabled() ? View.VISIBLE : View.GONE);
    }


    private void clearResource() {
        Log.w(TAG, "clearResource");
    }

    /**
     * useLoaclData is true when the subclass found a local file. In that case the progress bar is
     * not started and useArgb is set. markTag is derived from the bean's timestamp.
     */
    void loadImage(String url, final IOnMediaLoadLsn mediaLoadListener,
                   boolean useLoaclData) {
        ImageLoaderArg loaderArg = new ImageLoaderArg();
        loaderArg.imageView = largeImageView;
        loaderArg.url = url;
        loaderArg.useArgb = useLoaclData;
        loaderArg.markTag = String.valueOf(bean.getTimestamp());
        if (!useLoaclData) {
            progressBar.startLoading();
        }

        loaderArg.callback = new IImageLoaderCallBack() {

            @Override
            public void onResult(Drawable resource, boolean usedLocalData, String reloadParam) {
                // A non-empty reloadParam hands the same loaderArg to
                // SnapItemDataCalcHelper.reloadWithParam. The progress bar keeps running and no
                // result is reported yet.
                if (!TextUtils.isEmpty(reloadParam)) {
                    SnapItemDataCalcHelper.reloadWithParam(bean, reloadParam, loaderArg);
                } else {
                    progressBar.stopLoading();
                    // A drawable is shown only when the callback flags usedLocalData and the
                    // resource is non-null. Every other result shows the retry area and reports
                    // failure.
                    if (usedLocalData && resource != null) {
                        tryReloadingContainer.setVisibility(View.GONE);
                        showImage(resource);
                        mediaLoadListener.onMediaLoaded(true);
                    } else {
                        tryReloadingContainer.setVisibility(View.VISIBLE);
                        tryReloadingContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG, "start loader image again");
                            }
                        });
                        mediaLoadListener.onMediaLoaded(false);
                    }
                    // Runs in both branches, so on failure the subclass receives a null drawable
                    // and its stored media is reset.
                    onDrawableLoaded(resource, usedLocalData);
                }
            }
        };
        imageLoader.loadImage(loaderArg);
    }

    private void showImage(Drawable drawable) {
        largeImageView.setImageDrawable(drawable);
    }

    /**
     * Receives whether the last image load succeeded. Here it drives the save button's visibility.
     */
    public interface IOnMediaLoadLsn {
        void onMediaLoaded(boolean isSuccess);
    }


    /**
     * Subclasses call onExit from their gesture handlers. The activity wires it to finish.
     */
    public interface OnMediaGalleryListener {
        void onExit();
    }

}
