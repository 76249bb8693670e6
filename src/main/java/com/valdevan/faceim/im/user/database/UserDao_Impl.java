/*
 * Room implementation of UserDao over one RoomDatabase. Three statement adapters handle
 * insert-or-replace, delete by uid and update by uid, and three query methods map cursor rows back
 * into User objects. Each write runs inside its own transaction, so a multi-row insert or delete
 * either fully commits or rolls back. Reads acquire a pooled RoomSQLiteQuery, resolve column
 * indexes by name, copy every column into a fresh User through its setters, and close the cursor
 * and release the statement in finally.
 */
package com.valdevan.faceim.im.user.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.valdevan.faceim.service.im.user.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * Every adapter and query goes through this one database, and the write methods open and close
   * their transactions on it.
   */
  private final RoomDatabase database;

  /**
   * Binds all nine User columns for INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Binds only uid, because deletion matches by primary key.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Binds all nine columns, then uid again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public UserDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<User>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder indexes 1 to 9 in bind below, so adding a column
        // to User means changing both together. OR REPLACE makes inserting an existing uid
        // overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `User`(`uid`,`token`,`nickName`,`gender`,`newUser`,`avtUrl`,`bindFaceid`,`userId`,`isUserIdSet`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // String fields are bound as NULL when the getter returns null, because bindString rejects
        // null; int and long fields are bound directly.
        stmt.bindLong(1, value.getUid());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        // newUser, bindFaceid and isUserIdSet are stored as integers in NOT NULL columns.
        stmt.bindLong(5, value.getNewUser());
        if (value.getAvtUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvtUrl());
        }
        stmt.bindLong(7, value.getBindFaceid());
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        stmt.bindLong(9, value.isUserIdSet());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<User>(database) {
      @Override
      public String createQuery() {
        // Only uid matters for deletion, so any other field values on the passed User are ignored.
        return "DELETE FROM `User` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<User>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint failure abort this statement. Index 1 and index 10 both
        // take getUid, so the row is found by its uid and the update never changes a row's key.
        return "UPDATE OR ABORT `User` SET `uid` = ?,`token` = ?,`nickName` = ?,`gender` = ?,`newUser` = ?,`avtUrl` = ?,`bindFaceid` = ?,`userId` = ?,`isUserIdSet` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        stmt.bindLong(5, value.getNewUser());
        if (value.getAvtUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvtUrl());
        }
        stmt.bindLong(7, value.getBindFaceid());
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        stmt.bindLong(9, value.isUserIdSet());
        // Same value as index 1: for uid 7 both indexes bind 7, so row 7 is rewritten in place.
        stmt.bindLong(10, value.getUid());
      }
    };
  }

  @Override
  public void insert(User... user) {
    // Without the transaction each row of a varargs insert would commit on its own. Here a failure
    // skips setTransactionSuccessful, and endTransaction then rolls back every row from this call.
    database.beginTransaction();
    try {
      insertionAdapter.insert(user);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(List<User> userList) {
    database.beginTransaction();
    try {
      // The raw Iterable cast selects the adapter's Iterable overload for the list.
      insertionAdapter.insert((Iterable) userList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(User user) {
    database.beginTransaction();
    try {
      // Runs the DELETE for this user's uid; a uid with no row deletes nothing.
      deletionAdapter.handle(user);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(List<User> userList) {
    database.beginTransaction();
    try {
      // Each element is deleted in turn inside the one transaction, so a failure part-way leaves
      // none of them deleted.
      deletionAdapter.handleMultiple(userList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(User user) {
    database.beginTransaction();
    try {
      // Nothing changes if the uid is not present, because this call never inserts.
      updateAdapter.handle(user);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<User> loadAll() {
    final String sql = "SELECT * FROM User";
    // The 0 is the number of bind arguments. The statement comes from a pool and must be released,
    // which the finally block does.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor cursor = database.query(statement);
    try {
      // Column indexes are looked up once by name before the loop, and getColumnIndexOrThrow fails
      // at once if the table lacks a column this mapping expects.
      final int _cursorIndexOfUid = cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfToken = cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfNickName = cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfGender = cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfNewUser = cursor.getColumnIndexOrThrow("newUser");
      final int _cursorIndexOfAvtUrl = cursor.getColumnIndexOrThrow("avtUrl");
      final int _cursorIndexOfBindFaceid = cursor.getColumnIndexOrThrow("bindFaceid");
      final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsUserIdSet = cursor.getColumnIndexOrThrow("isUserIdSet");
      // Sized to the row count so the list does not grow while filling; an empty table yields an
      // empty list, never null.
      final List<User> _result = new ArrayList<User>(cursor.getCount());
      while(cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final long _tmpUid;
        _tmpUid = cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpToken;
        // getString returns null for a NULL column, so absent strings come back as null fields.
        _tmpToken = cursor.getString(_cursorIndexOfToken);
        _item.setToken(_tmpToken);
        final String _tmpNickName;
        _tmpNickName = cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpGender;
        _tmpGender = cursor.getString(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final int _tmpNewUser;
        _tmpNewUser = cursor.getInt(_cursorIndexOfNewUser);
        _item.setNewUser(_tmpNewUser);
        final String _tmpAvtUrl;
        _tmpAvtUrl = cursor.getString(_cursorIndexOfAvtUrl);
        _item.setAvtUrl(_tmpAvtUrl);
        final int _tmpBindFaceid;
        _tmpBindFaceid = cursor.getInt(_cursorIndexOfBindFaceid);
        _item.setBindFaceid(_tmpBindFaceid);
        final String _tmpUserId;
        _tmpUserId = cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpIsUserIdSet;
        _tmpIsUserIdSet = cursor.getInt(_cursorIndexOfIsUserIdSet);
        _item.setIsUserIdSet(_tmpIsUserIdSet);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, whether mapping succeeded
      // or threw.
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<User> loadUserList(long... uids) {
    // Builds the IN list with one placeholder per uid; for uids {3, 8, 15} the SQL becomes SELECT
    // * FROM User WHERE uid IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM User WHERE uid IN (");
    final int _inputSize = uids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String sql = _stringBuilder.toString();
    // The argument count equals the number of uids, so acquire returns a statement with a slot for
    // each binding.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, _argCount);
    // Bind indexes start at 1; continuing the example, 3, 8 and 15 bind to indexes 1, 2 and 3.
    int _argIndex = 1;
    for (long _item : uids) {
      statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor cursor = database.query(statement);
    try {
      final int _cursorIndexOfUid = cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfToken = cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfNickName = cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfGender = cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfNewUser = cursor.getColumnIndexOrThrow("newUser");
      final int _cursorIndexOfAvtUrl = cursor.getColumnIndexOrThrow("avtUrl");
      final int _cursorIndexOfBindFaceid = cursor.getColumnIndexOrThrow("bindFaceid");
      final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsUserIdSet = cursor.getColumnIndexOrThrow("isUserIdSet");
      // Rows come back only for uids present in the table, so the result can be shorter than uids,
      // and a uid repeated in the input matches its row once.
      final List<User> _result = new ArrayList<User>(cursor.getCount());
      while(cursor.moveToNext()) {
        final User _itemUser;
        _itemUser = new User();
        final long _tmpUid;
        _tmpUid = cursor.getLong(_cursorIndexOfUid);
        _itemUser.setUid(_tmpUid);
        final String _tmpToken;
        _tmpToken = cursor.getString(_cursorIndexOfToken);
        _itemUser.setToken(_tmpToken);
        final String _tmpNickName;
        _tmpNickName = cursor.getString(_cursorIndexOfNickName);
        _itemUser.setNickName(_tmpNickName);
        final String _tmpGender;
        _tmpGender = cursor.getString(_cursorIndexOfGender);
        _itemUser.setGender(_tmpGender);
        final int _tmpNewUser;
        _tmpNewUser = cursor.getInt(_cursorIndexOfNewUser);
        _itemUser.setNewUser(_tmpNewUser);
        final String _tmpAvtUrl;
        _tmpAvtUrl = cursor.getString(_cursorIndexOfAvtUrl);
        _itemUser.setAvtUrl(_tmpAvtUrl);
        final int _tmpBindFaceid;
        _tmpBindFaceid = cursor.getInt(_cursorIndexOfBindFaceid);
        _itemUser.setBindFaceid(_tmpBindFaceid);
        final String _tmpUserId;
        _tmpUserId = cursor.getString(_cursorIndexOfUserId);
        _itemUser.setUserId(_tmpUserId);
        final int _tmpIsUserIdSet;
        _tmpIsUserIdSet = cursor.getInt(_cursorIndexOfIsUserIdSet);
        _itemUser.setIsUserIdSet(_tmpIsUserIdSet);
        _result.add(_itemUser);
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public User loadUser(long uid) {
    final String sql = "SELECT * FROM User WHERE uid = ?";
    // One argument slot, for the uid bound just below at index 1.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, uid);
    final Cursor cursor = database.query(statement);
    try {
      final int _cursorIndexOfUid = cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfToken = cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfNickName = cursor.getColumnIndexOrThrow("nickName");
      final int _cursorIndexOfGender = cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfNewUser = cursor.getColumnIndexOrThrow("newUser");
      final int _cursorIndexOfAvtUrl = cursor.getColumnIndexOrThrow("avtUrl");
      final int _cursorIndexOfBindFaceid = cursor.getColumnIndexOrThrow("bindFaceid");
      final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsUserIdSet = cursor.getColumnIndexOrThrow("isUserIdSet");
      final User _result;
      // Only the first row is read; uid is the primary key, so at most one row can match.
      if(cursor.moveToFirst()) {
        _result = new User();
        final long _tmpUid;
        _tmpUid = cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpToken;
        _tmpToken = cursor.getString(_cursorIndexOfToken);
        _result.setToken(_tmpToken);
        final String _tmpNickName;
        _tmpNickName = cursor.getString(_cursorIndexOfNickName);
        _result.setNickName(_tmpNickName);
        final String _tmpGender;
        _tmpGender = cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final int _tmpNewUser;
        _tmpNewUser = cursor.getInt(_cursorIndexOfNewUser);
        _result.setNewUser(_tmpNewUser);
        final String _tmpAvtUrl;
        _tmpAvtUrl = cursor.getString(_cursorIndexOfAvtUrl);
        _result.setAvtUrl(_tmpAvtUrl);
        final int _tmpBindFaceid;
        _tmpBindFaceid = cursor.getInt(_cursorIndexOfBindFaceid);
        _result.setBindFaceid(_tmpBindFaceid);
        final String _tmpUserId;
        _tmpUserId = cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpIsUserIdSet;
        _tmpIsUserIdSet = cursor.getInt(_cursorIndexOfIsUserIdSet);
        _result.setIsUserIdSet(_tmpIsUserIdSet);
      } else {
        // A missing uid gives null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
