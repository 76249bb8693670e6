package com.valdevan.faceim.service.storage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 统一的存取文件;
 *
 */
public interface IStorageService {

    /**
     * 获取缓存文件根路径;
     *
     * @return 缓存根路径;
     */
    String getRootDirectory();

    /**
     * 常规可用图片文件路径;
     * 缓存文件夹;
     *
     * @return 该路径;
     */
    String getImageDirectory();

    /**
     * 常规的可用视频文件路径;
     *
     * @return 该路径;
     */
    String getVideoDirectory();

    /**
     * 将字节写入文件
     *
     * @param bytes : 字节数据
     * @param dst   : 写入路径
     * @return 返回 是否写入成功
     */
    boolean writeBytes(byte[] bytes, File dst);

    /**
     * 拷贝文件
     */
    void copyFile(File src, File dst) throws IOException;

    /**
     * Closes 'closeable', ignoring any exceptions.
     */
    boolean closeQuietly(Closeable closeable);

    /**
     * 文件是否存在;
     */
    boolean fileExists(String path);

    /**
     * 删除文件;
     */
    void deleteFile(String path);

    /**
     * 返回文件大小
     */
    long getFileSize(String filePath);

    /**
     * 重命名文件
     */
    boolean renameFile(String oldPath, String oldName, String newName);
}
