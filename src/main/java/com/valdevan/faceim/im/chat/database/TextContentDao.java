/*
 * Declares the Room operations on the TextContent table: inserts that replace existing rows, given
 * one at a time, as varargs or as a list, then delete and update matched by key, bulk removal by
 * session, and lookup of one row by msgSeq.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.im.chat.TextContent;

import java.util.List;

@Dao
public interface TextContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TextContent... textContents);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TextContent> textContents);

    @Delete
    void delete(TextContent textContent);

    @Update
    void update(TextContent textContent);

    @Query( "DELETE FROM TextContent WHERE sessionId = :sessionId")
    void deleteTextList(long sessionId);

    /**
     * Returns null when no row has this msgSeq.
     */
    @Query("SELECT * FROM TextContent WHERE msgSeq = :msgSeq")
    TextContent load(long msgSeq);
}
