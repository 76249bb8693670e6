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
     * A new file name, not a path: a fixed prefix plus the current time to the second.
     */
    String createTimestampedName();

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
     * Creates the directory when missing; true when it exists or was created.
     */
    boolean createDirectory(String path);

    /**
     * Adds the file to the system gallery (MediaStore row plus media scan).
     */
    void publishToGallery(String path);

    /**
     * The video's duration in whole seconds; 0 when it cannot be read.
     */
    long getVideoDurationSeconds(String filePath);

    /**
     * 重命名文件
     */
    boolean renameFile(String oldPath, String oldName, String newName);
}
