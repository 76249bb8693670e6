/*
 * Persists PersonEntity rows through Room. Three statement adapters are built once in the
 * constructor and handle insert-or-replace, delete and update, while two query methods read rows
 * back through a cursor. Each write method opens a transaction on the shared RoomDatabase, runs
 * its adapter, marks success and ends the transaction in a finally block. An exception from the
 * adapter therefore leaves the transaction unmarked, and its changes are rolled back. The two long
 * arrays of an entity travel as BLOB columns, packed by ClusterConverters.longsToBytes on the way
 * in and unpacked by bytesToLongs on the way out, and the boolean travels as 0 or 1.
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

public class PersonDao_Impl implements PersonDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public PersonDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PersonEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means an insert whose personId already exists replaces that row
                // instead of failing on the key conflict.
                return "INSERT OR REPLACE INTO `PersonEntity`(`personId`,`featureIds`,`uids`,`select`,`selectUid`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PersonEntity value) {
                // Values are bound in the same order as the column list of the INSERT, with bind
                // indexes starting at 1.
                stmt.bindLong(1, value.personId);
                byte[] tmp = ClusterConverters.longsToBytes(value.featureIds);
                // A null result from the converter is bound as SQL NULL explicitly rather than
                // passed to bindBlob; uids below follows the same pattern.
                if (tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindBlob(2, tmp);
                }

                byte[] tmp_1 = ClusterConverters.longsToBytes(value.uids);
                if (tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, tmp_1);
                }

                // Stored as 1 for true and 0 for false; getAll and getByPersonIds read any nonzero
                // value back as true.
                stmt.bindLong(4, value.select ? 1L : 0L);
                stmt.bindLong(5, value.selectUid);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PersonEntity>(database) {
            @Override
            public String createQuery() {
                // Deletion matches on personId alone, so the other fields of the passed entity
                // have no effect on which row is removed.
                return "DELETE FROM `PersonEntity` WHERE `personId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PersonEntity value) {
                stmt.bindLong(1, value.personId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PersonEntity>(database) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose personId matches; OR ABORT makes a
                // constraint violation fail the statement.
                return "UPDATE OR ABORT `PersonEntity` SET `personId` = ?,`featureIds` = ?,`uids` = ?,`select` = ?,`selectUid` = ? WHERE `personId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PersonEntity value) {
                stmt.bindLong(1, value.personId);
                byte[] tmp = ClusterConverters.longsToBytes(value.featureIds);
                if (tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindBlob(2, tmp);
                }

                byte[] tmp_1 = ClusterConverters.longsToBytes(value.uids);
                if (tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, tmp_1);
                }

                stmt.bindLong(4, value.select ? 1L : 0L);
                stmt.bindLong(5, value.selectUid);
                // The sixth placeholder is the WHERE key, so personId is bound twice, once as the
                // new value and once to find the row, which leaves the key unchanged.
                stmt.bindLong(6, value.personId);
            }
        };
    }

    @Override
    public long insert(PersonEntity personEntity) {
        this.database.beginTransaction();

        try {
            // Returns the row id SQLite reports for the inserted or replacing row.
            long _result = this.insertAdapter.insertAndReturnId(personEntity);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long[] insert(PersonEntity... personEntity) {
        this.database.beginTransaction();

        long[] ids;
        try {
            // One id comes back per entity, in the same order as the entities passed in.
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(personEntity);
            this.database.setTransactionSuccessful();
            ids = _result;
        } finally {
            this.database.endTransaction();
        }

        return ids;
    }

    @Override
    public int delete(PersonEntity... personEntities) {
        this.database.beginTransaction();

        int total;
        try {
            // handleMultiple runs the DELETE once per entity and sums the changed-row counts, so
            // an entity with no matching row adds 0; for example, three entities of which one is
            // absent give 2.
            int _total = 0 + this.deleteAdapter.handleMultiple(personEntities);
            this.database.setTransactionSuccessful();
            total = _total;
        } finally {
            this.database.endTransaction();
        }

        return total;
    }

    @Override
    public int update(PersonEntity... personEntities) {
        this.database.beginTransaction();

        int total;
        try {
            // Counting works as in delete: the result is how many rows the UPDATE changed across
            // all entities, which is less than the argument count when some personIds have no row.
            int _total = 0 + this.updateAdapter.handleMultiple(personEntities);
            this.database.setTransactionSuccessful();
            total = _total;
        } finally {
            this.database.endTransaction();
        }

        return total;
    }

    @Override
    public List<PersonEntity> getAll() {
        String _sql = "SELECT * FROM PersonEntity";
        // acquire takes the statement from Room's shared pool, so it must be released in the
        // finally block below; this query has zero bind arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.database.query(_statement);

        List<PersonEntity> items;
        try {
            // Column positions are resolved once before the loop, and getColumnIndexOrThrow throws
            // if the table lacks a column instead of returning -1.
            int _cursorIndexOfPersonId = _cursor.getColumnIndexOrThrow("personId");
            int _cursorIndexOfFeatureIds = _cursor.getColumnIndexOrThrow("featureIds");
            int _cursorIndexOfUids = _cursor.getColumnIndexOrThrow("uids");
            int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
            int _cursorIndexOfSelectUid = _cursor.getColumnIndexOrThrow("selectUid");
            ArrayList<PersonEntity> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                PersonEntity _item = new PersonEntity();
                _item.personId = _cursor.getLong(_cursorIndexOfPersonId);
                _item.featureIds = ClusterConverters.bytesToLongs(_cursor.getBlob(_cursorIndexOfFeatureIds));
                _item.uids = ClusterConverters.bytesToLongs(_cursor.getBlob(_cursorIndexOfUids));
                int _tmp = _cursor.getInt(_cursorIndexOfSelect);
                _item.select = _tmp != 0;
                _item.selectUid = _cursor.getLong(_cursorIndexOfSelectUid);
                _result.add(_item);
            }

            items = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return items;
    }

    @Override
    public List<PersonEntity> getByPersonIds(long[] ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM PersonEntity WHERE personId IN (");
        // ids must not be null because its length is read directly. The SQL gets one placeholder
        // per id: for example, ids {4, 9, 12} give IN (?,?,?), with 4, 9 and 12 bound to indexes
        // 1, 2 and 3, which is why _items starts at 1.
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _items = 1;

        for (long _item : ids) {
            _statement.bindLong(_items, _item);
            ++_items;
        }

        // Rows come back in whatever order SQLite yields them, not the order of ids, and an id
        // repeated in the array still matches its row only once.
        Cursor _cursor1 = this.database.query(_statement);

        List<PersonEntity> items;
        try {
            int _cursorIndexOfPersonId = _cursor1.getColumnIndexOrThrow("personId");
            int _cursorIndexOfFeatureIds = _cursor1.getColumnIndexOrThrow("featureIds");
            int _cursorIndexOfUids = _cursor1.getColumnIndexOrThrow("uids");
            int _cursorIndexOfSelect = _cursor1.getColumnIndexOrThrow("select");
            int _cursorIndexOfSelectUid = _cursor1.getColumnIndexOrThrow("selectUid");
            ArrayList<PersonEntity> _result = new ArrayList<>(_cursor1.getCount());

            while (_cursor1.moveToNext()) {
                PersonEntity _item_1 = new PersonEntity();
                _item_1.personId = _cursor1.getLong(_cursorIndexOfPersonId);
                _item_1.featureIds = ClusterConverters.bytesToLongs(_cursor1.getBlob(_cursorIndexOfFeatureIds));
                _item_1.uids = ClusterConverters.bytesToLongs(_cursor1.getBlob(_cursorIndexOfUids));
                int _tmp = _cursor1.getInt(_cursorIndexOfSelect);
                _item_1.select = _tmp != 0;
                _item_1.selectUid = _cursor1.getLong(_cursorIndexOfSelectUid);
                _result.add(_item_1);
            }

            items = _result;
        } finally {
            // The cursor is closed and the pooled statement released even if reading a row throws.
            _cursor1.close();
            _statement.release();
        }

        return items;
    }
}
