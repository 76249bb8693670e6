/*
 * Stores and reads GameNotifyParam rows in SQLite through Room's statement adapters. The
 * constructor builds four reusable write statements on the shared RoomDatabase: insert, delete by
 * id, update by id, and delete by notifyMsgSeq. Every write method runs its statement inside a
 * transaction that rolls back if the statement throws. The read methods run a pooled query, copy
 * the five columns of each row into a new GameNotifyParam, and then close the cursor and release
 * the query before returning.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.SharedSQLiteStatement;

public class GameNotifyParamDao_Impl implements GameNotifyParamDao {
    /**
     * Owns the compiled statements behind every adapter, plus all transactions and cursors opened
     * in this class.
     */
    private final android.arch.persistence.room.RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteSeqStatement;

    public GameNotifyParamDao_Impl(android.arch.persistence.room.RoomDatabase db) {
        this.db = db;
        // Compiled once on first use and reused by both insert overloads.
        this.insertAdapter = new EntityInsertionAdapter<com.valdevan.faceim.service.socket.entity.GameNotifyParam>(db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into SQL NULL, so an unset id is never stored as a
                // literal 0. A conflict on a unique or key column makes OR REPLACE remove the old
                // row before writing this one. Example: id 0 goes in as NULL, while id 12
                // overwrites an existing row that has id 12.
                return "INSERT OR REPLACE INTO `GameNotifyParam`(`id`,`notifyMsgSeq`,`text`,`color`,`link`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, com.valdevan.faceim.service.socket.entity.GameNotifyParam value) {
                // Placeholders are 1-based and follow the column order in the INSERT text, so
                // reordering either side puts values into the wrong columns.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.notifyMsgSeq);
                // A null string goes through bindNull so the column holds SQL NULL; color and link
                // repeat the same pattern.
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }
                if (value.color == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.color);
                }
                if (value.link == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.link);
                }
            }
        };
        // Shares the same key rule as updateAdapter: rows are chosen by id alone.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<com.valdevan.faceim.service.socket.entity.GameNotifyParam>(db) {
            @Override
            public String createQuery() {
                // Only id is matched, so the other fields of the passed object have no effect on
                // which row is removed.
                return "DELETE FROM `GameNotifyParam` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, com.valdevan.faceim.service.socket.entity.GameNotifyParam value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Rewrites all five columns of the row whose id matches the object's id.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<com.valdevan.faceim.service.socket.entity.GameNotifyParam>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement. An id that
                // has no row changes nothing and raises no error.
                return "UPDATE OR ABORT `GameNotifyParam` SET `id` = ?,`notifyMsgSeq` = ?,`text` = ?,`color` = ?,`link` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, com.valdevan.faceim.service.socket.entity.GameNotifyParam value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.notifyMsgSeq);
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }
                if (value.color == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.color);
                }
                if (value.link == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.link);
                }
                // The sixth placeholder is the WHERE id and takes the same value as the SET id, so
                // the row keeps its own key. Changing id on the object therefore selects a
                // different row instead of renaming this one.
                stmt.bindLong(6, value.id);
            }
        };
        // Compiled once and lent out by acquire; every caller must hand it back with release.
        this.deleteSeqStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM GameNotifyParam WHERE notifyMsgSeq = ?";
            }
        };
    }

    @Override
    public void insert(final com.valdevan.faceim.service.socket.entity.GameNotifyParam arg) {
        // Order is begin, run, mark successful, then end in finally. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(arg);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(final java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> args) {
        this.db.beginTransaction();
        try {
            // The whole list is written in one transaction, so an exception on any element also
            // undoes the elements already written.
            this.insertAdapter.insert((java.lang.Iterable) args);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final com.valdevan.faceim.service.socket.entity.GameNotifyParam arg) {
        this.db.beginTransaction();
        try {
            // handle runs the delete for this object's id; a missing id deletes nothing and does
            // not throw.
            this.deleteAdapter.handle(arg);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final com.valdevan.faceim.service.socket.entity.GameNotifyParam arg) {
        this.db.beginTransaction();
        try {
            // Rolls back as a unit: if the update aborts, endTransaction discards it.
            this.updateAdapter.handle(arg);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteNotifyParam(long seq) {
        // The statement is taken before the transaction begins and returned in finally after it
        // ends, so it goes back for reuse even when the delete throws.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = this.deleteSeqStatement.acquire();
        this.db.beginTransaction();
        try {
            _stmt.bindLong(1, seq);
            // Removes every row with this notifyMsgSeq, whatever their ids; zero matches is not an
            // error.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Must come after endTransaction so the statement is not reused while this transaction
            // is still open.
            this.deleteSeqStatement.release(_stmt);
        }
    }

    @Override
    public java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> getAll() {
        // Pooled query with no arguments. It is released in finally only after the cursor has
        // closed.
        final android.arch.persistence.room.RoomSQLiteQuery _sql = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM GameNotifyParam", 0);
        android.database.Cursor _cursor = this.db.query(_sql);
        try {
            // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
            // if the result lacks any of the five names.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNotifyMsgSeq = _cursor.getColumnIndexOrThrow("notifyMsgSeq");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            // Sized to the row count so the list never grows while it fills.
            final java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> _result = new java.util.ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.valdevan.faceim.service.socket.entity.GameNotifyParam _item;
                _item = new com.valdevan.faceim.service.socket.entity.GameNotifyParam();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.notifyMsgSeq = _cursor.getLong(_cursorIndexOfNotifyMsgSeq);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.color = _cursor.getString(_cursorIndexOfColor);
                _item.link = _cursor.getString(_cursorIndexOfLink);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws, so neither one
            // stays held.
            _cursor.close();
            _sql.release();
        }
    }

    @Override
    public java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> loadAllParamSeq(
            long seq) {
        // Returns every row whose notifyMsgSeq equals seq. An unknown seq gives an empty list,
        // never null.
        final android.arch.persistence.room.RoomSQLiteQuery _sql = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM GameNotifyParam WHERE notifyMsgSeq = ?", 1);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, seq);
        android.database.Cursor _cursor = this.db.query(_sql);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNotifyMsgSeq = _cursor.getColumnIndexOrThrow("notifyMsgSeq");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            // Mapping is the same as in getAll; each row becomes a fresh object.
            final java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> _result = new java.util.ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.valdevan.faceim.service.socket.entity.GameNotifyParam _item;
                _item = new com.valdevan.faceim.service.socket.entity.GameNotifyParam();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.notifyMsgSeq = _cursor.getLong(_cursorIndexOfNotifyMsgSeq);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.color = _cursor.getString(_cursorIndexOfColor);
                _item.link = _cursor.getString(_cursorIndexOfLink);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Builds the IN list at run time with one placeholder per list element. Example: seqs [5, 7,
     * 9] gives "IN (?,?,?)", with 5, 7 and 9 bound to positions 1 to 3.
     */
    @Override
    public java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> loadParams(
            java.util.List<java.lang.Long> seqs) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM GameNotifyParam WHERE notifyMsgSeq IN (");
        final int _inputSize = seqs.size();
        // The number of placeholders must equal the number of values bound below, so the query
        // text and the bindings are both driven by _inputSize.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The query has no fixed arguments, so the total argument count is just the list size.
        final int _totalArgCount = 0 + _inputSize;
        final android.arch.persistence.room.RoomSQLiteQuery _sql = android.arch.persistence.room.RoomSQLiteQuery.acquire(_stringBuilder.toString(), _totalArgCount);
        int _argIndex = 1;
        for (Long _item : seqs) {
            // A null element is bound as NULL. Since an SQL comparison with NULL is never true,
            // that element matches no row.
            if (_item == null) {
                _sql.bindNull(_argIndex);
            } else {
                _sql.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Rows may come back in any order and are not grouped by the order of seqs.
        android.database.Cursor _cursor = this.db.query(_sql);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNotifyMsgSeq = _cursor.getColumnIndexOrThrow("notifyMsgSeq");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final java.util.List<com.valdevan.faceim.service.socket.entity.GameNotifyParam> _result = new java.util.ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final com.valdevan.faceim.service.socket.entity.GameNotifyParam _item_1;
                _item_1 = new com.valdevan.faceim.service.socket.entity.GameNotifyParam();
                _item_1.id = _cursor.getLong(_cursorIndexOfId);
                _item_1.notifyMsgSeq = _cursor.getLong(_cursorIndexOfNotifyMsgSeq);
                _item_1.text = _cursor.getString(_cursorIndexOfText);
                _item_1.color = _cursor.getString(_cursorIndexOfColor);
                _item_1.link = _cursor.getString(_cursorIndexOfLink);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }
}
