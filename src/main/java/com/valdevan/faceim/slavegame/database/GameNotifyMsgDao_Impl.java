/*
 * Implements GameNotifyMsgDao over a RoomDatabase with explicit SQL. The constructor prepares one
 * insertion adapter, two adapters for delete and update keyed on localSeq, and a shared statement
 * that deletes by notifyMsgSeq. Each write runs in its own transaction and is marked successful
 * only after the statement finishes, so an exception lets endTransaction roll the change back. The
 * two reads map each cursor row to a new GameNotifyMsg by column name and close the cursor on
 * every path. The SQL column lists and the bind indices must stay in step with each other and with
 * the GameNotifyMsg table.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;

import java.util.ArrayList;
import java.util.List;

public class GameNotifyMsgDao_Impl implements GameNotifyMsgDao {
    /**
     * Shared by every adapter; it opens the transactions and runs the queries.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteBySeqStatement;

    public GameNotifyMsgDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Its INSERT OR REPLACE carries out the REPLACE conflict strategy declared on the DAO's
        // insert methods.
        this.insertionAdapter = new EntityInsertionAdapter<GameNotifyMsg>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds a localSeq of 0 as NULL rather than as the number 0.
                return "INSERT OR REPLACE INTO `GameNotifyMsg`(`localSeq`,`msgTimestamp`,`notifyMsgSeq`,`notifyMsgType`,`changedCash`,`detailType`,`sendUid`,`template`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GameNotifyMsg gameNotifyMsg) {
                // Indices 1 to 8 follow the column order of the INSERT; changing one without the
                // other puts values into the wrong columns.
                supportSQLiteStatement.bindLong(1, gameNotifyMsg.localSeq);
                supportSQLiteStatement.bindLong(2, gameNotifyMsg.msgTimestamp);
                supportSQLiteStatement.bindLong(3, gameNotifyMsg.notifyMsgSeq);
                supportSQLiteStatement.bindLong(4, gameNotifyMsg.notifyMsgType);
                supportSQLiteStatement.bindLong(5, gameNotifyMsg.changedCash);
                supportSQLiteStatement.bindLong(6, gameNotifyMsg.detailType);
                supportSQLiteStatement.bindLong(7, gameNotifyMsg.sendUid);
                // template is the only reference-typed column, so a null value is bound with
                // bindNull rather than bindString.
                if (gameNotifyMsg.template == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, gameNotifyMsg.template);
                }
            }
        };
        // Only localSeq identifies the row to delete; the other fields of the object are ignored.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<GameNotifyMsg>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `GameNotifyMsg` WHERE `localSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GameNotifyMsg gameNotifyMsg) {
                supportSQLiteStatement.bindLong(1, gameNotifyMsg.localSeq);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GameNotifyMsg>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and raise an error
                // instead of replacing a row.
                return "UPDATE OR ABORT `GameNotifyMsg` SET `localSeq` = ?,`msgTimestamp` = ?,`notifyMsgSeq` = ?,`notifyMsgType` = ?,`changedCash` = ?,`detailType` = ?,`sendUid` = ?,`template` = ? WHERE `localSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GameNotifyMsg gameNotifyMsg) {
                supportSQLiteStatement.bindLong(1, gameNotifyMsg.localSeq);
                supportSQLiteStatement.bindLong(2, gameNotifyMsg.msgTimestamp);
                supportSQLiteStatement.bindLong(3, gameNotifyMsg.notifyMsgSeq);
                supportSQLiteStatement.bindLong(4, gameNotifyMsg.notifyMsgType);
                supportSQLiteStatement.bindLong(5, gameNotifyMsg.changedCash);
                supportSQLiteStatement.bindLong(6, gameNotifyMsg.detailType);
                supportSQLiteStatement.bindLong(7, gameNotifyMsg.sendUid);
                if (gameNotifyMsg.template == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, gameNotifyMsg.template);
                }
                // The ninth parameter is the WHERE key, so the row is found by the object's
                // localSeq, which the SET also writes back unchanged.
                supportSQLiteStatement.bindLong(9, gameNotifyMsg.localSeq);
            }
        };
        // One compiled DELETE reused across calls through acquire and release.
        this.deleteBySeqStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM GameNotifyMsg WHERE notifyMsgSeq = ?";
            }
        };
    }

    @Override
    public void insert(GameNotifyMsg gameNotifyMsg) {
        // setTransactionSuccessful must come after the insert; if the insert throws,
        // endTransaction in finally rolls back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(gameNotifyMsg);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(List<GameNotifyMsg> list) {
        this.database.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure on any element discards all of
            // them.
            this.insertionAdapter.insert((Iterable) list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(GameNotifyMsg gameNotifyMsg) {
        this.database.beginTransaction();
        try {
            // Deletes the row with this object's localSeq; when no row matches, nothing changes
            // and no error is raised.
            this.deletionAdapter.handle(gameNotifyMsg);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(GameNotifyMsg gameNotifyMsg) {
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(gameNotifyMsg);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteNotifyMsgBySeq(long notifyMsgSeq) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the shared slot even when the delete fails.
        SupportSQLiteStatement statement = this.deleteBySeqStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.bindLong(1, notifyMsgSeq);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteBySeqStatement.release(statement);
        }
    }

    @Override
    public List<GameNotifyMsg> getAll() {
        // 0 arguments because the SQL has no placeholders.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM GameNotifyMsg", 0);
        Cursor cursor = this.database.query(roomQuery);
        try {
            // Indices are resolved once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the table lacks a column.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("localSeq");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("msgTimestamp");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("notifyMsgSeq");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("notifyMsgType");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("changedCash");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("detailType");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("sendUid");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("template");
            // Sized to the row count; an empty table gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
                gameNotifyMsg.localSeq = cursor.getLong(columnIndexOrThrow);
                gameNotifyMsg.msgTimestamp = cursor.getLong(columnIndexOrThrow2);
                gameNotifyMsg.notifyMsgSeq = cursor.getLong(columnIndexOrThrow3);
                gameNotifyMsg.notifyMsgType = cursor.getInt(columnIndexOrThrow4);
                gameNotifyMsg.changedCash = cursor.getLong(columnIndexOrThrow5);
                gameNotifyMsg.detailType = cursor.getInt(columnIndexOrThrow6);
                gameNotifyMsg.sendUid = cursor.getLong(columnIndexOrThrow7);
                // A NULL template comes back as null.
                gameNotifyMsg.template = cursor.getString(columnIndexOrThrow8);
                arrayList.add(gameNotifyMsg);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query object is released, on the normal path and on
            // exceptions.
            cursor.close();
            roomQuery.release();
        }
    }

    @Override
    public List<GameNotifyMsg> queryStealType() {
        // Same row mapping and cleanup as getAll, with the detailType filter added.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM GameNotifyMsg WHERE detailType = 11", 0);
        Cursor cursor = this.database.query(roomQuery);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("localSeq");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("msgTimestamp");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("notifyMsgSeq");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("notifyMsgType");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("changedCash");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("detailType");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("sendUid");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("template");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
                gameNotifyMsg.localSeq = cursor.getLong(columnIndexOrThrow);
                gameNotifyMsg.msgTimestamp = cursor.getLong(columnIndexOrThrow2);
                gameNotifyMsg.notifyMsgSeq = cursor.getLong(columnIndexOrThrow3);
                gameNotifyMsg.notifyMsgType = cursor.getInt(columnIndexOrThrow4);
                gameNotifyMsg.changedCash = cursor.getLong(columnIndexOrThrow5);
                gameNotifyMsg.detailType = cursor.getInt(columnIndexOrThrow6);
                gameNotifyMsg.sendUid = cursor.getLong(columnIndexOrThrow7);
                gameNotifyMsg.template = cursor.getString(columnIndexOrThrow8);
                arrayList.add(gameNotifyMsg);
            }
            return arrayList;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }
}
