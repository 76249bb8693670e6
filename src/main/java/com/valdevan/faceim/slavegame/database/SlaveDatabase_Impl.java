/*
 * Supplies Room's side of SlaveDatabase: an open helper that creates, drops and checks the three
 * tables, a method that empties them, change tracking for them, and lazily built DAOs. Room calls
 * createOpenHelper while building the database. Its RoomOpenHelper delegate creates the tables on
 * a new file and, after a migration, compares every table on disk with the expected columns,
 * throwing IllegalStateException on any difference. The hash written into room_master_table is the
 * same string passed to RoomOpenHelper. The three DAO getters lock on this instance, so each DAO
 * is created at most once.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class SlaveDatabase_Impl extends SlaveDatabase {
  /**
   * Cached on first use; volatile so the unlocked read in getSlaveDao never sees a half-built
   * object.
   */
  private volatile SlaveDao _slaveDao;

  /**
   * Cached by getNotifyMsgDao, using the same scheme as _slaveDao.
   */
  private volatile GameNotifyMsgDao _gameNotifyMsgDao;

  /**
   * Cached by getNotifyParamDao, using the same scheme as _slaveDao.
   */
  private volatile GameNotifyParamDao _gameNotifyParamDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 2 matches the @Database version; RoomOpenHelper uses createAllTables
    // for a new file, and for an older file it runs the migrations and then validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // creates all tables
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SlaveEntity` (`uid` INTEGER NOT NULL, `nickname` TEXT, `avt_url` TEXT, `status` INTEGER NOT NULL, `tips` TEXT, `left_time` INTEGER NOT NULL, `price` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // SQLite assigns localSeq through AUTOINCREMENT; this column set must equal the version 1
        // columns plus the three added by MIGRATION_1_2, because validateMigration checks both
        // paths against one list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameNotifyMsg` (`localSeq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgTimestamp` INTEGER NOT NULL, `notifyMsgSeq` INTEGER NOT NULL, `notifyMsgType` INTEGER NOT NULL, `changedCash` INTEGER NOT NULL, `detailType` INTEGER NOT NULL, `sendUid` INTEGER NOT NULL, `template` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameNotifyParam` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notifyMsgSeq` INTEGER NOT NULL, `text` TEXT, `color` TEXT, `link` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single schema identity row; INSERT OR REPLACE rewrites it rather than
        // adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"90697b71dadf5ce60a8816932e3b779f\")");
      }

      // drops all tables
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays, and its row is overwritten
        // whenever createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `SlaveEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `GameNotifyMsg`");
        _db.execSQL("DROP TABLE IF EXISTS `GameNotifyParam`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and may be null;
        // SlaveDatabase.createInstance adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // called when the database is opened
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker and the callbacks run, so both act
        // on this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // checks that the tables on disk match the expected schema
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, type, not-null flag and primary key position, which is 1 for
        // the key column and 0 otherwise; the map capacity equals the column count.
        final HashMap<String, TableInfo.Column> _columnsSlaveEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsSlaveEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSlaveEntity.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsSlaveEntity.put("avt_url", new TableInfo.Column("avt_url", "TEXT", false, 0));
        _columnsSlaveEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsSlaveEntity.put("tips", new TableInfo.Column("tips", "TEXT", false, 0));
        _columnsSlaveEntity.put("left_time", new TableInfo.Column("left_time", "INTEGER", true, 0));
        _columnsSlaveEntity.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSlaveEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSlaveEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSlaveEntity = new TableInfo("SlaveEntity", _columnsSlaveEntity, _foreignKeysSlaveEntity, _indicesSlaveEntity);
        // TableInfo.read loads the columns, foreign keys and indices actually on disk, and equals
        // compares all of them, so a table that lacks detailType, or marks it nullable, fails this
        // check.
        final TableInfo _existingSlaveEntity = TableInfo.read(_db, "SlaveEntity");
        if (! _infoSlaveEntity.equals(_existingSlaveEntity)) {
          throw new IllegalStateException("Migration didn't properly handle SlaveEntity(com.valdevan.faceim.slavegame.database.SlaveEntity).\n"
                  + " Expected:\n" + _infoSlaveEntity + "\n"
                  + " Found:\n" + _existingSlaveEntity);
        }
        // The detailType, msgTimestamp and sendUid entries are notNull, matching the NOT NULL
        // columns that MIGRATION_1_2 adds.
        final HashMap<String, TableInfo.Column> _columnsGameNotifyMsg = new HashMap<String, TableInfo.Column>(8);
        _columnsGameNotifyMsg.put("localSeq", new TableInfo.Column("localSeq", "INTEGER", true, 1));
        _columnsGameNotifyMsg.put("msgTimestamp", new TableInfo.Column("msgTimestamp", "INTEGER", true, 0));
        _columnsGameNotifyMsg.put("notifyMsgSeq", new TableInfo.Column("notifyMsgSeq", "INTEGER", true, 0));
        _columnsGameNotifyMsg.put("notifyMsgType", new TableInfo.Column("notifyMsgType", "INTEGER", true, 0));
        _columnsGameNotifyMsg.put("changedCash", new TableInfo.Column("changedCash", "INTEGER", true, 0));
        _columnsGameNotifyMsg.put("detailType", new TableInfo.Column("detailType", "INTEGER", true, 0));
        _columnsGameNotifyMsg.put("sendUid", new TableInfo.Column("sendUid", "INTEGER", true, 0));
        _columnsGameNotifyMsg.put("template", new TableInfo.Column("template", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameNotifyMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameNotifyMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameNotifyMsg = new TableInfo("GameNotifyMsg", _columnsGameNotifyMsg, _foreignKeysGameNotifyMsg, _indicesGameNotifyMsg);
        final TableInfo _existingGameNotifyMsg = TableInfo.read(_db, "GameNotifyMsg");
        if (! _infoGameNotifyMsg.equals(_existingGameNotifyMsg)) {
          throw new IllegalStateException("Migration didn't properly handle GameNotifyMsg(com.valdevan.faceim.service.socket.entity.GameNotifyMsg).\n"
                  + " Expected:\n" + _infoGameNotifyMsg + "\n"
                  + " Found:\n" + _existingGameNotifyMsg);
        }
        // MIGRATION_1_2 does not touch GameNotifyParam, so its version 1 layout must already match
        // these five columns.
        final HashMap<String, TableInfo.Column> _columnsGameNotifyParam = new HashMap<String, TableInfo.Column>(5);
        _columnsGameNotifyParam.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGameNotifyParam.put("notifyMsgSeq", new TableInfo.Column("notifyMsgSeq", "INTEGER", true, 0));
        _columnsGameNotifyParam.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsGameNotifyParam.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsGameNotifyParam.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameNotifyParam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameNotifyParam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameNotifyParam = new TableInfo("GameNotifyParam", _columnsGameNotifyParam, _foreignKeysGameNotifyParam, _indicesGameNotifyParam);
        final TableInfo _existingGameNotifyParam = TableInfo.read(_db, "GameNotifyParam");
        if (! _infoGameNotifyParam.equals(_existingGameNotifyParam)) {
          throw new IllegalStateException("Migration didn't properly handle GameNotifyParam(com.valdevan.faceim.service.socket.entity.GameNotifyParam).\n"
                  + " Expected:\n" + _infoGameNotifyParam + "\n"
                  + " Found:\n" + _existingGameNotifyParam);
        }
      }
    }, "90697b71dadf5ce60a8816932e3b779f");
    // The helper opens the file named in configuration, which is slave_<uid>.db from
    // createInstance, using the factory Room was configured with.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The main-thread check runs before the writable database is fetched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure part-way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SlaveEntity`");
      _db.execSQL("DELETE FROM `GameNotifyMsg`");
      _db.execSQL("DELETE FROM `GameNotifyParam`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file
      // and VACUUM then shrinks it; VACUUM cannot run inside a transaction, so it is skipped while
      // an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these three tables are reported to observers registered on the tracker.
    return new InvalidationTracker(this, "SlaveEntity","GameNotifyMsg","GameNotifyParam");
  }

  @Override
  public SlaveDao getSlaveDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO is built, and the
    // second check inside the lock stops two threads from each creating a SlaveDao_Impl.
    if (_slaveDao != null) {
      return _slaveDao;
    } else {
      synchronized(this) {
        if(_slaveDao == null) {
          _slaveDao = new SlaveDao_Impl(this);
        }
        return _slaveDao;
      }
    }
  }

  @Override
  public GameNotifyMsgDao getNotifyMsgDao() {
    // Same double-checked scheme as getSlaveDao, creating GameNotifyMsgDao_Impl once.
    if (_gameNotifyMsgDao != null) {
      return _gameNotifyMsgDao;
    } else {
      synchronized(this) {
        if(_gameNotifyMsgDao == null) {
          _gameNotifyMsgDao = new GameNotifyMsgDao_Impl(this);
        }
        return _gameNotifyMsgDao;
      }
    }
  }

  @Override
  public GameNotifyParamDao getNotifyParamDao() {
    // Same scheme, creating GameNotifyParamDao_Impl once.
    if (_gameNotifyParamDao != null) {
      return _gameNotifyParamDao;
    } else {
      synchronized(this) {
        if(_gameNotifyParamDao == null) {
          _gameNotifyParamDao = new GameNotifyParamDao_Impl(this);
        }
        return _gameNotifyParamDao;
      }
    }
  }
}
