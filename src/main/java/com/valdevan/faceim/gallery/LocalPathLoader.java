/*
 * Queries the device media store for local images and videos through the activity's LoaderManager
 * and turns each row into a MediaData entry. Each load runs asynchronously and reads rows newest
 * first. It then closes the cursor, destroys its loader and passes the list to the IOnLoad
 * callback. Images are filtered by size, MIME type, file extension and file existence; videos are
 * filtered only by size.
 */
package com.valdevan.faceim.gallery;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.valdevan.faceim.service.gallery.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPathLoader {

    /**
     * Separate ids let the image and video loaders exist side by side in one LoaderManager.
     */
    private static final int IMAGE_LOADER_ID = 0;
    private static final int VIDEO_LOADER_ID = 1;

    /**
     * 50 KiB, that is 51200 bytes. Only files strictly larger pass the "_size>?" selection, so a
     * file of exactly 51200 bytes is left out.
     */
    private static final long MIN_FILE_SIZE = 1024 * 50;

    public void loadImages(final Activity activity, final IOnLoad onLoad) {

        final String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED
        };

        activity.getLoaderManager().initLoader(IMAGE_LOADER_ID, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                // Keeps only rows with MIME type image/jpeg or image/png above the size limit,
                // ordered by DATE_ADDED descending.
                return new CursorLoader(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        "_size>? and (" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)",
                         new String[]{String.valueOf(MIN_FILE_SIZE), "image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                onCursorLoaded(loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }

            public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
                List<MediaData> items = new ArrayList<>();
                // A null cursor yields an empty list, which is still delivered.
                if (cursor != null && !cursor.isClosed()) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Paths without a dot are skipped. The extension check ignores case and
                        // accepts ".jpg", ".jpeg" and ".png".
                        int index = path.lastIndexOf(".");
                        if (index < 0) {
                            continue;
                        }
                        // "/sdcard/a.JPEG" gives ".JPEG" and passes, while "/sdcard/x.y/photo"
                        // gives ".y/photo" and is skipped.
                        String last = path.substring(index);
                        if (!(last.equalsIgnoreCase(".jpg") || last.equalsIgnoreCase(".jpeg") || last.equalsIgnoreCase(".png"))) {
                            continue;
                        }
                        // Drops rows whose file is missing on disk.
                        if (!new File(path).exists()) {
                            continue;
                        }
                        // DATE_ADDED is in seconds since the epoch. It becomes MediaData.time,
                        // which GalleryPresenter sorts on.
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        // media type 0: image
                        MediaData item = new MediaData(0, path, time, length);
                        items.add(item);
                    }
                    cursor.close();
                }
                // initLoader reuses an existing loader with the same id, so destroying it here
                // makes the next loadImages call run a fresh query.
                activity.getLoaderManager().destroyLoader(IMAGE_LOADER_ID);
                onLoad.onLoaded(items);
            }
        });
    }

    public void loadVideos(final Activity activity, final IOnLoad onLoad) {
        final String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION
        };

        activity.getLoaderManager().initLoader(VIDEO_LOADER_ID, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                return new CursorLoader(activity,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Video.Media.SIZE + " > ?",
                        new String[]{String.valueOf(MIN_FILE_SIZE)},
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                onCursorLoaded(loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }

            public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
                List<MediaData> items = new ArrayList<>();
                if (cursor != null && !cursor.isClosed()) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                        long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        // The media store reports duration in milliseconds. It is set on the item
                        // after construction, since the constructor takes no duration.
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // media type 1: video
                        MediaData item = new MediaData(1, path, time, length);
                        item.duration = duration;
                        items.add(item);
                    }
                    cursor.close();
                }
                // Destroyed for the same reason as the image loader, so that the next loadVideos
                // call queries again.
                activity.getLoaderManager().destroyLoader(VIDEO_LOADER_ID);
                onLoad.onLoaded(items);
            }
        });
    }

    public interface IOnLoad {
        void onLoaded(List<MediaData> items);
    }
}
