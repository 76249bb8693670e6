/*
 * Concrete Room database for ClusterDatabase that creates and checks the three tables, tracks
 * changes to them, empties them and hands out one lazily built DAO of each kind. createOpenHelper
 * plugs a RoomOpenHelper delegate into the SQLite open helper taken from the configuration. The
 * delegate creates the tables on first open, records the connection and starts change tracking on
 * each open, and compares every table's real layout with the expected one after a migration. The
 * CREATE statements and the column checks must describe the same tables, since validateMigration
 * throws IllegalStateException on any difference.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ClusterDatabase_Impl extends ClusterDatabase {
  /**
   * Volatile so the double-checked getters below publish a fully built DAO to other threads.
   */
  private volatile FeatureDao _featureDao;

  private volatile MediaDao _mediaDao;

  private volatile PersonDao _personDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; the string passed at the end of this
    // constructor is the same value written into room_master_table below.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The array fields of the entities appear as BLOB columns filled through
        // ClusterConverters; roll is a non-null REAL and featureId autoincrements.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeatureEntity` (`featureId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `features` BLOB, `rect` BLOB, `points_106` BLOB, `roll` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaEntity` (`path` TEXT NOT NULL, `type` INTEGER NOT NULL, `mediaSize` BLOB, `time` INTEGER NOT NULL, `featureIds` BLOB, `featureSize` BLOB, PRIMARY KEY(`path`))");
        // select is quoted with backticks because SELECT is an SQL keyword; personId is the
        // primary key and uids holds a BLOB.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonEntity` (`personId` INTEGER NOT NULL, `featureIds` BLOB, `uids` BLOB, `select` INTEGER NOT NULL, `selectUid` INTEGER NOT NULL, PRIMARY KEY(`personId`))");
        // Room keeps its schema identity in this table; INSERT OR REPLACE leaves one row for that
        // id even if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0f1d939db0a2ce78ab9f75c8a5c82467\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `FeatureEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PersonEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation on to any callbacks registered on the builder; the null check covers the
        // case where the list was never set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection on the RoomDatabase and sets up change tracking on it before
        // any registered callback sees the database.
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
        // Each Column gives the name, SQL type, whether it is NOT NULL, and its position in the
        // primary key, where 0 means it is not part of the key; featureId is key column 1.
        final HashMap<String, TableInfo.Column> _columnsFeatureEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsFeatureEntity.put("featureId", new TableInfo.Column("featureId", "INTEGER", true, 1));
        _columnsFeatureEntity.put("features", new TableInfo.Column("features", "BLOB", false, 0));
        _columnsFeatureEntity.put("rect", new TableInfo.Column("rect", "BLOB", false, 0));
        _columnsFeatureEntity.put("points_106", new TableInfo.Column("points_106", "BLOB", false, 0));
        _columnsFeatureEntity.put("roll", new TableInfo.Column("roll", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatureEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatureEntity = new TableInfo("FeatureEntity", _columnsFeatureEntity, _foreignKeysFeatureEntity, _indicesFeatureEntity);
        // Reads the table's layout as it now exists in the file; equals compares columns, foreign
        // keys and indices, so any added, missing or retyped column throws.
        final TableInfo _existingFeatureEntity = TableInfo.read(_db, "FeatureEntity");
        if (! _infoFeatureEntity.equals(_existingFeatureEntity)) {
          throw new IllegalStateException("Migration didn't properly handle FeatureEntity(com.valdevan.faceim.cv.cluster.database.FeatureEntity).\n"
                  + " Expected:\n" + _infoFeatureEntity + "\n"
                  + " Found:\n" + _existingFeatureEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsMediaEntity.put("path", new TableInfo.Column("path", "TEXT", true, 1));
        _columnsMediaEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMediaEntity.put("mediaSize", new TableInfo.Column("mediaSize", "BLOB", false, 0));
        _columnsMediaEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMediaEntity.put("featureIds", new TableInfo.Column("featureIds", "BLOB", false, 0));
        _columnsMediaEntity.put("featureSize", new TableInfo.Column("featureSize", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaEntity = new TableInfo("MediaEntity", _columnsMediaEntity, _foreignKeysMediaEntity, _indicesMediaEntity);
        final TableInfo _existingMediaEntity = TableInfo.read(_db, "MediaEntity");
        if (! _infoMediaEntity.equals(_existingMediaEntity)) {
          throw new IllegalStateException("Migration didn't properly handle MediaEntity(com.valdevan.faceim.cv.cluster.database.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaEntity + "\n"
                  + " Found:\n" + _existingMediaEntity);
        }
        // PersonEntity is checked last; select and selectUid must both be NOT NULL INTEGER columns
        // to pass.
        final HashMap<String, TableInfo.Column> _columnsPersonEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsPersonEntity.put("personId", new TableInfo.Column("personId", "INTEGER", true, 1));
        _columnsPersonEntity.put("featureIds", new TableInfo.Column("featureIds", "BLOB", false, 0));
        _columnsPersonEntity.put("uids", new TableInfo.Column("uids", "BLOB", false, 0));
        _columnsPersonEntity.put("select", new TableInfo.Column("select", "INTEGER", true, 0));
        _columnsPersonEntity.put("selectUid", new TableInfo.Column("selectUid", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonEntity = new TableInfo("PersonEntity", _columnsPersonEntity, _foreignKeysPersonEntity, _indicesPersonEntity);
        final TableInfo _existingPersonEntity = TableInfo.read(_db, "PersonEntity");
        if (! _infoPersonEntity.equals(_existingPersonEntity)) {
          throw new IllegalStateException("Migration didn't properly handle PersonEntity(com.valdevan.faceim.cv.cluster.database.PersonEntity).\n"
                  + " Expected:\n" + _infoPersonEntity + "\n"
                  + " Found:\n" + _existingPersonEntity);
        }
      }
    }, "0f1d939db0a2ce78ab9f75c8a5c82467");
    // Builds the platform open helper from the configured factory, with the database name and this
    // RoomOpenHelper as its callback, so open, create and upgrade events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(openHelper)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Runs Room's main-thread check before the database is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so they commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FeatureEntity`");
      _db.execSQL("DELETE FROM `MediaEntity`");
      _db.execSQL("DELETE FROM `PersonEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls the deletes back if one threw, since
      // setTransactionSuccessful was never reached.
      super.endTransaction();
      // After the transaction, a full WAL checkpoint copies the log back into the main file so
      // VACUUM can shrink it; VACUUM is skipped while an outer transaction is still open, because
      // SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the tables whose writes are reported to observers.
    return new InvalidationTracker(this, "FeatureEntity","MediaEntity","PersonEntity");
  }

  @Override
  public FeatureDao getFeatureDao() {
    // Double-checked lazy init: the unlocked read serves the common case, and the locked re-check
    // makes sure only one FeatureDao_Impl is built for this database.
    if (_featureDao != null) {
      return _featureDao;
    } else {
      synchronized(this) {
        if(_featureDao == null) {
          _featureDao = new FeatureDao_Impl(this);
        }
        return _featureDao;
      }
    }
  }

  @Override
  public MediaDao getMediaDao() {
    // Same double-checked pattern, building at most one MediaDao_Impl.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public PersonDao getPersonDao() {
    // Same double-checked pattern, building at most one PersonDao_Impl.
    if (_personDao != null) {
      return _personDao;
    } else {
      synchronized(this) {
        if(_personDao == null) {
          _personDao = new PersonDao_Impl(this);
        }
        return _personDao;
      }
    }
  }
}
