/*
 * Publishes finished media to the device gallery, builds the app's folders under external storage,
 * and provides file helpers for copying, moving, writing and closing. publishToGallery does three
 * things: it inserts a MediaStore row chosen by file extension, sends a media-scan broadcast, and
 * asks MediaScannerConnection to scan the file. The folder paths are fixed once, when the class
 * loads, from the storage state at that moment. renameFile moves a file by copying it through
 * writeStreamToFile and deleting the source only after a full copy.
 */
package com.valdevan.faceim.storage;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bytedance.tea.common.utility.Logger;
import com.valdevan.faceim.service.storage.IStorageService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class StorageServiceImp implements IStorageService {

    private static final String TAG = "StorageServiceImp";
    private static final String fileNamePrefix = "valdevan_";

    /**
     * Used only as the context for gallery publishing.
     */
    private final Application application;

    public StorageServiceImp(Application application) {
        this.application = application;
    }

    @Override
    public void publishToGallery(String path) {
        broadcastMediaScan(application, path);
    }

    /**
     * A null context or path does nothing. On API 24 and later, a FileProvider content URI is
     * used. If getUriForFile throws, for example for a path outside the provider's configured
     * roots, the broadcast is still sent but carries no data. Earlier versions get a plain file
     * URI.
     */
    private void broadcastMediaScan(Context context, String filePath) {
        if (context == null) {
            return;
        }
        if (filePath == null) {
            return;
        }

        // The MediaStore row is inserted even when the file does not exist. The scan through the
        // connection below runs only for a file that exists.
        insertMediaRecord(context.getContentResolver(), filePath);

        Intent broadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Uri path = FileProvider.getUriForFile(context, "com.valdevan.faceim.provider", new File(filePath));
                broadcast.setData(path);
            }catch (Exception e){

            }
        } else {
            Uri uri = Uri.fromFile(new File(filePath));
            broadcast.setData(uri);
        }
        context.sendBroadcast(broadcast);
        scanFileWithConnection(context, filePath);
    }

    private void scanFileWithConnection(Context context, String filePath) {
        if (context == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    private void insertMediaRecord(ContentResolver resolver, String filePath) {
        // Only jpg, png, gif and mp4 get a row, and the match is case-sensitive. "a/b.mp4" becomes
        // a video row, while "a/b.JPG" or "a/b.webp" gets no row.
        if (isImageFile(filePath)) {
            insertImageRecord(resolver, filePath);
        } else if (isVideoFile(filePath)) {
            insertVideoRecord(resolver, filePath);
        }
    }

    private boolean isImageFile(String filePath) {
        String ext = getFileExtension(filePath);
        if (!TextUtils.isEmpty(ext)) {
            String[] nativeImageExts = new String[]{"jpg", "png", "gif"};
            for (String e : nativeImageExts) {
                if (ext.equals(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isVideoFile(String filePath) {
        String ext = getFileExtension(filePath);
        if (!TextUtils.isEmpty(ext)) {
            String[] nativeVideoExts = new String[]{"mp4"};
            for (String e : nativeVideoExts) {
                if (ext.equals(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reached only for mp4 paths, so the MIME type is "video/mp4". DATE_TAKEN is in milliseconds,
     * while DATE_MODIFIED and DATE_ADDED are in seconds. TITLE keeps the extension and
     * DISPLAY_NAME drops it.
     */
    private void insertVideoRecord(ContentResolver resolver, String filePath) {
        long updateTime = System.currentTimeMillis();
        String ext = getFileExtension(filePath);
        if (TextUtils.isEmpty(ext)) {
            ext = "mp4";
        }
        long dateSeconds = updateTime / 1000;
        File file = new File(filePath);

        ContentValues v = new ContentValues(13);
        String title = getFileName(filePath);
        v.put(MediaStore.MediaColumns.TITLE, title);
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, getFileNameWithoutExtension(filePath));
        v.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + ext);
        v.put(MediaStore.Video.VideoColumns.DATE_TAKEN, updateTime);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSeconds);
        v.put(MediaStore.MediaColumns.DATE_ADDED, dateSeconds);
        v.put(MediaStore.Video.VideoColumns.DATA, filePath);
        v.put(MediaStore.Video.VideoColumns.SIZE, file.length());
        // Duration comes back in whole seconds before scaling, so a 2.5 s clip is stored as 2000
        // ms.
        v.put(MediaStore.Video.VideoColumns.DURATION, getVideoDurationSeconds(filePath) * 1000);

        try {
            // An insert failure is swallowed; the broadcast and scan still happen.
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }catch (Exception e){

        }
    }

    private void insertImageRecord(ContentResolver resolver, String filePath) {
        String title = getFileName(filePath);
        String ext = getFileExtension(filePath);
        if (TextUtils.isEmpty(ext)) {
            ext = "jpg";
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.TITLE, title);
        // Both TITLE and DISPLAY_NAME keep the extension here, unlike the video row.
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        // "jpg" is mapped to the standard "image/jpeg"; png and gif give "image/png" and
        // "image/gif".
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + ("jpg".equals(ext) ? "jpeg" : ext));
        v.put(MediaStore.Images.Media.DATA, filePath);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }catch (Exception e){

        }
    }

    private static String externalRoot; 

    static {
        // Evaluated once at class load. When storage is not mounted, externalRoot is "" and every
        // path below starts at "/valdevan".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalRoot = Environment.getExternalStorageDirectory().toString();
        } else {
            externalRoot = "";
        }
    }

    /**
     * With storage mounted, the paths become the external storage root + "/valdevan/creation" and
     * "/valdevan/chat_media". Nothing creates them at class load.
     */
    private static final String appRootDir = externalRoot + "/valdevan";

    private static final String creationDir = appRootDir + "/creation";

    private static final String chatMediaDir = appRootDir + "/chat_media";

    @Override
    public String createTimestampedName() {
        // Returns a name, not a path: "valdevan_" plus 14 digits. Two calls in the same second
        // give the same name. Locale.US keeps the digits ASCII.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date now = new Date(System.currentTimeMillis());
        return fileNamePrefix + formatter.format(now);
    }


    @Override
    public String getImageDirectory() {

        // Creates chat_media on first use. The result of mkdirs is not checked, so the path is
        // returned either way. An existing folder is returned as its absolute path.
        File file = new File(chatMediaDir);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        file.mkdirs();
        return chatMediaDir;
    }

    // Renames the file to a temporary name before deleting; falls back to a plain delete
    private boolean deleteWithRename(File file) {
        if (file != null) {
            boolean success = true;
            boolean rename = false;
            // The temporary name is the original path + "_rename_to_tmp_when_" + current millis.
            // The rename is tried only if the file exists and that name is free.
            String path = file.getAbsolutePath() + "_rename_to_tmp_when_" + System.currentTimeMillis();
            File tmp = new File(path);
            if (file.exists() && !tmp.exists()) {
                // After a successful rename, the result is whether the temporary file was deleted,
                // and the plain delete below is skipped. A missing file falls through to
                // file.delete, which returns false.
                if (file.renameTo(tmp)) {
                    rename = true;
                    success = tmp.delete();
                }
            }
            if (!rename) {
                success = file.delete();
            }
            System.out.print(String.format("delete file %s, result: %b", file.getPath(), success));
            return success;
        }

        // A null file counts as deleted.
        return true;
    }

    @Override
    public boolean createDirectory(String path) {
        // Passes false, so a regular file at the path makes this return false and is left in
        // place.
        if (ensureDirectory(path, false)) {
            return true;
        }
        return false;
    }

    private boolean ensureDirectory(String path, boolean shouldDeleteUnCreateable) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                return true;
            }
            // With the flag set, a regular file blocking the path is removed first so mkdirs can
            // create the folder. A failed removal returns false.
            if (shouldDeleteUnCreateable) {
                if (!deleteWithRename(file)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return file.mkdirs();
    }

    @Override
    public boolean writeBytes(byte[] content, File blockFile) {
        FileOutputStream fos = null;
        try {
            // Overwrites any existing file. Only IOException is caught; other exceptions reach the
            // caller, and the stream is still closed by the finally block.
            fos = new FileOutputStream(blockFile);
            fos.write(content);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return false;
    }

    private String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // The last dot must have at least one character after it. "clip.mp4" gives "mp4",
            // while "name." or a path without a dot gives null. A dot in a folder name counts when
            // the file name has none: "a.b/c" gives "b/c".
            int idx = filePath.lastIndexOf('.');
            if (idx > -1 && idx < filePath.length() - 1) {
                return filePath.substring(idx + 1);
            }
        }
        return null;
    }

    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int idx = path.lastIndexOf('/');
            // "/x/y.jpg" gives "y.jpg". A path with no slash is returned whole, and a trailing
            // slash gives "".
            if (idx > -1 && idx < path.length()) {
                return path.substring(idx + 1);
            }
        }
        return path;
    }

    private String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (!TextUtils.isEmpty(name)) {
            int idx = name.lastIndexOf('.');
            // Only the last extension is cut: "y.tar.gz" gives "y.tar", and ".hidden" gives "".
            if (idx > -1 && idx < name.length()) {
                return name.substring(0, idx);
            }
        }
        return name;
    }

    @Override
    public long getVideoDurationSeconds(String path){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A path the retriever cannot open gives 0 after releasing it.
            retriever.setDataSource(path);
        } catch (Exception e){
            release(retriever);
            return 0;
        }
        long duration = 0;
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (time != null) {
            // The duration string is in milliseconds, and integer division truncates: "2500" gives
            // 2. A missing key leaves 0.
            duration = Long.parseLong(time) / 1000;
        }
        release(retriever);
        return duration;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void copyFile(File src, File dst) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        IOException e = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int i;
            // FileInputStream returns -1 at end of stream. The destination is opened only after
            // the source opened, so a missing source leaves dst untouched.
            while ((i = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, i);
            }
        } catch (IOException ex) {
            e = ex;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        // Both streams are closed before the first copy IOException is rethrown.
        if (e != null) {
            throw e;
        }
    }

    @Override
    public boolean closeQuietly(Closeable closable) {
        // Returns true only for a non-null closable that closed without error.
        if (closable != null) {
            try {
                closable.close();
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    @Override
    public String getVideoDirectory() {
        // Unlike getImageDirectory, this does not create the folder.
        return creationDir;
    }

    @Override
    public boolean renameFile(String sourcePath, String tarFileDir, String tarFileName) {
        // Any empty argument returns false before touching the disk.
        if (StringUtils.isEmpty(sourcePath) || StringUtils.isEmpty(tarFileDir) || StringUtils.isEmpty(tarFileName)) {
            return false;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(sourcePath);
            // Copy-then-delete works across filesystems. An existing target file is overwritten,
            // and the source is deleted only after a complete copy.
            boolean result = writeStreamToFile(fileInputStream, tarFileDir, tarFileName);
            if (result) {
                new File(sourcePath).delete();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    private boolean writeStreamToFile(InputStream inputStream, String tarFileDir, String tarFileName) {
        if (inputStream == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            File targetFileDir = new File(tarFileDir);
            // Creates the target folder if needed. If the folder cannot be made, false is returned
            // without writing.
            if (targetFileDir.exists() || targetFileDir.mkdirs()) {
                File targetFile = new File(targetFileDir, tarFileName);
                outputStream = new FileOutputStream(targetFile);
                int byteRead;
                byte[] buffer = new byte[1024];
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteRead);
                }
                outputStream.flush();
                outputStream.close();
                // The caller's input stream is closed here as well. renameFile's own close in its
                // finally block then runs on a stream that is already closed.
                inputStream.close();
                return true;
            }
        } catch (Exception ex) {
            // The error is logged, the streams are closed below, and false is returned. A partial
            // target file may remain.
            Logger.d(TAG, "save inputstream error: " + ex);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

        }
        return false;

    }
}
