/*
 * Keeps an app-private media cache in two folders under the files directory, one for video and one
 * for images and thumbnails, through one shared instance. initDirectories must run first, because
 * it stores the context that every path getter reads and it creates the folders.
 * copyIntoMediaCache copies a source file into one of these folders under a name built from an md5
 * string and a timestamp. deleteMedia later removes files by finding that md5 in their names.
 * clearMedia and deleteMedia run on the shared thread pool, so they return before any file is
 * gone.
 */
package com.valdevan.faceim.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.storage.IStorageMediaService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Singleton whose directories sit under the app's private files dir. The context is set only by
 * initDirectories, so every directory getter throws NullPointerException until that has been called
 * once.
 */
public class StorageMediaCacheServiceImpl implements IStorageMediaService {

    private final static String TAG = "StorageMediaCacheServiceImpl";

    private final static String videoDirName = "snapVideo";
    private final static String imageDirName = "snapImage";
    private final static String imageDirNameAlias = "snapImage";
    /**
     * Limit for clearMedia, compared with the image folder size in megabytes as computed by
     * getDirSizeMb.
     */
    private final static int maxCacheSizeMb = 400;
    private static StorageMediaCacheServiceImpl instance = new StorageMediaCacheServiceImpl();
    private Context context;

    private StorageMediaCacheServiceImpl() {

    }

    public static StorageMediaCacheServiceImpl getInstance(){
        return instance;
    }


    @Override
    public boolean initDirectories(Context context){

        // The application context is stored instead of the caller's, so the singleton does not
        // keep an activity alive. The && chain stops at the first folder that cannot be made,
        // leaves the later ones uncreated and returns false.
        this.context = context.getApplicationContext();
        return ensureVideoDir() && ensureImageDir() && ensureImageDirAlias();
    }
    @Override
    public boolean saveBitmap(Bitmap rawBitmap, String imagePath) {

        // A null path logs and returns false without touching the disk.
        if (imagePath!=null){
            try {
                File file = new File(imagePath);
                try (FileOutputStream output = new FileOutputStream(file)) {
                    // A null or recycled bitmap still leaves an empty file at the path, and the
                    // method returns true. JPEG quality 100 is the highest setting.
                    if (rawBitmap!=null && !rawBitmap.isRecycled()){
                        rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    }
                    output.flush();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG,"get image cache dir error!!!");
        }

        return false;
    }

    public void createEmptyFile(File file, String imagePath) {

        // The new file goes inside the thumbnail folder under the name imagePath. Opening a
        // FileOutputStream cuts an existing file there to zero bytes.
        String saveDir = getThumbnailDirectory();

        if (saveDir!=null){
            try {
                File destFile = new File(saveDir+File.separator+imagePath);
                FileOutputStream fos = new FileOutputStream(destFile);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else {
            Log.e(TAG,"get image cache dir error!!!");
        }
    }

    @Override
    public void clearMedia() {

        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Over the size limit, drop the last third of the thumbnail cache
                String thumbnaiDir = getThumbnailDirectory();
                float sizeMb = getDirSizeMb(thumbnaiDir);
                if (sizeMb>maxCacheSizeMb){
                    File fileDir = new File(thumbnaiDir);
                    if (fileDir.exists() && fileDir.isDirectory()){
                        File[] files = fileDir.listFiles();
                        // Keeps the first two thirds of the listing, rounded up. With 10 files,
                        // 10/3 is 3, so cleanStart is 7 and indices 7 to 9 are deleted. With 1 or
                        // 2 files, n/3 is 0 and nothing is deleted. Which files these are depends
                        // on the order listFiles returns.
                        int cleanStart = files.length - files.length/3;
                        for (int i=cleanStart; i<files.length; ++i){
                            files[i].delete();
                        }
                    }
                }

                String mediaDir = getMediaDirectory();
                getDirSizeMb(mediaDir);
            }
        });

    }

