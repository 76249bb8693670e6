/*
 * Downloads one video at a time into the media directory with OkDownload, starting from a
 * thread-pool thread. On completion it records the local path on the bean and passes the bean to
 * MediaGalleryDataService. The static currentDownloadBean is the busy marker: while it is set, new
 * requests are dropped rather than queued.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.valdevan.faceim.mediagallery.dataloader.VideoGalleryBean;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.mediagallery.MediaGalleryDataService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.io.File;

public class SnapMediaDownloadManager {
    private static final String TAG = "SnapMediaDownloadManager";

    /**
     * Set before the background work starts and cleared in taskEnd for every end cause.
     */
    private static VideoGalleryBean currentDownloadBean = null;

    /**
     * A request made while another download is running is only logged and is not retried later.
     */
    public static void download(VideoGalleryBean videoBean) {

        // only one video download at a time
        if (currentDownloadBean != null) {
            Log.d(TAG, "video in downloading");
            return;
        }
        currentDownloadBean = videoBean;
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The download URL is taken from the bean's getAlbumName.
                String url = videoBean.getAlbumName();
                String directory = StorageService.getInstance().getMediaDirectory();
                // For timestamp 42 and current time 99 the name is "Mark_42_IM_99.mp4.face". The
                // current time keeps repeated downloads of the same bean from sharing a name.
                String filename = "Mark_" + videoBean.getTimestamp() + "_IM_" + System.currentTimeMillis() + ".mp4.face";
                Log.d(TAG, filename);


                // Progress callbacks arrive at most every 30 ms. A file already marked completed
                // is downloaded again, and listener callbacks are posted to the UI thread.
                DownloadTask task = new DownloadTask.Builder(url, directory, filename)
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .setAutoCallbackToUIThread(true)
                        .build();

                // The path stored on the bean once the download completes.
                String absPath = directory + File.separator + filename;
                task.enqueue(new DownloadListener2() {
                    @Override
                    public void taskStart(@NonNull DownloadTask task) {
                        Log.d(TAG, "taskStart absPath = " + absPath);
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                        // Only a completed download records the path and updates the data service.
                        currentDownloadBean = null;
                        // The busy marker has already been cleared for errors and cancellations
                        // too, so a failed download can be requested again.
                        Log.d(TAG, "taskEnd absPath = " + absPath);
                        if (cause != EndCause.COMPLETED) {
                            return;
                        }
                        videoBean.setFilePath(absPath);
                        MediaGalleryDataService.getInstance().updateData(videoBean);

                    }
                });


            }
        });
    }

}
