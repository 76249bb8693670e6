package com.valdevan.faceim.service.storage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 存取媒体;
 *
 */
public interface IStorageMediaService {

    /**
     * 	sdCard是否可用
     */
    boolean isMediaMounted(Context context);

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
     * 返回多媒体在磁盘中的文件夹;
     *
     * @param directory : 文件路径
     * @param filename : 文件名称;
     * @see #getMediaDirectory()
     * @see #getThumbnailDirectory()
     * @see #getTempDirectory()
     */
    String resolveMediaPath(String directory, boolean provideDirectory, String filename, boolean provideFile);

    /**
     * 多媒体文件是否存在;
     *
     * @param path : 文件路径
     */
    boolean mediaExists(String path);

    /**
     * 删除多媒体文件;
     *
     * @param path : 文件路径
     */
    void deleteMedia(String path);

}
