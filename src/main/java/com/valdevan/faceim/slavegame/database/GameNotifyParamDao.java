/*
 * Room DAO for the parameter rows tied to game notification messages. Rows are grouped by
 * notifyMsgSeq, so one message can own several parameters, which can be loaded or deleted together
 * by that sequence.
 */
package com.valdevan.faceim.slavegame.database;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.socket.entity.GameNotifyParam;

import java.util.List;

@Dao
public interface GameNotifyParamDao {

    /**
     * Removes all parameter rows of one message in a single statement.
     */
    @Query("DELETE FROM GameNotifyParam WHERE notifyMsgSeq = :notifyMsgSeq")
    void deleteNotifyParam(long notifyMsgSeq);

    @Query("SELECT * FROM GameNotifyParam")
    List<GameNotifyParam> getAll();

    @Query("SELECT * FROM GameNotifyParam WHERE notifyMsgSeq = :notifyMsgSeq")
    List<GameNotifyParam> loadAllParamSeq(long notifyMsgSeq);

    /**
     * Loads the parameters of several messages in one query; each id in the list becomes one bound
     * value of the IN clause.
     */
    @Query("SELECT * FROM GameNotifyParam WHERE notifyMsgSeq IN (:notifyMsgSeq)")
    List<GameNotifyParam> loadParams(List<Long> notifyMsgSeq);

    /**
     * On a key conflict the stored row is replaced rather than rejected.
     */
    @Insert(onConflict = REPLACE)
    void insert(GameNotifyParam notifyParam);

    @Insert(onConflict = REPLACE)
    void insert(List<GameNotifyParam> notifyParams);

    @Delete
    void delete(GameNotifyParam notifyParam);

    @Update
    void update(GameNotifyParam localChatMessage);

}
