/*
 * Declares the reads and writes on the MediaEntity table, keyed by file path: replacing inserts,
 * delete and update by path, a full read and a lookup by several paths.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MediaDao {

    /**
     * REPLACE overwrites a row with the same path instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(MediaEntity mediaEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(MediaEntity... mediaEntities);

    @Delete
    int delete(MediaEntity... mediaEntities);

    @Update
    int update(MediaEntity... mediaEntities);

    @Query("SELECT * FROM MediaEntity")
    List<MediaEntity> getAll();

    @Query("SELECT * FROM MediaEntity WHERE path IN (:paths)")
    List<MediaEntity> getByPaths(String[] paths);
}
