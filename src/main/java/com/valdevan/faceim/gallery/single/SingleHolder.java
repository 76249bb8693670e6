/*
 * Shows a grid of media files for single selection and handles a tap on one of them. An instance
 * made with the public no-argument constructor only builds working holders through createHolder.
 * The adapter then hands over the list through setData and calls createViewHolder and
 * bindViewHolder for each item. A tap reports the item to the request's callback and then either
 * finishes the activity or opens a crop overlay. Confirming the crop saves the bitmap as a JPEG on
 * a worker thread and posts the saved path back to the callback on the main thread.
 */
package com.valdevan.faceim.gallery.single;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.gallery.GalleryLayout;
import com.valdevan.faceim.gallery.IRequestHolder;
import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.SingleSelect;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SingleHolder implements IRequestHolder {
    private final Activity activity;
    private final GalleryLayout layout;
    private final SingleSelect.Request request;
    private List<MediaData> dataList;

    /**
     * Bound to the main looper so that results from the background save reach the callback and the
     * activity on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //new一个做为工厂使用
    public SingleHolder() {
        // All fields stay null here, so this instance must only be used to call createHolder,
        // never to bind items or handle clicks.
        this.activity = null;
        this.layout = null;
        this.request = null;
    }

    private SingleHolder(Activity activity, GalleryLayout layout, SingleSelect.Request request) {
        this.activity = activity;
        this.layout = layout;
        this.request = request;
    }

    @Override
    public IRequestHolder createHolder(Activity activity, IGalleryService.IRequest request, GalleryLayout layout) {
        // The cast assumes the request is a SingleSelect.Request; any other IRequest type throws
        // ClassCastException here.
        return new SingleHolder(activity, layout, (SingleSelect.Request) request);
    }

    @Override
    public void setData(List<MediaData> dataList) {
        // The list is kept by reference and read by position in bindViewHolder, so it must be set
        // before binding and must match the adapter's item count.
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to SingleItemView, so single_item_view must have that view as
        // its root; it measures itself square from the width spec.
        SingleItemView view = (SingleItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_view, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaData mediaData = dataList.get(position);
        SingleItemView view = ((SingleViewHolder) holder).singleItemView;
        // A new listener on each bind captures the item and its position, so a recycled view
        // always reports the item it currently shows.
        view.setOnClickListener(new OnMediaClick(mediaData, position));

        // Glide is asked for an image at the view's current pixel size, center-cropped to fill the
        // square cell.
        RequestOptions options = new RequestOptions()
                .override(view.getWidth(), view.getHeight())
                .centerCrop();
        Glide.with(view).load(new File(mediaData.path)).apply(options).into(view);
    }

    private static class SingleViewHolder extends RecyclerView.ViewHolder {
        private SingleItemView singleItemView;

        private SingleViewHolder(View itemView) {
            super(itemView);
            this.singleItemView = (SingleItemView) itemView;
        }
    }

    private class OnMediaClick implements View.OnClickListener {
        private final MediaData mediaData;
        private final int position;

        private OnMediaClick(MediaData mediaData, int position) {
            this.mediaData = mediaData;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The callback is told about the pick before any cropping, so onMediaSelected fires
            // even if the crop overlay is later closed with back.
            final SingleSelect.ICallback callback = request.getCallback();
            callback.onMediaSelected(mediaData, position);
            if (request.cropAfterSelect) {
                // The overlay is inflated with the gallery layout as parent only for layout params
                // (attach false), and added explicitly below once show and the finish listener are
                // set.
                final EditLayout editLayout = (EditLayout) LayoutInflater.from(activity).inflate(R.layout.single_edit_layout, layout, false);
                editLayout.show(mediaData.path);
                editLayout.setOnFinish(new OnFinishClick(editLayout, callback));
                layout.addView(editLayout);
                // While the overlay is shown, back closes only the overlay, and the handler clears
                // itself after that one use.
                layout.setOnBackKey(new Runnable() {
                    @Override
                    public void run() {
                        layout.removeView(editLayout);
                        layout.setOnBackKey(null);
                    }
                });
            } else if (request.finishOnSelect) {
                // finishOnSelect is checked here only when no crop is requested; on the crop path
                // it is applied after the cropped image has been saved.
                activity.finish();
            }
        }

        private class OnFinishClick implements View.OnClickListener {
            private final EditLayout editLayout;
            private final SingleSelect.ICallback callback;

            private OnFinishClick(EditLayout editLayout, SingleSelect.ICallback callback) {
                this.editLayout = editLayout;
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                // The crop bitmap is taken on the UI thread before the task starts; only the file
                // write runs on the thread pool.
                final Bitmap cropBitmap = editLayout.getCropBitmap();
                ThreadPoolService.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = null;
                        try {
                            // Degree 0 and overwrite false are fixed here, so the saved file
                            // always gets the .jpg.face suffix.
                            path = saveBitmap(cropBitmap, 0, false);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // A final copy is needed for the inner Runnable; it stays null when saving
                        // threw FileNotFoundException.
                        final String resultPath = path;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed save is reported as onItemChosen(-1) instead of a path;
                                // the activity still finishes afterwards when finishOnSelect is
                                // set.
                                if (resultPath == null) {
                                    callback.onItemChosen(-1);
                                } else {
                                    callback.onPathSelected(resultPath, position);
                                }

                                if (request.finishOnSelect) {
                                    activity.finish();
                                }
                            }
                        });
                    }
                });
            }
        }

        private String saveBitmap(Bitmap bytes, int degree, boolean overwrite) throws FileNotFoundException {
            // The image goes into the directory StorageService reports as its video directory,
            // created on demand; if it cannot be created the caller gets FileNotFoundException.
            String videoPath = StorageService.getInstance().getVideoDirectory();

            File file = new File(videoPath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    throw new FileNotFoundException();
                }
            }

            // The name is the current millisecond time plus a suffix: with directory /d and time
            // 1234, overwrite false gives /d/1234.jpg.face and true gives /d/1234.jpg.
            String fileName = videoPath + "/" + System.currentTimeMillis() + (overwrite ? ".jpg" : ".jpg.face");
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                // The given bitmap is passed through rotateBitmap by degree, and the result is
                // written as JPEG at quality 100.
                Bitmap bitmap = BitmapService.getInstance().rotateBitmap(bytes, degree);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return fileName;
        }
    }
}
