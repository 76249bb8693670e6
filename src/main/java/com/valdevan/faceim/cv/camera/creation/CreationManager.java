/*
 * Carries out photo capture and video recording for CreationHandler. A photo comes from
 * presenter.capture, is rotated to the device orientation and written as a JPEG. A video is made
 * by feeding each frame the presenter renders into a MovieRecorder. Both paths check runtime
 * permissions first. Results are reported through ICaptureCallback or IVideoCallback, mostly
 * posted to the main thread through mHandler. Files are written to the storage service's video
 * directory and named by the current millisecond, with a ".face" suffix added when keepOriginal is
 * false. The movieRecorder field links startVideo to stopVideo.
 */
package com.valdevan.faceim.cv.camera.creation;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lemon.media.recorder.MovieRecorder;
import com.lm.fucamera.hardware.DirectionDetectorMgr;
import com.lm.fucamera.recorder.IFuCamVideoRecorder;
import com.valdevan.faceim.cv.camera.CvLayout;
import com.valdevan.faceim.cv.camera.CvPresenter;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.storage.StorageService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CreationManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;

    public CreationManager(Context context) {
        mContext = context;


    }

    /**
     * Set by doStartVideo and cleared by stopVideo. Starting a second video without stopping
     * replaces the reference.
     */
    private MovieRecorder movieRecorder;


    public void captureImage(final boolean needStorage,
                             final boolean keepOriginal,
                             final CvPresenter presenter,
                             final ICaptureCallback callback) {
        // Storage permission is checked only when the image will be saved. After a grant, capture
        // proceeds with storage enabled.
        if (!needStorage || AndPermission.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doCapture(needStorage, keepOriginal, presenter, callback);
        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(Object permissions) {
                            doCapture(true, keepOriginal, presenter, callback);
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(Object permissions) {
                            callback.onError();
                        }
                    })
                    .start();
        }
    }

    private void doCapture(final boolean needStorage,
                           final boolean keepOriginal,
                           CvPresenter presenter,
                           final ICaptureCallback callback) {
        presenter.capture(new CvPresenter.IOnCapture() {
            @Override
            public void onCaptured(Bitmap bitmap, int rotation) {
                // the saved image follows the device orientation instead of the reported one
                rotation = getRotation();
                callback.onCapture(bitmap, rotation);
                if (!needStorage) {
                    return;
                }

                try {
                    // Rotating and compressing run on the thread that delivers onCaptured. Only a
                    // successful save is posted to the main thread.
                    final String image = saveBitmap(bitmap, rotation, keepOriginal);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved(image);
                        }
                    });
                } catch (IOException e) {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(int code) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
        });
    }


    /**
     * Ensures the directory exists, then writes "<dir>/<millis>.jpg", or "<dir>/<millis>.jpg.face"
     * when keepOrigin is false. A failed mkdirs or a stream that cannot be opened throws
     * FileNotFoundException, which the caller catches as an IOException.
     */
    private String saveBitmap(Bitmap bitmap, int rotation, final boolean keepOrigin) throws FileNotFoundException {
        final String path = StorageService.getInstance().getVideoDirectory();
        File file = new File(path);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            if (!ret) {
                throw new FileNotFoundException();
            }
        }

        final String image = path + "/" + System.currentTimeMillis() + (keepOrigin ? ".jpg" : ".jpg.face");

        FileOutputStream out = new FileOutputStream(image);
        try {
            // The rotated bitmap replaces the original and is compressed at JPEG quality 100. The
            // finally block closes the stream even if compressing throws, and errors from closing
            // are ignored.
            bitmap = BitmapService.getInstance().rotateBitmap(bitmap, rotation);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }

        return image;
    }

    /**
     * A no-op adapter for the recorder interface, so the anonymous subclass below only needs to
     * implement acquireSemaphore.
     */
    private static abstract class FuCamVideoRecorder implements IFuCamVideoRecorder {

        @Override
        public void startEncoding() {

        }

        @Override
        public void stopEncoding() {

        }

        @Override
        public void cancelRecording() {

        }

        @Override
        public File getOutputFile() {
            return null;
        }

        @Override
        public void finishRecording() {

        }

        @Override
        public void setSize(int width, int height) {

        }
    }


    public boolean startVideo(final CvPresenter presenter,
                              final boolean keepOriginal,
                              final IVideoCallback callback) {
        // Both storage and audio permissions are required. If either is missing, the runtime
        // request is started and false is returned without recording. The outcome of the prompt is
        // not awaited, so the user must start again.
        if (!AndPermission.hasPermissions(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)) {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .start();
            return false;
        }

        doStartVideo(presenter, keepOriginal, callback);
        return true;
    }

    private void doStartVideo(CvPresenter presenter,
                              final boolean keepOriginal,
                              final IVideoCallback callback) {
        String path = StorageService.getInstance()
                .getVideoDirectory();
        File file = new File(path);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            // A directory that cannot be created is reported through onError synchronously on the
            // caller's thread, and no recorder is created.
            if (!ret) {
                callback.onError();
                return;
            }
        }

        final String video = path + "/" + System.currentTimeMillis() + (keepOriginal ? ".mp4" : ".mp4.face");

        CvLayout layout = presenter.getLayout();

        // Any file already at this path is removed, so the recorder writes a fresh file.
        new File(video).delete();
        // The recorder's frame size is taken from the presenter layout's current width and height.
        movieRecorder = new MovieRecorder(video, layout.getWidth(), layout.getHeight());
        movieRecorder.setRotation(getRotation());

        // Once an error has been reported, a later success is suppressed, so the caller sees
        // onError alone. It is an AtomicBoolean because the recorder's callbacks may run off the
        // main thread.
        final AtomicBoolean failed = new AtomicBoolean(false);
        movieRecorder.setOnError(new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(final Exception exception) {
                failed.set(true);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
                return null;
            }
        });


        movieRecorder.setOnSuccess(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String path) {
                if (failed.get()) {
                    return null;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This reports the path built in this method, not the path passed to
                        // invoke.
                        callback.onSuccess(video);
                    }
                });

                return null;
            }
        });

        IFuCamVideoRecorder iFuCamVideoRecorder = new FuCamVideoRecorder() {
            @Override
            public Semaphore acquireSemaphore(int textureId, long timestamp, boolean externalTexture) {
                // Each frame the presenter renders is handed to the recorder by texture id and
                // timestamp, and the recorder's semaphore is returned to the presenter.
                return movieRecorder.renderFrame(textureId, timestamp, externalTexture);
            }
        };

        // The frame source is attached before recording starts.
        presenter.setVideoRecorder(iFuCamVideoRecorder);
        movieRecorder.startRecording();
    }

    public void stopVideo(CvPresenter presenter) {
        // The presenter stops feeding frames and flushes its renderer before the recorder is
        // stopped. The null check makes repeated calls harmless.
        presenter.releaseRecorder();
        presenter.flushRender();

        if (movieRecorder != null) {
            movieRecorder.stopRecording();
            movieRecorder = null;
        }
    }


    // maps the device orientation in degrees to a multiple of 90
    private int getRotation() {
        // Example: 100 degrees gives 90, 200 gives 180 and 300 gives 270, while 20 or 330 gives 0.
        // Each boundary belongs to the lower range, so exactly 45 gives 0 and exactly 135 gives
        // 90.
        int orientation = DirectionDetectorMgr.getDetector(mContext).getLastAngle();
        int rotation = 0;



        if (orientation > 45 && orientation <= 135) {
            rotation = 90;
        } else if (orientation > 135 && orientation <= 225) {
            rotation = 180;
        } else if (orientation > 225 && orientation <= 315) {
            rotation = 270;
        } else {
            rotation = 0;
        }
        return rotation;
    }

    public interface IVideoCallback {
        void onSuccess(String video);

        void onError();
    }

    public interface ICaptureCallback {
        void onCapture(Bitmap bitmap, int direction);

        void onSaved(String image);

        void onError();
    }
}
