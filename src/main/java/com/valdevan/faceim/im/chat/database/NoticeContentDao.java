/*
 * Declares Room operations on NoticeContent rows: an insert that replaces on conflict, entity
 * delete, bulk delete by session and lookup by msgSeq.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.valdevan.faceim.service.im.chat.NoticeContent;

@Dao
public interface NoticeContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NoticeContent... textContent);

    @Delete
    void delete(NoticeContent textContent);

    @Query("DELETE FROM NoticeContent WHERE sessionId = :sessionId")
    void deleteTextList(long sessionId);

    /**
     * Gives null when no notice has this msgSeq.
     */
    @Query(value = "SELECT * FROM NoticeContent WHERE msgSeq = :msgSeq")
    NoticeContent load(long msgSeq);

}
