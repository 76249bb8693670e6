/*
 * Declares the Room reads and writes for SlaveEntity rows keyed by uid; SlaveDao_Impl carries them
 * out.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * Slave db utils,Dao
 * 基于Room数据库
 */
@Dao
public interface SlaveDao {

    @Insert
    void insert(SlaveEntity... slaveEntities);

    @Insert
    void insert(List<SlaveEntity> slaveEntities);

    @Delete
    void delete(SlaveEntity slaveEntity);

    @Update
    void update(SlaveEntity slaveEntity);

    @Query("SELECT * FROM SlaveEntity")
    List<SlaveEntity> getAll();

    /**
     * Binds each array element as a string against uid, using one placeholder per element.
     */
    @Query("SELECT * FROM SlaveEntity WHERE uid IN (:uids)")
    List<SlaveEntity> querySlaves(String[] uids);

    /**
     * Returns null when no row has this uid.
     */
    @Query("SELECT * FROM SlaveEntity WHERE uid = :uid")
    SlaveEntity querySlaveById(long uid);
}