    private float getDirSizeMb(String cacheDir){
        // A null or empty path counts as 0 MB.
        if (TextUtils.isEmpty(cacheDir)){
            return 0;
        }
        long tmpSize = calculateFolderSize(new File(cacheDir));
        // Converts bytes to megabytes rounded to two decimals. For 1,600,000 bytes that is 1.5259
        // MB; times 100 rounds to 153, which gives 1.53.
        float tmpSizeMb = Math.round(tmpSize/(float)1024/(float)1024*100)/(float)100;

        // A non-empty folder under 0.005 MB would round to 0, so it reports 0.01 instead. For
        // 3,000 bytes: 0.0029 MB rounds to 0, then becomes 0.01.
        if (tmpSizeMb == 0.0f){
            tmpSizeMb = tmpSize == 0.0f? 0.0f: 0.01f;
        }
        return tmpSizeMb;
    }

    /**
     * Adds up file lengths recursively. listFiles returns null for a path that is not a readable
     * directory. The NullPointerException this causes is caught, and the total counted so far is
     * returned (0 at the top level).
     */
    private long calculateFolderSize(File folder) {
        long folderSize = 0;
        File[] fileArray;
        try {
            fileArray = folder.listFiles();
            for (File file : fileArray) {
                if (file.isDirectory())
                    folderSize += calculateFolderSize(file);
                else
                    folderSize += file.length();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return folderSize;
    }

    @Override
    public String getThumbnailDirectory() {
        return context.getFilesDir().getAbsoluteFile() +
                File.separator + imageDirName;
    }

    @Override
    public String getTempDirectory() {
        // Resolves to the same path as getThumbnailDirectory.
        return context.getFilesDir().getAbsoluteFile() +
                File.separator + imageDirName;
    }

    @Override
    public String copyIntoMediaCache(String sPath, boolean forceOverride, String md5, boolean isVideo) {

        // The name is "Mark_" + md5 + "_IM_" + current millis + ".mp4.face" or ".jpg.face", placed
        // in the media or thumbnail folder. The millis part keeps repeated copies of one md5 apart
        // unless two land in the same millisecond.
        String dPath4Save = "";
        if (isVideo){
            dPath4Save = getMediaDirectory() + File.separator + "Mark_"+md5+"_IM_"+System.currentTimeMillis()+".mp4.face";
            Log.d("test",dPath4Save);
        }else {
            dPath4Save = getThumbnailDirectory() + File.separator + "Mark_"+md5+"_IM_"+System.currentTimeMillis()+".jpg.face";
        }


        try {

            File file = new File(sPath);
            // If the source is missing, nothing is written, but the destination path is still
            // returned. If the copy fails, the error is printed and the same path is returned. The
            // result does not show whether a copy took place.
            if (file.exists()){
                try (InputStream inputStream = new FileInputStream(sPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(dPath4Save)) {
                    byte[] buf = new byte[1444];
                    int len;

                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return dPath4Save;
    }

    @Override
    public boolean deleteMediaFile(String filePath) {
        if (TextUtils.isEmpty(filePath)){
            return false;
        }

        // Returns false for an empty path, a missing file or a failed delete.
        File file = new File(filePath);
        if (file.exists() && file.delete()){
            return true;
        }
        return false;
    }

    @Override
    public void deleteMedia(String md5){
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both the photo and the video folder hold the session's media.
                for (String thumbnaiDir : new String[]{getThumbnailDirectory(), getMediaDirectory()}) {
                File fileDir = new File(thumbnaiDir);
                if (fileDir.exists() && fileDir.isDirectory()){
                    File[] files = fileDir.listFiles();
                    for (File curFile : files){

                        if (curFile.getName().contains(md5)){
                            curFile.delete();
                        }
                    }
                }
                }
            }
        });

    }

    @Override
    public String getMediaDirectory() {
        return context.getFilesDir().getAbsoluteFile()
                + File.separator + videoDirName;
    }


    /**
     * Returns true when something already exists at the path or the folders were created. The two
     * methods below follow the same rule.
     */
    private boolean ensureVideoDir() {
        String path = context.getFilesDir().getAbsoluteFile() +
                File.separator + videoDirName;

        File folder = new File(path);
        return folder.exists() || folder.mkdirs();
    }
    private boolean ensureImageDir() {
        String path = context.getFilesDir().getAbsoluteFile() +
                File.separator + imageDirName;

        File folder = new File(path);
        return folder.exists() || folder.mkdirs();
    }


    private boolean ensureImageDirAlias() {
        String path = context.getFilesDir().getAbsoluteFile() +
                File.separator + imageDirNameAlias;

        File folder = new File(path);
        return folder.exists() || folder.mkdirs();
    }

}
