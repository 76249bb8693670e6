/*
 * Room data access for stored users: insert overwrites any row sharing the uid, delete and update
 * match rows by uid, and lastLoginUser reads one row or null.
 */
package com.valdevan.faceim.loginmodel.login.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valdevan.faceim.loginmodel.login.entity.UserInfo;

@Dao
public interface UserDao {
    @Insert(onConflict = 1)
    long insert(UserInfo userInfo);

    @Delete
    int delete(UserInfo userInfo);

    @Update
    int update(UserInfo userInfo);

    @Query("select * from userinfo limit 0,1")
    UserInfo lastLoginUser();
}
