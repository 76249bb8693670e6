package com.valdevan.faceim.service.storage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 存取媒体;
 *
 */
public interface IStorageMediaService {

    /**
     * Keeps the context and creates the media directories; true when all of them exist.
     */
    boolean initDirectories(Context context);

    /**
     * 保存Bitmap文件到本地
     *
     * @param bitmap : 图片
     * @param savePath : 保存路径
     */
    boolean saveBitmap(Bitmap bitmap,String savePath);

    /**
     * 清除所有多媒体内容文件
     */
    void clearMedia();

    /**
     * 多媒体内容文件根路径;
     *
     * @return 路径
     */
    String getMediaDirectory();

    /**
     * 多媒体内容缩略图路径;
     *
     * @see #getMediaDirectory()
     */
    String getThumbnailDirectory();

    /**
     * Get Temp Directory;
     */
    String getTempDirectory();

    /**
     * Copies the file into the media (video) or thumbnail (image) directory and returns the copy's
     * path.
     *
     * @param sourcePath : 源文件路径
     * @param md5 : 写入文件名的标识;
     * @see #getMediaDirectory()
     * @see #getThumbnailDirectory()
     * @see #getTempDirectory()
     */
    String copyIntoMediaCache(String sourcePath, boolean forceOverride, String md5, boolean isVideo);

    /**
     * 删除多媒体文件; true when the file existed and was deleted.
     *
     * @param path : 文件路径
     */
    boolean deleteMediaFile(String path);

    /**
     * 删除多媒体文件;
     *
     * @param path : 文件路径
     */
    void deleteMedia(String path);

}
