/*
 * Carries out each MediaDao call against the given RoomDatabase, mapping MediaEntity objects to
 * rows keyed by their path string. The constructor builds one insert, one delete and one update
 * adapter, shared by all later writes, and each write runs inside its own transaction that commits
 * only if it reaches setTransactionSuccessful. The three array fields are turned into blobs by
 * ClusterConverters on write and rebuilt from blobs on read. Reads take a pooled query, copy each
 * cursor row into a new entity, and close and release everything in finally.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MediaDao_Impl implements MediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMediaEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMediaEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMediaEntity;

  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes an existing row with the same path before inserting, so inserting a
        // known path again overwrites all of its columns.
        return "INSERT OR REPLACE INTO `MediaEntity`(`path`,`type`,`mediaSize`,`time`,`featureIds`,`featureSize`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        // type and time are bound as plain integers; the three array fields go through
        // ClusterConverters.
        stmt.bindLong(2, value.type);
        final byte[] _tmp;
        _tmp = ClusterConverters.intsToBytes(value.mediaSize);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        stmt.bindLong(4, value.time);
        final byte[] _tmp_1;
        // featureIds uses the long converter, while mediaSize and featureSize use the int one.
        _tmp_1 = ClusterConverters.longsToBytes(value.featureIds);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, _tmp_1);
        }
        final byte[] _tmp_2;
        _tmp_2 = ClusterConverters.intsToBytes(value.featureSize);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by path alone; a path with no row deletes nothing and adds 0 to the
        // count.
        return "DELETE FROM `MediaEntity` WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
      }
    };
    this.__updateAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // path is both set and matched from the same field, so an update rewrites the other five
        // columns of an existing row and never changes its key.
        return "UPDATE OR ABORT `MediaEntity` SET `path` = ?,`type` = ?,`mediaSize` = ?,`time` = ?,`featureIds` = ?,`featureSize` = ? WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        stmt.bindLong(2, value.type);
        final byte[] _tmp;
        _tmp = ClusterConverters.intsToBytes(value.mediaSize);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        stmt.bindLong(4, value.time);
        final byte[] _tmp_1;
        _tmp_1 = ClusterConverters.longsToBytes(value.featureIds);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, _tmp_1);
        }
        final byte[] _tmp_2;
        _tmp_2 = ClusterConverters.intsToBytes(value.featureSize);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, _tmp_2);
        }
        // Parameter 7 is the WHERE path and repeats parameter 1.
        if (value.path == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.path);
        }
      }
    };
  }

  @Override
  public long insert(MediaEntity mediaEntity) {
    __db.beginTransaction();
    try {
      // Returns SQLite's rowid for the new row, not the path; under REPLACE the old row is removed
      // first, so the id belongs to the new one.
      long _result = __insertionAdapterOfMediaEntity.insertAndReturnId(mediaEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(MediaEntity... mediaEntities) {
    __db.beginTransaction();
    try {
      // One transaction for the batch: ids come back in argument order, and if two entities share
      // a path the later one replaces the earlier.
      long[] _result = __insertionAdapterOfMediaEntity.insertAndReturnIdsArray(mediaEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(MediaEntity... mediaEntities) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfMediaEntity.handleMultiple(mediaEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(MediaEntity... mediaEntities) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Entities whose path has no row add 0 to the total; update never creates rows.
      _total += __updateAdapterOfMediaEntity.handleMultiple(mediaEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaEntity> getAll() {
    final String _sql = "SELECT * FROM MediaEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once, then each row becomes a new MediaEntity whose array
      // fields are rebuilt from blobs.
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfMediaSize = _cursor.getColumnIndexOrThrow("mediaSize");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFeatureIds = _cursor.getColumnIndexOrThrow("featureIds");
      final int _cursorIndexOfFeatureSize = _cursor.getColumnIndexOrThrow("featureSize");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final int[] _tmp;
        final byte[] _tmp_1;
        _tmp_1 = _cursor.getBlob(_cursorIndexOfMediaSize);
        _tmp = ClusterConverters.bytesToInts(_tmp_1);
        _item.mediaSize = _tmp;
        // Read as a long, matching the bindLong used on write.
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        final long[] _tmp_2;
        final byte[] _tmp_3;
        _tmp_3 = _cursor.getBlob(_cursorIndexOfFeatureIds);
        _tmp_2 = ClusterConverters.bytesToLongs(_tmp_3);
        _item.featureIds = _tmp_2;
        final int[] _tmp_4;
        final byte[] _tmp_5;
        _tmp_5 = _cursor.getBlob(_cursorIndexOfFeatureSize);
        _tmp_4 = ClusterConverters.bytesToInts(_tmp_5);
        _item.featureSize = _tmp_4;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if decoding throws, so the cursor is closed and the query returns to the shared
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaEntity> getByPaths(String[] paths) {
    // One ? per path: {"a.jpg", "b.jpg"} gives IN (?,?). An empty array gives IN (), which SQLite
    // treats as false, so no rows match.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MediaEntity WHERE path IN (");
    final int _inputSize = paths.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : paths) {
      // A null entry is bound as NULL, and since NULL equals no value in SQL, it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfMediaSize = _cursor.getColumnIndexOrThrow("mediaSize");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFeatureIds = _cursor.getColumnIndexOrThrow("featureIds");
      final int _cursorIndexOfFeatureSize = _cursor.getColumnIndexOrThrow("featureSize");
      // Result order follows the database, not paths, and paths with no row are simply absent.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item_1;
        _item_1 = new MediaEntity();
        _item_1.path = _cursor.getString(_cursorIndexOfPath);
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        final int[] _tmp;
        final byte[] _tmp_1;
        _tmp_1 = _cursor.getBlob(_cursorIndexOfMediaSize);
        _tmp = ClusterConverters.bytesToInts(_tmp_1);
        _item_1.mediaSize = _tmp;
        _item_1.time = _cursor.getLong(_cursorIndexOfTime);
        final long[] _tmp_2;
        final byte[] _tmp_3;
        _tmp_3 = _cursor.getBlob(_cursorIndexOfFeatureIds);
        _tmp_2 = ClusterConverters.bytesToLongs(_tmp_3);
        _item_1.featureIds = _tmp_2;
        final int[] _tmp_4;
        final byte[] _tmp_5;
        _tmp_5 = _cursor.getBlob(_cursorIndexOfFeatureSize);
        _tmp_4 = ClusterConverters.bytesToInts(_tmp_5);
        _item_1.featureSize = _tmp_4;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
