/*
 * Stores one face record as a table row: an auto-assigned id, a float vector, a rectangle as four
 * ints, 106 landmark points as 212 interleaved floats, and a roll value, with Rect and PointF
 * helpers.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 特征实体
 */
@Entity
public class FeatureEntity {

    /**
     * 特征唯一id
     */
    @PrimaryKey(autoGenerate = true)
    public long featureId;

    /**
     * 特征向量
     */
    @ColumnInfo
    public float[] features = new float[0];

    /**
     * 人脸矩形
     */
    @ColumnInfo
    public int[] rect = new int[4];

    /**
     * 人脸关键点
     */
    @ColumnInfo
    public float[] points_106 = new float[106 * 2];

    /**
     * 人脸偏转角度
     */
    @ColumnInfo
    public float roll = 0;

    /**
     * Slots 0 to 3 hold left, top, right, bottom, the order getRect reads back.
     */
    public void setRect(Rect rect) {
        this.rect[0] = rect.left;
        this.rect[1] = rect.top;
        this.rect[2] = rect.right;
        this.rect[3] = rect.bottom;
    }

    public Rect getRect() {
        return new Rect(this.rect[0], this.rect[1], this.rect[2], this.rect[3]);
    }

    /**
     * Needs exactly 106 points or throws; point i fills slot 2i with x and 2i+1 with y.
     */
    public void setPoints(PointF[] points) {
        if (points.length != 106) {
            throw new RuntimeException();
        }
        for (int i = 0; i < points.length; i++) {
            PointF p = points[i];
            this.points_106[i * 2] = p.x;
            this.points_106[i * 2 + 1] = p.y;
        }
    }

    public PointF[] getPoints() {
        PointF[] pointFs = new PointF[106];
        // Each even slot starts a new point with that x and the next odd slot sets its y, so point
        // 3 comes from slots 6 and 7.
        for (int i = 0; i < points_106.length; i++) {
            float v = points_106[i];
            int index = i / 2;
            boolean isEven = (i % 2 == 0);
            if (isEven) {
                pointFs[index] = new PointF(v, 0);
            } else {
                pointFs[index].y = v;
            }
        }
        return pointFs;
    }
}
