/*
 * Declares the reads and writes on the FeatureEntity table: inserts that return new ids, delete
 * and update matched by featureId that return changed-row counts, full reads, a read without the
 * features column, and lookups by one or several ids.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface FeatureDao {

    /**
     * A featureId of 0 lets the database assign the key, and that key is returned.
     */
    @Insert
    long insert(FeatureEntity featureEntity);

    @Insert
    long[] insert(FeatureEntity... featureEntities);

    @Delete
    int delete(FeatureEntity... featureEntities);

    @Update
    int update(FeatureEntity... featureEntities);

    @Query("SELECT * FROM FeatureEntity")
    List<FeatureEntity> getAll();

    @Query("SELECT featureId,rect,points_106,roll FROM FeatureEntity")
    List<FeatureEntity> getAllExcludeFeatures();

    @Query("SELECT * FROM FeatureEntity WHERE featureId IN (:featureIds)")
    List<FeatureEntity> getByFeatureIds(long... featureIds);

    @Query("SELECT * FROM FeatureEntity WHERE featureId = :featureId")
    FeatureEntity getByFeatureId(long featureId);
}
