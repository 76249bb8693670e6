/*
 * Reads and writes SlaveEntity rows in SQLite, keyed by uid, using Room adapters built once in the
 * constructor on the shared RoomDatabase. Insert, delete and update each run their adapter inside
 * a transaction that commits only if the statement finishes without throwing. The three reads bind
 * their arguments into a pooled query and copy the seven columns of each row into a new
 * SlaveEntity. They then close the cursor and release the query in finally.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;

public class SlaveDao_Impl implements SlaveDao {
    /**
     * Owns the adapters' compiled statements and every transaction and cursor opened here.
     */
    private final android.arch.persistence.room.RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public SlaveDao_Impl(android.arch.persistence.room.RoomDatabase db) {
        this.db = db;
        // Shared by both insert overloads; the statement is compiled once and reused.
        this.insertAdapter = new EntityInsertionAdapter<com.valdevan.faceim.slavegame.database.SlaveEntity>(db) {
            @Override
            public String createQuery() {
                // OR ABORT means any constraint conflict, such as a duplicate key, makes the
                // insert throw and undoes it. SlaveDaoHelper looks up the uid first and chooses
                // update for rows that already exist.
                return "INSERT OR ABORT INTO `SlaveEntity`(`uid`,`nickname`,`avt_url`,`status`,`tips`,`left_time`,`price`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, com.valdevan.faceim.slavegame.database.SlaveEntity value) {
                // uid, status, left_time and price are bound with bindLong and have no null
                // branch; only the three string columns can fall through to bindNull.
                stmt.bindLong(1, value.uid);
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.avt_url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avt_url);
                }
                stmt.bindLong(4, value.status);
                if (value.tips == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.tips);
                }
                stmt.bindLong(6, value.left_time);
                stmt.bindLong(7, value.price);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<com.valdevan.faceim.slavegame.database.SlaveEntity>(db) {
            @Override
            public String createQuery() {
                // Matches on uid alone; the entity's other fields play no part.
                return "DELETE FROM `SlaveEntity` WHERE `uid` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, com.valdevan.faceim.slavegame.database.SlaveEntity value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<com.valdevan.faceim.slavegame.database.SlaveEntity>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and roll back. With no row for the
                // uid, nothing changes.
                return "UPDATE OR ABORT `SlaveEntity` SET `uid` = ?,`nickname` = ?,`avt_url` = ?,`status` = ?,`tips` = ?,`left_time` = ?,`price` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, com.valdevan.faceim.slavegame.database.SlaveEntity value) {
                stmt.bindLong(1, value.uid);
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.avt_url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avt_url);
                }
                stmt.bindLong(4, value.status);
                if (value.tips == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.tips);
                }
                stmt.bindLong(6, value.left_time);
                stmt.bindLong(7, value.price);
                // The eighth placeholder is the WHERE uid and comes from the same field as the SET
                // uid. The update therefore rewrites the row with this uid and never moves it to
                // another key.
                stmt.bindLong(8, value.uid);
            }
        };
    }

    @Override
    public void insert(final java.util.List<com.valdevan.faceim.slavegame.database.SlaveEntity> slaveEntities) {
        this.db.beginTransaction();
        try {
            // All entities go in one transaction, so a conflict in the middle of the list also
            // undoes the ones written before it.
            this.insertAdapter.insert((java.lang.Iterable) slaveEntities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(final com.valdevan.faceim.slavegame.database.SlaveEntity... slaveEntities) {
        this.db.beginTransaction();
        try {
            // Varargs arrive as an array, so this call uses the adapter's array overload. The same
            // commit-or-roll-back rule applies.
            this.insertAdapter.insert(slaveEntities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final com.valdevan.faceim.slavegame.database.SlaveEntity slaveEntity) {
        this.db.beginTransaction();
        try {
            // handle returns the number of rows touched, which is dropped here, so a missing uid
            // passes silently.
            this.deleteAdapter.handle(slaveEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final com.valdevan.faceim.slavegame.database.SlaveEntity slaveEntity) {
        this.db.beginTransaction();
        try {
            // A uid with no row updates nothing and does not throw; an abort leaves the row
            // unchanged after rollback.
            this.updateAdapter.handle(slaveEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public java.util.List<com.valdevan.faceim.slavegame.database.SlaveEntity> getAll() {
        // Pooled query with no arguments; it is released in finally after the cursor closes.
        final android.arch.persistence.room.RoomSQLiteQuery _sql = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM SlaveEntity", 0);
        android.database.Cursor _cursor = this.db.query(_sql);
        try {
            // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if
            // any of the seven names is missing.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfAvtUrl = _cursor.getColumnIndexOrThrow("avt_url");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
            final int _cursorIndexOfLeftTime = _cursor.getColumnIndexOrThrow("left_time");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            // Sized to the row count so the list never grows while filling.
            final java.util.List<com.valdevan.faceim.slavegame.database.SlaveEntity> _result = new java.util.ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.valdevan.faceim.slavegame.database.SlaveEntity _item;
                _item = new com.valdevan.faceim.slavegame.database.SlaveEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _item.avt_url = _cursor.getString(_cursorIndexOfAvtUrl);
                // status and price are read as int, while uid and left_time are read as long.
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _item.tips = _cursor.getString(_cursorIndexOfTips);
                _item.left_time = _cursor.getLong(_cursorIndexOfLeftTime);
                _item.price = _cursor.getInt(_cursorIndexOfPrice);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor and the pooled query are always handed
            // back.
            _cursor.close();
            _sql.release();
        }
    }

    @Override
    public java.util.List<com.valdevan.faceim.slavegame.database.SlaveEntity> querySlaves(
            java.lang.String[] uids) {
        // Builds the IN list at run time with one placeholder per array element. Example: uids
        // {"3", "8"} gives "WHERE uid IN (?,?)", with "3" at position 1 and "8" at position 2.
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM SlaveEntity WHERE uid IN (");
        final int _inputSize = uids.length;
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The query has no fixed arguments, so the argument count equals the array length and
        // matches the placeholders appended above.
        final int _totalArgCount = 0 + _inputSize;
        final android.arch.persistence.room.RoomSQLiteQuery _sql = android.arch.persistence.room.RoomSQLiteQuery.acquire(_stringBuilder.toString(), _totalArgCount);
        int _argIndex = 1;
        for (String _item : uids) {
            if (_item == null) {
                _sql.bindNull(_argIndex);
            } else {
                // Elements are bound as text, not as numbers. A null element is bound as NULL and
                // matches no row.
                _sql.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        android.database.Cursor _cursor = this.db.query(_sql);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfAvtUrl = _cursor.getColumnIndexOrThrow("avt_url");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
            final int _cursorIndexOfLeftTime = _cursor.getColumnIndexOrThrow("left_time");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final java.util.List<com.valdevan.faceim.slavegame.database.SlaveEntity> _result = new java.util.ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.valdevan.faceim.slavegame.database.SlaveEntity _item_1;
                _item_1 = new com.valdevan.faceim.slavegame.database.SlaveEntity();
                _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
                _item_1.nickname = _cursor.getString(_cursorIndexOfNickname);
                _item_1.avt_url = _cursor.getString(_cursorIndexOfAvtUrl);
                _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.tips = _cursor.getString(_cursorIndexOfTips);
                _item_1.left_time = _cursor.getLong(_cursorIndexOfLeftTime);
                _item_1.price = _cursor.getInt(_cursorIndexOfPrice);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    @Override
    public com.valdevan.faceim.slavegame.database.SlaveEntity querySlaveById(long uid) {
        // Binds the single uid as a long at position 1.
        final android.arch.persistence.room.RoomSQLiteQuery _sql = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM SlaveEntity WHERE uid = ?", 1);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, uid);
        android.database.Cursor _cursor = this.db.query(_sql);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfAvtUrl = _cursor.getColumnIndexOrThrow("avt_url");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
            final int _cursorIndexOfLeftTime = _cursor.getColumnIndexOrThrow("left_time");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final com.valdevan.faceim.slavegame.database.SlaveEntity _result;
            // Only the first row is read. With no match, moveToFirst returns false and the method
            // returns null, which SlaveDaoHelper.findById uses to choose between insert and
            // update.
            if (_cursor.moveToFirst()) {
                _result = new com.valdevan.faceim.slavegame.database.SlaveEntity();
                _result.uid = _cursor.getLong(_cursorIndexOfUid);
                _result.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.avt_url = _cursor.getString(_cursorIndexOfAvtUrl);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.tips = _cursor.getString(_cursorIndexOfTips);
                _result.left_time = _cursor.getLong(_cursorIndexOfLeftTime);
                _result.price = _cursor.getInt(_cursorIndexOfPrice);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and releases the query on both the found and not-found paths.
            _cursor.close();
            _sql.release();
        }
    }
}
