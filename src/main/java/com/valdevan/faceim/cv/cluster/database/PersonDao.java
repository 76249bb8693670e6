/*
 * Declares the reads and writes on the PersonEntity table: replacing inserts, delete and update by
 * entity, a full read and a lookup by several personId values.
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
public interface PersonDao {

    /**
     * REPLACE removes a clashing row and inserts the new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PersonEntity personEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(PersonEntity... personEntities);

    @Delete
    int delete(PersonEntity... personEntities);

    @Update
    int update(PersonEntity... personEntities);

    @Query("SELECT * FROM PersonEntity")
    List<PersonEntity> getAll();

    /**
     * Each personId becomes one IN placeholder; ids with no row are left out of the result.
     */
    @Query("SELECT * FROM PersonEntity WHERE personId IN (:personIds)")
    List<PersonEntity> getByPersonIds(long[] personIds);
}
