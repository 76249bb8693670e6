/*
 * Describes one media file as a table row keyed by its path, holding a type code, a width and
 * height pair, a time value, a list of feature ids and a second width and height pair, with Point
 * helpers.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.graphics.Point;
import android.support.annotation.NonNull;

@Entity
public class MediaEntity {

    /**
     * 文件路径
     */
    @PrimaryKey
    public @NonNull
    String path;

    /**
     * 文件类型
     */
    @ColumnInfo
    public int type;

    /**
     * 媒体宽高
     */
    @ColumnInfo
    public int[] mediaSize = new int[2];

    /**
     * 文件时间
     */
    @ColumnInfo
    public long time;

    /**
     * 特征ids
     */
    @ColumnInfo
    public long[] featureIds = new long[0];

    /**
     * 待处理的图像大小
     */
    @ColumnInfo
    public int[] featureSize = new int[2];

    /**
     * Index 0 holds x and index 1 holds y; the matching getter reads the same slots and returns a
     * new Point on each call.
     */
    public void setMediaSize(Point size) {
        this.mediaSize[0] = size.x;
        this.mediaSize[1] = size.y;
    }

    public Point getMediaSize() {
        return new Point(this.mediaSize[0], this.mediaSize[1]);
    }

    /**
     * Same layout as mediaSize: x in slot 0, y in slot 1.
     */
    public void setFeatureSize(Point size) {
        this.featureSize[0] = size.x;
        this.featureSize[1] = size.y;
    }

    public Point getFeatureSize() {
        return new Point(this.featureSize[0], this.featureSize[1]);
    }
}
