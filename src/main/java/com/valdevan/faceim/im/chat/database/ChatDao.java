/*
 * Declares the Room queries for the Chat table: batch inserts that replace rows on key conflicts,
 * a single-row delete and update, deletion of a whole session, and lookups by msgSeq or by
 * session. The session lookup returns one page of that session's messages at a time.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.im.chat.Chat;

import java.util.List;

@Dao
public interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Chat... chat);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Chat> chat);

    @Delete
    void delete(Chat chat);

    @Update
    void update(Chat chat);

    @Query("DELETE FROM Chat WHERE sessionId = :sessionId")
    void deleteChatList(long sessionId);

    @Query("SELECT * FROM Chat WHERE msgSeq IN (:msgSeqList)")
    List<Chat> loadList(List<Long> msgSeqList);

    /**
     * Returns the page newest first by serverTime. For example, offset 20 and limit 10 yield the
     * 21st to 30th most recent messages of that session.
     */
    @Query("SELECT * FROM Chat WHERE sessionId = :sessionId ORDER BY serverTime DESC LIMIT :limit OFFSET :offset ")
    List<Chat> loadList(long sessionId, long offset, int limit);

    @Query("SELECT * FROM Chat WHERE msgSeq = :msgSeq")
    Chat load(long msgSeq);
}
