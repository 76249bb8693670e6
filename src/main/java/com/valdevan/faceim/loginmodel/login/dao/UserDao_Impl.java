/*
 * Implements UserDao over a RoomDatabase with three prepared-statement adapters and one raw query.
 * Each adapter pairs an SQL string with a bind method that fills the ? placeholders from a
 * UserInfo in column order. insert, delete and update each run their adapter inside a transaction,
 * so a thrown error rolls back the write. lastLoginUser maps the first cursor row back to a
 * UserInfo by column name and frees the cursor and the pooled query however the read ends.
 */
package com.valdevan.faceim.loginmodel.login.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valdevan.faceim.loginmodel.login.entity.UserInfo;

public class UserDao_Impl implements UserDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public UserDao_Impl(RoomDatabase database) {
      this.database = database;
      // INSERT OR REPLACE deletes any existing row with the same uid before inserting, so saving a
      // user whose uid is already stored overwrites that row instead of failing.
      this.insertionAdapter = new EntityInsertionAdapter<UserInfo>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `UserInfo`(`uid`,`token`,`nickname`,`gender`,`newUser`,`avtUrl`,`bind_faceid`,`userId`,`isUserIdSetted`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, UserInfo value) {
            // Placeholder numbers follow the column list in createQuery; changing one without the
            // other writes values into the wrong columns.
            stmt.bindLong(1, value.getUid());
            // Nullable string fields need bindNull because bindString rejects null; int and long
            // fields are bound directly.
            if(value.getToken() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getToken());
            }

            if(value.getNickname() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getNickname());
            }

            if(value.getGender() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getGender());
            }

            stmt.bindLong(5, value.getNewUser());
            if(value.getAvtUrl() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getAvtUrl());
            }

            stmt.bindLong(7, value.getBind_faceid());
            if(value.getUserId() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getUserId());
            }

            stmt.bindLong(9, value.getIsUserIdSetted());
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<UserInfo>(database) {
         @Override
         public String createQuery() {
            // Only the primary key is bound, so the other fields of the passed object have no
            // effect on which row is deleted.
            return "DELETE FROM `UserInfo` WHERE `uid` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, UserInfo value) {
            stmt.bindLong(1, value.getUid());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserInfo>(database) {
         @Override
         public String createQuery() {
            // OR ABORT makes a constraint conflict fail this statement rather than replace rows.
            return "UPDATE OR ABORT `UserInfo` SET `uid` = ?,`token` = ?,`nickname` = ?,`gender` = ?,`newUser` = ?,`avtUrl` = ?,`bind_faceid` = ?,`userId` = ?,`isUserIdSetted` = ? WHERE `uid` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, UserInfo value) {
            stmt.bindLong(1, value.getUid());
            if(value.getToken() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getToken());
            }

            if(value.getNickname() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getNickname());
            }

            if(value.getGender() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getGender());
            }

            stmt.bindLong(5, value.getNewUser());
            if(value.getAvtUrl() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getAvtUrl());
            }

            stmt.bindLong(7, value.getBind_faceid());
            if(value.getUserId() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getUserId());
            }

            stmt.bindLong(9, value.getIsUserIdSetted());
            // Parameter 10 fills the WHERE clause with the same uid as parameter 1, so the row is
            // found by the object's own key and its uid stays unchanged.
            stmt.bindLong(10, value.getUid());
         }
      };
   }

   @Override
   public long insert(UserInfo u) {
      // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the write back.
      this.database.beginTransaction();

      long rowId;
      try {
         // Returns the SQLite row id of the newly inserted row.
         rowId = this.insertionAdapter.insertAndReturnId(u);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowId;
   }

   @Override
   public int delete(UserInfo u) {
      this.database.beginTransaction();

      int count;
      try {
         // handle returns the number of rows affected, so the result is 0 when no stored row has
         // that uid.
         count = 0 + this.deletionAdapter.handle(u);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return count;
   }

   @Override
   public int update(UserInfo u) {
      this.database.beginTransaction();

      int count;
      try {
         // Same count rule as delete: 0 means no stored row matched the object's uid.
         count = 0 + this.updateAdapter.handle(u);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return count;
   }

   @Override
   public UserInfo lastLoginUser() {
      // The query takes no arguments, so acquire gets a pooled statement with zero bind slots;
      // release in the finally block hands it back to the pool.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from userinfo limit 0,1", 0);
      Cursor _cursor = this.database.query(_statement);

      UserInfo userInfo;
      try {
         // Column indexes are looked up by name, so the column order of select * does not matter,
         // but a missing column throws before any row is read.
         int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
         int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
         int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
         int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
         int _cursorIndexOfNewUser = _cursor.getColumnIndexOrThrow("newUser");
         int _cursorIndexOfAvtUrl = _cursor.getColumnIndexOrThrow("avtUrl");
         int _cursorIndexOfBindFaceid = _cursor.getColumnIndexOrThrow("bind_faceid");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfIsUserIdSetted = _cursor.getColumnIndexOrThrow("isUserIdSetted");
         UserInfo _result;
         // moveToFirst is false on an empty table, so the method returns null rather than an empty
         // UserInfo, and callers must check for it.
         if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            _result.setUid(_cursor.getLong(_cursorIndexOfUid));
            _result.setToken(_cursor.getString(_cursorIndexOfToken));
            _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
            _result.setGender(_cursor.getString(_cursorIndexOfGender));
            _result.setNewUser(_cursor.getInt(_cursorIndexOfNewUser));
            _result.setAvtUrl(_cursor.getString(_cursorIndexOfAvtUrl));
            _result.setBind_faceid(_cursor.getInt(_cursorIndexOfBindFaceid));
            _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _result.setIsUserIdSetted(_cursor.getInt(_cursorIndexOfIsUserIdSetted));
         } else {
            _result = null;
         }

         userInfo = _result;
      } finally {
         // Closing the cursor and releasing the statement here keeps both from leaking when a
         // column lookup or getter throws.
         _cursor.close();
         _statement.release();
      }

      return userInfo;
   }
}
