/*
 * Room DAO for stored game notification messages: it replaces rows on insert conflict, deletes by
 * entity or by notifyMsgSeq, updates whole rows and reads all rows or a filtered subset.
 */
package com.valdevan.faceim.slavegame.database;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;

import java.util.List;

@Dao
public interface GameNotifyMsgDao {
    /**
     * Removes every row carrying this server sequence, whatever their local keys.
     */
    @Query("DELETE FROM GameNotifyMsg WHERE notifyMsgSeq = :notifyMsgSeq")
    void deleteNotifyMsgBySeq(long notifyMsgSeq);

    @Query("SELECT * FROM GameNotifyMsg")
    List<GameNotifyMsg> getAll();

    @Insert(onConflict = REPLACE)
    void insert(GameNotifyMsg notifyParam);

    @Insert(onConflict = REPLACE)
    void insert(List<GameNotifyMsg> notifyMsgList);

    /**
     * Returns the rows whose detailType is 11; an empty list when none match.
     */
    @Query("SELECT * FROM GameNotifyMsg WHERE detailType = 11")
    List<GameNotifyMsg> queryStealType();

    @Delete
    void delete(GameNotifyMsg notifyParam);

    @Update
    void update(GameNotifyMsg localChatMessage);

}
