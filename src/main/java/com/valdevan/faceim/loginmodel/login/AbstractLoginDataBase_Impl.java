/*
 * Room-style implementation of the login database. It supplies the open helper that creates,
 * validates and drops the UserInfo table, an invalidation tracker for that table, and a lazily
 * built UserDao. When the database opens, RoomOpenHelper compares the stored identity hash with
 * the one passed here, and createAllTables, validateMigration and dropAllTables must all describe
 * the same nine-column schema. clearAllTables empties the table inside a transaction and then
 * compacts the file.
 */
package com.valdevan.faceim.loginmodel.login;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.valdevan.faceim.loginmodel.login.dao.UserDao;
import com.valdevan.faceim.loginmodel.login.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AbstractLoginDataBase_Impl extends AbstractLoginDataBase {
  /**
   * Declared volatile so the unsynchronised read in userDao sees a fully constructed UserDao_Impl
   * that another thread published.
   */
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The hash passed here must stay identical to the one written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list must agree with the TableInfo built in validateMigration, or opening the database
        // throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`uid` INTEGER NOT NULL, `token` TEXT, `nickname` TEXT, `gender` TEXT, `newUser` INTEGER NOT NULL, `avtUrl` TEXT, `bind_faceid` INTEGER NOT NULL, `userId` TEXT, `isUserIdSetted` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // The master table keeps a single row with a fixed id holding the schema hash. INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8ced97d8e7f67bbf24016f34315bba96\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
      }

      @Override
      protected void  onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added, which is why it is checked first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and invalidation tracking is started before any user
        // callback runs, so those callbacks see a fully wired database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of UserInfo. In each Column, the boolean marks NOT NULL and
        // the last number is the column's position in the primary key, so only uid (position 1) is
        // part of the key. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsUserInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserInfo.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUserInfo.put("newUser", new TableInfo.Column("newUser", "INTEGER", true, 0));
        _columnsUserInfo.put("avtUrl", new TableInfo.Column("avtUrl", "TEXT", false, 0));
        _columnsUserInfo.put("bind_faceid", new TableInfo.Column("bind_faceid", "INTEGER", true, 0));
        _columnsUserInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsUserInfo.put("isUserIdSetted", new TableInfo.Column("isUserIdSetted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "UserInfo");
        // The expected table is compared with the one read from the file. Any difference in a
        // column's type, nullability or key position throws, so the database never opens with a
        // mismatched schema.
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle UserInfo(com.valdevan.faceim.loginmodel.login.entity.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
      }
    }, "8ced97d8e7f67bbf24016f34315bba96");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from the Room configuration, so the builder decides which SQLite
    // implementation backs this database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's assertNotMainThread returns early when main-thread queries are allowed, which this
    // database's builder enables.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Once the transaction ends, a full WAL checkpoint flushes the deletes into the main file,
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped while
      // an outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the UserInfo table is tracked, so observers registered through Room hear only about
    // changes to it.
    return new InvalidationTracker(this, "UserInfo");
  }

  @Override
  public UserDao userDao() {
    // Lazy initialisation with double-checked locking: the unsynchronised fast path returns the
    // cached DAO, and the synchronized block ensures only one UserDao_Impl is ever created.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
