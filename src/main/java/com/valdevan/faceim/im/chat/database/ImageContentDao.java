/*
 * Declares the Room operations on ImageContent rows: inserts that replace on conflict, entity
 * delete and update, removal of every image of one session, and lookup of one image by msgSeq.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.im.chat.ImageContent;

import java.util.List;

@Dao
public interface ImageContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ImageContent... imageContent);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ImageContent> imageContentList);

    @Delete
    void delete(ImageContent imageContent);

    @Update
    void update(ImageContent imageContent);

    /**
     * Removes every image row of the session in one statement; a session with no images deletes
     * nothing.
     */
    @Query("DELETE FROM ImageContent WHERE sessionId = :sessionId")
    void deleteImageList(long sessionId);

    /**
     * Gives null when no row has this msgSeq.
     */
    @Query(value = "SELECT * FROM ImageContent WHERE msgSeq = :msgSeq")
    ImageContent load(long msgSeq);
}
