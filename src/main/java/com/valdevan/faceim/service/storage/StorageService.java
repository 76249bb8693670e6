/*
 * Singleton that satisfies both storage interfaces by pure delegation. The general file methods
 * (names, directories, writes, copies, gallery, video duration, renames) go to an injected
 * IStorageService, and the media-cache methods go to an injected IStorageMediaService. It adds no
 * logic of its own, so behaviour, error handling and return values are whatever those delegates
 * give. Each setter must run before its matching methods are called, or the call throws
 * NullPointerException.
 */
package com.valdevan.faceim.service.storage;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 用来管理所有常用文件,图片和视频,以及与之相关的对外方法
 */
public class StorageService implements IStorageMediaService,IStorageService{

    /**
     * Public file-name pieces for other code; the face suffixes are the plain suffixes with
     * '.face' appended, e.g. '.jpg' becomes '.jpg.face'.
     */
    public static final String MARK_PREFIX = "Mark_";
    public static final String IM_SEPARATOR = "_IM_";

    public static final String JPG_SUFFIX = ".jpg";
    public static final String MP4_SUFFIX = ".mp4";
    public static final String JPG_FACE_SUFFIX = ".jpg.face";
    public static final String MP4_FACE_SUFFIX = ".mp4.face";

    /**
     * Receives the IStorageService calls; null until setStorageService.
     */
    private IStorageService storageService;
    /**
     * Receives the IStorageMediaService calls; null until setMediaService.
     */
    private IStorageMediaService mediaService;

    private static StorageService INSTANCE = new StorageService();

    public static StorageService getInstance() {
        return INSTANCE;
    }

    private StorageService() {
    }

    /**
     * Replacing a delegate affects every caller of getInstance at once.
     */
    public void setStorageService(IStorageService storageService) {
        this.storageService = storageService;
    }

    public void setMediaService(IStorageMediaService service) {
        this.mediaService = service;
    }

    /**
     * Each override from here through renameFile forwards its arguments unchanged to
     * storageService.
     */
    @Override
    public void publishToGallery(String path) {
        storageService.publishToGallery(path);
    }

    @Override
    public String createTimestampedName() {
        return storageService.createTimestampedName();
    }

    @Override
    public String getImageDirectory() {
        return storageService.getImageDirectory();
    }

    @Override
    public boolean createDirectory(String path) {
        return storageService.createDirectory(path);
    }

    @Override
    public boolean writeBytes(byte[] bytes, File dst) {
        return storageService.writeBytes(bytes, dst);
    }

    @Override
    public void copyFile(File src, File dst) throws IOException {
        storageService.copyFile(src, dst);
    }

    @Override
    public boolean closeQuietly(Closeable closeable) {
        return storageService.closeQuietly(closeable);
    }

    @Override
    public String getVideoDirectory() {
        return storageService.getVideoDirectory();
    }

    @Override
    public long getVideoDurationSeconds(String filePath) {
        return storageService.getVideoDurationSeconds(filePath);
    }

    @Override
    public boolean renameFile(String oldPath, String oldName, String newName) {
        return storageService.renameFile(oldPath, oldName, newName);
    }

    /**
     * From here on, each override forwards its arguments unchanged to mediaService instead.
     */
    @Override
    public boolean initDirectories(Context context) {
        return mediaService.initDirectories(context);
    }

    @Override
    public boolean saveBitmap(Bitmap bitmap, String savePath) {
        return mediaService.saveBitmap(bitmap, savePath);
    }

    @Override
    public void clearMedia() {
        mediaService.clearMedia();
    }

    @Override
    public String getMediaDirectory() {
        return mediaService.getMediaDirectory();
    }

    @Override
    public String getThumbnailDirectory() {
        return mediaService.getThumbnailDirectory();
    }

    @Override
    public String getTempDirectory() {
        return mediaService.getTempDirectory();
    }

    /**
     * Per its contract, isVideo true picks the media directory and false the thumbnail directory;
     * the returned path is the copy's, not sourcePath.
     */
    @Override
    public String copyIntoMediaCache(String sourcePath, boolean forceOverride, String md5, boolean isVideo) {
        return mediaService.copyIntoMediaCache(sourcePath, forceOverride, md5, isVideo);
    }

    @Override
    public boolean deleteMediaFile(String path) {
        return mediaService.deleteMediaFile(path);
    }

    @Override
    public void deleteMedia(String path) {
        mediaService.deleteMedia(path);
    }

}
