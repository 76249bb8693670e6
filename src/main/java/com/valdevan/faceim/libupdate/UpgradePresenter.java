/*
 * Downloads the upgrade apk on an io thread, checks its MD5 against the expected value, and
 * reports to the view on the main thread. The view gets onProgress with percentages during the
 * download and onProgress(100) on success. On any error the file is deleted and showError is
 * called. The emitter created in download goes to a DownloadProgressListener, which finishes it
 * when the task ends. apkPath, set during download, is shared with installApk and deleteApk, and
 * destroy disposes the subscription and cancels the task.
 */
package com.valdevan.faceim.libupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class UpgradePresenter implements UpgradeConstract.IPresenter {

    private UpgradeConstract.IView view;

    private String apkPath = "";

    private CompositeDisposable disposables;

    private DownloadTask downloadTask;

    public UpgradePresenter(UpgradeConstract.IView view) {
        disposables = new CompositeDisposable();
        this.view = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void download(Context context, String url, String md5) {
        disposables.add(Observable.<String>create(e -> {
            File storeDir = new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk");
            if (!storeDir.exists()) {
                if (!storeDir.mkdirs()) {
                    e.onError(new RuntimeException("cannot get apk store directory"));
                    return;
                }
            }
            // The first download is named after the MD5. Once a task exists, as on a retry, the
            // current millis are appended so the new file differs from the earlier one.
            File apkFile = downloadTask == null ? new File(storeDir, md5 + ".apk") : new File(storeDir, md5 + System.currentTimeMillis() + ".apk");
            // The path is recorded before any check, so a later delete or install targets this
            // attempt's file.
            apkPath = apkFile.getAbsolutePath();
            // A file already on disk with the expected MD5 is reused: the observable completes
            // without a network request and the view jumps to 100.
            if (apkFile.exists() && apkFile.isFile() && TextUtils.equals(md5OfFile(apkFile.getAbsolutePath()), md5)) {
                e.onNext(apkFile.getAbsolutePath());
                e.onComplete();
                return;
            }

            boolean flag = true;
            if (apkFile.exists()) {
                // flag turns false only when a stale or mismatching file cannot be deleted.
                flag = apkFile.exists() && apkFile.delete();
            }

            if (flag) {
                if (apkFile.createNewFile()) {
                    // Progress callbacks arrive at most every 30 ms on the UI thread, and
                    // setPassIfAlreadyCompleted(false) makes the library fetch again instead of
                    // skipping a completed task.
                    downloadTask = new DownloadTask.Builder(url, storeDir.getAbsolutePath(), apkFile.getName())
                            .setMinIntervalMillisCallbackProcess(30)
                            .setAutoCallbackToUIThread(true)
                            .setPassIfAlreadyCompleted(false)
                            .build();
                    // enqueue returns at once; the emitter stays open until the listener's taskEnd
                    // finishes it.
                    downloadTask.enqueue(new DownloadProgressListener(apkFile, md5, e));
                } else {
                    e.onError(new RuntimeException("cannot create apk file"));
                }

            } else {
                e.onError(new RuntimeException("cannot delete original invalid apk file"));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) next -> view.onProgress(100), (Consumer<Throwable>) err -> onDownloadError()));
    }

    @Override
    public void installApk(Context context) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file:// URI may not leave the app, so the file provider hands it out.
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.valdevan.faceim.provider", apkFile)
                : Uri.parse("file://" + apkFile.toString());
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // The process is killed right after the installer activity is started.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void cancelUpgrade(boolean exitApp) {
        if (exitApp) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // When the download succeeded from a cached file, downloadTask is still null, so
            // nothing is cancelled or deleted.
            if (downloadTask != null) {
                downloadTask.cancel();
                deleteApk();
            }
        }
    }

    private void deleteApk() {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    private void onDownloadError() {
        deleteApk();
        view.showError();
    }

    @Override
    public void destroy() {
        disposables.clear();
        if (downloadTask != null) {
            // A task cancelled here ends with CANCELED, which the listener leaves unemitted, so no
            // error reaches the view.
            downloadTask.cancel();
        }
    }

    //获取文件MD5值
    private String md5OfFile(String path) {
        File file = new File(path);
        // Returns null for a missing file or any read or digest failure; TextUtils.equals then
        // treats null as a mismatch against a non-null expected MD5.
        if (!file.isFile()) {
            return null;
        }

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        MessageDigest md5 = null;
        int read;
        byte[] digest;
        try {
            md5 = MessageDigest.getInstance("MD5");
            try (FileInputStream fis = new FileInputStream(file)) {
                while ((read = fis.read(buffer, 0, bufferSize)) != -1) {
                    md5.update(buffer, 0, read);
                }
            }
            digest = md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest);
    }

    /**
     * Produces lowercase hex with two characters per byte, so 16 digest bytes give 32 characters.
     * For example, byte 0x0A becomes "a" and is padded to "0a". The comparison is case-sensitive,
     * so the expected MD5 must be lowercase as well.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    private class DownloadProgressListener extends DownloadListener4 {

        private final static int MAX_PROGRESS = 100;

        private long totalBytes;

        private final File apkFile;

        private final String expectedMd5;

        private final ObservableEmitter<String> emitter;

        private DownloadProgressListener(File apkFile, String expectedMd5, ObservableEmitter<String> emitter) {
            this.apkFile = apkFile;
            this.expectedMd5 = expectedMd5;
            this.emitter = emitter;
        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
            totalBytes = info.getTotalLength();
        }

        @Override
        public void progress(DownloadTask task, long currentOffset) {
            // The percent is truncated, e.g. 512000 of 2048000 bytes gives 25; 100 is not passed
            // on here, so only the success path shows the full bar.
            int percent = (int) ((currentOffset / (float) totalBytes) * 100);
            if (percent != MAX_PROGRESS)
                view.onProgress(percent);
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception e, @NonNull Listener4Assist.Listener4Model model) {
            // A completed download is accepted only if its MD5 matches. A cancelled one emits
            // nothing, and any other cause becomes an error carrying the exception's message or
            // the cause's name.
            if (cause == EndCause.COMPLETED) {
                if (TextUtils.equals(md5OfFile(apkFile.getAbsolutePath()), expectedMd5)) {
                    emitter.onNext(task.getFilename());
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException("downloaded apk md5 does not match"));
                }
            } else if (cause != EndCause.CANCELED) {
                emitter.onError(new RuntimeException(e == null ? cause.toString() : e.getMessage()));
            }
        }

        /**
         * The remaining callbacks must be overridden for DownloadListener4 and are left empty.
         */
        @Override
        public void connectEnd(@NonNull DownloadTask task, int requestStartOffset, int requestEndOffset, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {

        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void taskStart(@NonNull DownloadTask task) {

        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long contentLength) {

        }
    }

}
