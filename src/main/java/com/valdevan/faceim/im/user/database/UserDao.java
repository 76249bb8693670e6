/*
 * Room data-access contract for the User table, keyed by uid. It reads all rows, a set of uids or
 * one uid, and writes through replace-on-conflict inserts and through updates and deletes matched
 * by primary key.
 */
package com.valdevan.faceim.im.user.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.service.im.user.User;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT * FROM User")
    List<User> loadAll();

    @Query("SELECT * FROM User WHERE uid IN (:uids)")
    List<User> loadUserList(long... uids);

    /**
     * Returns null when no row has that uid.
     */
    @Query("SELECT * FROM User WHERE uid = :uid")
    User loadUser(long uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User... user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<User> userList);

    @Update
    void update(User user);

    @Delete
    void delete(User user);

    @Delete
    void delete(List<User> userList);
}
