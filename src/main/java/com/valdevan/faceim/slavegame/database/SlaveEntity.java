/*
 * Room entity for the SlaveEntity table: one row per caller-supplied uid primary key, with each
 * public field stored in a column of the same name.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class SlaveEntity {
    @PrimaryKey
    public long uid;

    @ColumnInfo
    public String nickname;

    @ColumnInfo
    public String avt_url;

    @ColumnInfo
    public int status;

    @ColumnInfo
    public String tips;

    @ColumnInfo
    public long left_time;

    @ColumnInfo
    public int price;
}
