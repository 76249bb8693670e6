/*
 * Carries out each FeatureDao call against the RoomDatabase given to the constructor, turning
 * FeatureEntity objects into SQL rows and back. The constructor builds three statement adapters,
 * for insert, delete and update, which every later write reuses inside its own transaction. Array
 * fields travel as blobs through ClusterConverters in both directions, while featureId and roll
 * are bound directly. Each read acquires a pooled query, walks the cursor into new entities, and
 * closes the cursor and releases the query in a finally block.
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

public class FeatureDao_Impl implements FeatureDao {
  /**
   * Owns the connection and the transactions used by every method here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFeatureEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFeatureEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFeatureEntity;

  /**
   * The adapters are built once, so every call reuses the same SQL text and binding logic.
   */
  public FeatureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeatureEntity = new EntityInsertionAdapter<FeatureEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a featureId of 0 into NULL, so SQLite assigns the next key; an entity
        // with featureId 5 is stored under 5, and if 5 already exists OR ABORT makes the insert
        // fail.
        return "INSERT OR ABORT INTO `FeatureEntity`(`featureId`,`features`,`rect`,`points_106`,`roll`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureEntity value) {
        stmt.bindLong(1, value.featureId);
        final byte[] _tmp;
        _tmp = ClusterConverters.floatsToBytes(value.features);
        // A null result from the converter is stored as SQL NULL rather than as an empty blob.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, _tmp);
        }
        final byte[] _tmp_1;
        _tmp_1 = ClusterConverters.intsToBytes(value.rect);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp_1);
        }
        final byte[] _tmp_2;
        _tmp_2 = ClusterConverters.floatsToBytes(value.points_106);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp_2);
        }
        // roll is a float widened to double here; reading it back with getFloat narrows it to the
        // same float value.
        stmt.bindDouble(5, value.roll);
      }
    };
    this.__deletionAdapterOfFeatureEntity = new EntityDeletionOrUpdateAdapter<FeatureEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on featureId alone; the other fields of the passed entity play no part.
        return "DELETE FROM `FeatureEntity` WHERE `featureId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureEntity value) {
        stmt.bindLong(1, value.featureId);
      }
    };
    this.__updateAdapterOfFeatureEntity = new EntityDeletionOrUpdateAdapter<FeatureEntity>(__db) {
      @Override
      public String createQuery() {
        // featureId is both set and matched from the same value, so an update never moves a row to
        // another key.
        return "UPDATE OR ABORT `FeatureEntity` SET `featureId` = ?,`features` = ?,`rect` = ?,`points_106` = ?,`roll` = ? WHERE `featureId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureEntity value) {
        stmt.bindLong(1, value.featureId);
        final byte[] _tmp;
        _tmp = ClusterConverters.floatsToBytes(value.features);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, _tmp);
        }
        final byte[] _tmp_1;
        _tmp_1 = ClusterConverters.intsToBytes(value.rect);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp_1);
        }
        final byte[] _tmp_2;
        _tmp_2 = ClusterConverters.floatsToBytes(value.points_106);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp_2);
        }
        stmt.bindDouble(5, value.roll);
        // Parameter 6 feeds the WHERE clause after the five SET values; it must stay last to match
        // the SQL text.
        stmt.bindLong(6, value.featureId);
      }
    };
  }

  @Override
  public long insert(FeatureEntity featureEntity) {
    // endTransaction in the finally block commits only when setTransactionSuccessful was reached,
    // so a failed insert is rolled back.
    __db.beginTransaction();
    try {
      // Returns the new row id, which for this integer primary key is the stored featureId, so an
      // entity passed with 0 yields the key SQLite assigned.
      long _result = __insertionAdapterOfFeatureEntity.insertAndReturnId(featureEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(FeatureEntity... featureEntities) {
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction: ids come back in argument order, and one failing
      // row rolls back every row.
      long[] _result = __insertionAdapterOfFeatureEntity.insertAndReturnIdsArray(featureEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(FeatureEntity... featureEntities) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the DELETE once per entity and sums the changed rows, so ids not in
      // the table add 0 and a repeated entity counts once.
      _total += __deletionAdapterOfFeatureEntity.handleMultiple(featureEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(FeatureEntity... featureEntities) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // An entity whose featureId has no row adds 0 to the total; update never creates rows.
      _total += __updateAdapterOfFeatureEntity.handleMultiple(featureEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FeatureEntity> getAll() {
    final String _sql = "SELECT * FROM FeatureEntity";
    // No parameters, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if a
      // column is absent from the result.
      final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("featureId");
      final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
      final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
      final int _cursorIndexOfPoints106 = _cursor.getColumnIndexOrThrow("points_106");
      final int _cursorIndexOfRoll = _cursor.getColumnIndexOrThrow("roll");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<FeatureEntity> _result = new ArrayList<FeatureEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeatureEntity _item;
        _item = new FeatureEntity();
        _item.featureId = _cursor.getLong(_cursorIndexOfFeatureId);
        final float[] _tmp;
        final byte[] _tmp_1;
        // Each blob is decoded by the matching converter: floats for features and points_106, ints
        // for rect.
        _tmp_1 = _cursor.getBlob(_cursorIndexOfFeatures);
        _tmp = ClusterConverters.bytesToFloats(_tmp_1);
        _item.features = _tmp;
        final int[] _tmp_2;
        final byte[] _tmp_3;
        _tmp_3 = _cursor.getBlob(_cursorIndexOfRect);
        _tmp_2 = ClusterConverters.bytesToInts(_tmp_3);
        _item.rect = _tmp_2;
        final float[] _tmp_4;
        final byte[] _tmp_5;
        _tmp_5 = _cursor.getBlob(_cursorIndexOfPoints106);
        _tmp_4 = ClusterConverters.bytesToFloats(_tmp_5);
        _item.points_106 = _tmp_4;
        _item.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block runs even when decoding throws, so the cursor is always closed and the
      // query object goes back to the shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FeatureEntity> getAllExcludeFeatures() {
    // The features blob is not selected, so each entity keeps the empty float array set by its
    // constructor; getAll or getByFeatureIds return the vector too.
    final String _sql = "SELECT featureId,rect,points_106,roll FROM FeatureEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only the four selected columns are looked up; asking for features here would throw, since
      // the cursor has no such column.
      final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("featureId");
      final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
      final int _cursorIndexOfPoints106 = _cursor.getColumnIndexOrThrow("points_106");
      final int _cursorIndexOfRoll = _cursor.getColumnIndexOrThrow("roll");
      final List<FeatureEntity> _result = new ArrayList<FeatureEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeatureEntity _item;
        _item = new FeatureEntity();
        _item.featureId = _cursor.getLong(_cursorIndexOfFeatureId);
        final int[] _tmp;
        final byte[] _tmp_1;
        _tmp_1 = _cursor.getBlob(_cursorIndexOfRect);
        _tmp = ClusterConverters.bytesToInts(_tmp_1);
        _item.rect = _tmp;
        final float[] _tmp_2;
        final byte[] _tmp_3;
        _tmp_3 = _cursor.getBlob(_cursorIndexOfPoints106);
        _tmp_2 = ClusterConverters.bytesToFloats(_tmp_3);
        _item.points_106 = _tmp_2;
        _item.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FeatureEntity> getByFeatureIds(long... featureIds) {
    // The IN list gets one placeholder per id: ids {3, 7} give IN (?,?) with 3 bound at index 1
    // and 7 at index 2. An empty array yields IN (), which SQLite treats as false, giving an empty
    // list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM FeatureEntity WHERE featureId IN (");
    final int _inputSize = featureIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count, so every ? has a bound value.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : featureIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("featureId");
      final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
      final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
      final int _cursorIndexOfPoints106 = _cursor.getColumnIndexOrThrow("points_106");
      final int _cursorIndexOfRoll = _cursor.getColumnIndexOrThrow("roll");
      // Rows come back in database order, not the order of featureIds, and a repeated id still
      // matches its row only once.
      final List<FeatureEntity> _result = new ArrayList<FeatureEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeatureEntity _item_1;
        _item_1 = new FeatureEntity();
        _item_1.featureId = _cursor.getLong(_cursorIndexOfFeatureId);
        final float[] _tmp;
        final byte[] _tmp_1;
        _tmp_1 = _cursor.getBlob(_cursorIndexOfFeatures);
        _tmp = ClusterConverters.bytesToFloats(_tmp_1);
        _item_1.features = _tmp;
        final int[] _tmp_2;
        final byte[] _tmp_3;
        _tmp_3 = _cursor.getBlob(_cursorIndexOfRect);
        _tmp_2 = ClusterConverters.bytesToInts(_tmp_3);
        _item_1.rect = _tmp_2;
        final float[] _tmp_4;
        final byte[] _tmp_5;
        _tmp_5 = _cursor.getBlob(_cursorIndexOfPoints106);
        _tmp_4 = ClusterConverters.bytesToFloats(_tmp_5);
        _item_1.points_106 = _tmp_4;
        _item_1.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FeatureEntity getByFeatureId(long featureId) {
    // The one ? is bound at index 1, since SQLite parameter indexes start at 1.
    final String _sql = "SELECT * FROM FeatureEntity WHERE featureId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, featureId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("featureId");
      final int _cursorIndexOfFeatures = _cursor.getColumnIndexOrThrow("features");
      final int _cursorIndexOfRect = _cursor.getColumnIndexOrThrow("rect");
      final int _cursorIndexOfPoints106 = _cursor.getColumnIndexOrThrow("points_106");
      final int _cursorIndexOfRoll = _cursor.getColumnIndexOrThrow("roll");
      final FeatureEntity _result;
      // featureId is the primary key, so at most one row matches; when none does, null is returned
      // rather than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new FeatureEntity();
        _result.featureId = _cursor.getLong(_cursorIndexOfFeatureId);
        final float[] _tmp;
        final byte[] _tmp_1;
        _tmp_1 = _cursor.getBlob(_cursorIndexOfFeatures);
        _tmp = ClusterConverters.bytesToFloats(_tmp_1);
        _result.features = _tmp;
        final int[] _tmp_2;
        final byte[] _tmp_3;
        _tmp_3 = _cursor.getBlob(_cursorIndexOfRect);
        _tmp_2 = ClusterConverters.bytesToInts(_tmp_3);
        _result.rect = _tmp_2;
        final float[] _tmp_4;
        final byte[] _tmp_5;
        _tmp_5 = _cursor.getBlob(_cursorIndexOfPoints106);
        _tmp_4 = ClusterConverters.bytesToFloats(_tmp_5);
        _result.points_106 = _tmp_4;
        _result.roll = _cursor.getFloat(_cursorIndexOfRoll);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
