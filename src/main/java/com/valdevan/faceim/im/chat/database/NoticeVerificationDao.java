/*
 * Declares Room operations on NoticeVerificationContent rows: an insert that replaces on conflict,
 * entity delete, deleting every row of one session, and loading the row for one msgSeq.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;

@Dao
public interface NoticeVerificationDao {
    /**
     * With REPLACE, a row that clashes on a unique key is overwritten instead of making the insert
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NoticeVerificationContent... noticeVerificationContent);

    @Delete
    void delete(NoticeVerificationContent noticeVerificationContent);

    @Query("DELETE FROM NoticeVerificationContent WHERE sessionId = :sessionId")
    void deleteTextList(long sessionId);

    @Query(value = "SELECT * FROM NoticeVerificationContent WHERE msgSeq = :msgSeq")
    NoticeVerificationContent load(long msgSeq);
}
