/*
 * Declares the Room operations on the VideoContent table: inserts that replace existing rows,
 * given as varargs or as a list, then delete and update matched by key, removal of a whole session
 * and lookup of one row by msgSeq.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.im.chat.VideoContent;

import java.util.List;

@Dao
public interface VideoContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoContent... textContents);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VideoContent> textContents);

    @Delete
    void delete(VideoContent textContent);

    @Update
    void update(VideoContent textContent);

    /**
     * Removes every video row belonging to the session; none is fine.
     */
    @Query( "DELETE FROM VideoContent WHERE sessionId = :sessionId")
    void deleteVideoList(long sessionId);

    @Query("SELECT * FROM VideoContent WHERE msgSeq = :msgSeq")
    VideoContent load(long msgSeq);
}
