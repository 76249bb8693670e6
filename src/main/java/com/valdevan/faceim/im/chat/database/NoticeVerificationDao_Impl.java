/*
 * Stores and reads NoticeVerificationContent rows in SQLite through Room. The constructor compiles
 * an insert adapter, a delete adapter and a shared delete-by-session statement once, and each
 * write method then uses one of them inside a transaction that commits only if the call returns
 * normally. Writes copy entity fields into positional parameters in the order the SQL lists its
 * columns. Reads run a pooled one-off query and copy the columns back into a new entity. Single
 * rows are found by msgSeq and bulk removal goes by sessionId.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;

@SuppressWarnings({"unchecked", "deprecation"})
public class NoticeVerificationDao_Impl implements NoticeVerificationDao {
    // Every adapter and statement below is bound to this database, which also opens the
    // transactions and runs the read query.
    private final RoomDatabase __db;
    // Reused by every insert call; INSERT OR REPLACE means a row that clashes with an existing key
    // replaces that row instead of raising an error.
    private final EntityInsertionAdapter __insertionAdapterOfNoticeVerificationContent;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNoticeVerificationContent;
    // One compiled DELETE-by-sessionId statement, lent out by acquire and handed back by release
    // so repeated calls can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteTextList;

    public NoticeVerificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNoticeVerificationContent = new EntityInsertionAdapter<NoticeVerificationContent>(__db) {
            @Override
            public String createQuery() {
                // Column order here fixes the parameter numbers used in bind, from sessionId = 1
                // to msgSeq = 11; adding or moving a field means changing both places together.
                return "INSERT OR REPLACE INTO `NoticeVerificationContent`(`sessionId`,`content`,`registeredUrl`,`registeredName`,`unregisterName`,`unregisterUrl`,`unregisteredUid`,`registeredUid`,`requestId`,`verification`,`msgSeq`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoticeVerificationContent value) {
                stmt.bindLong(1, value.sessionId);
                // bindString rejects null, so each nullable string is written as SQL NULL through
                // bindNull instead.
                if (value.content == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.content);
                }
                if (value.registeredUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.registeredUrl);
                }
                if (value.registeredName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.registeredName);
                }
                if (value.unregisterName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.unregisterName);
                }
                if (value.unregisterUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.unregisterUrl);
                }
                // The id fields are primitive longs, so they are bound directly with no null
                // branch.
                stmt.bindLong(7, value.unregisteredUid);
                stmt.bindLong(8, value.registeredUid);
                stmt.bindLong(9, value.requestId);
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; load turns
                // this back with a non-zero test.
                _tmp = value.verification ? 1 : 0;
                stmt.bindLong(10, _tmp);
                stmt.bindLong(11, value.getMsgSeq());
            }
        };
        this.__deletionAdapterOfNoticeVerificationContent = new EntityDeletionOrUpdateAdapter<NoticeVerificationContent>(__db) {
            @Override
            public String createQuery() {
                // Only msgSeq identifies the row, so the other fields of the entity passed to
                // delete have no effect.
                return "DELETE FROM `NoticeVerificationContent` WHERE `msgSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoticeVerificationContent value) {
                stmt.bindLong(1, value.getMsgSeq());
            }
        };
        this.__preparedStmtOfDeleteTextList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of the session in one statement; a session with no rows simply
                // deletes nothing.
                String _query = "DELETE FROM NoticeVerificationContent WHERE sessionId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(NoticeVerificationContent... textContents) {
        // Opening the transaction before the batch makes the varargs insert all-or-nothing: if any
        // row throws, setTransactionSuccessful is skipped and endTransaction rolls back the rows
        // already written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNoticeVerificationContent.insert(textContents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(NoticeVerificationContent textContent) {
        __db.beginTransaction();
        try {
            // handle binds the entity's msgSeq and runs the delete; if no row has that msgSeq,
            // nothing changes and no error is raised.
            __deletionAdapterOfNoticeVerificationContent.handle(textContent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteTextList(long sessionId) {
        // Acquired before the try, so the release in finally runs only once a statement was
        // actually obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTextList.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // SQLite parameter numbers start at 1, matching the single ? in the query.
            _stmt.bindLong(_argIndex, sessionId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends so the next call can reuse the same compiled
            // statement.
            __preparedStmtOfDeleteTextList.release(_stmt);
        }
    }

    @Override
    public NoticeVerificationContent load(long msgSeq) {
        final String _sql = "SELECT * FROM NoticeVerificationContent WHERE msgSeq = ?";
        // Takes a pooled query with one argument slot; it must go back to the pool through release
        // in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, msgSeq);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before any row is read; a missing
            // column throws IllegalArgumentException rather than reading the wrong data.
            final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfRegisteredUrl = _cursor.getColumnIndexOrThrow("registeredUrl");
            final int _cursorIndexOfRegisteredName = _cursor.getColumnIndexOrThrow("registeredName");
            final int _cursorIndexOfUnregisterName = _cursor.getColumnIndexOrThrow("unregisterName");
            final int _cursorIndexOfUnregisterUrl = _cursor.getColumnIndexOrThrow("unregisterUrl");
            final int _cursorIndexOfUnregisteredUid = _cursor.getColumnIndexOrThrow("unregisteredUid");
            final int _cursorIndexOfRegisteredUid = _cursor.getColumnIndexOrThrow("registeredUid");
            final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
            final int _cursorIndexOfVerification = _cursor.getColumnIndexOrThrow("verification");
            final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
            final NoticeVerificationContent _result;
            // Only the first matching row is read, and no match returns null, so callers must
            // check for null.
            if(_cursor.moveToFirst()) {
                _result = new NoticeVerificationContent();
                _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
                _result.content = _cursor.getString(_cursorIndexOfContent);
                _result.registeredUrl = _cursor.getString(_cursorIndexOfRegisteredUrl);
                _result.registeredName = _cursor.getString(_cursorIndexOfRegisteredName);
                _result.unregisterName = _cursor.getString(_cursorIndexOfUnregisterName);
                _result.unregisterUrl = _cursor.getString(_cursorIndexOfUnregisterUrl);
                _result.unregisteredUid = _cursor.getLong(_cursorIndexOfUnregisteredUid);
                _result.registeredUid = _cursor.getLong(_cursorIndexOfRegisteredUid);
                _result.requestId = _cursor.getLong(_cursorIndexOfRequestId);
                // Any non-zero value counts as true, so a stored 2 reads the same as 1.
                _result.verification = _cursor.getInt(_cursorIndexOfVerification) != 0;
                _result.setMsgSeq(_cursor.getLong(_cursorIndexOfMsgSeq));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before its query goes back to the pool, on both the return and
            // the exception paths.
            _cursor.close();
            _statement.release();
        }
    }
}
