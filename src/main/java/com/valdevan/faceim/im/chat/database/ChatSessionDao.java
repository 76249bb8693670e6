/*
 * Declares the queries and writes on the ChatSession table, whose rows are keyed by sessionId.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.im.chat.ChatSession;

import java.util.List;

@Dao
public interface ChatSessionDao {

    /**
     * Sorts by msgSeq, highest first; an empty table yields an empty list.
     */
    @Query("SELECT * FROM ChatSession ORDER BY msgSeq DESC")
    List<ChatSession> loadAll();

    /**
     * REPLACE overwrites any existing row with the same sessionId instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatSession... chatSessions);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ChatSession> chatSessions);

    @Update
    void update(ChatSession chatSession);

    @Delete
    void delete(ChatSession chatSession);
}
