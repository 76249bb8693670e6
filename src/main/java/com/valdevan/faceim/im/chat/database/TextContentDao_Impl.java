/*
 * Implements the TextContent operations over Room. The constructor compiles an insert adapter, a
 * delete adapter, an update adapter and a shared delete-by-session statement once. Every write
 * wraps its adapter or statement in a transaction that commits only when no exception escapes.
 * Single-row delete, update and load all find the row by msgSeq, and bulk removal goes by
 * sessionId. load copies the three columns back into a new TextContent.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.TextContent;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class TextContentDao_Impl implements TextContentDao {
    private final RoomDatabase __db;
    // INSERT OR REPLACE adapter shared by both insert overloads.
    private final EntityInsertionAdapter __insertionAdapterOfTextContent;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTextContent;
    // Rewrites every column of the row whose msgSeq matches the entity.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTextContent;
    // One compiled DELETE-by-sessionId statement, lent out by acquire and handed back by release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteTextList;

    public TextContentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTextContent = new EntityInsertionAdapter<TextContent>(__db) {
            @Override
            public String createQuery() {
                // The three columns fix the parameter numbers in bind: sessionId 1, content 2,
                // msgSeq 3.
                return "INSERT OR REPLACE INTO `TextContent`(`sessionId`,`content`,`msgSeq`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TextContent value) {
                stmt.bindLong(1, value.sessionId);
                // bindString rejects null, so a null content is stored as SQL NULL.
                if (value.content == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.content);
                }
                stmt.bindLong(3, value.getMsgSeq());
            }
        };
        this.__deletionAdapterOfTextContent = new EntityDeletionOrUpdateAdapter<TextContent>(__db) {
            @Override
            public String createQuery() {
                // The delete matches only on msgSeq; the entity's other fields are ignored.
                return "DELETE FROM `TextContent` WHERE `msgSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TextContent value) {
                stmt.bindLong(1, value.getMsgSeq());
            }
        };
        this.__updateAdapterOfTextContent = new EntityDeletionOrUpdateAdapter<TextContent>(__db) {
            @Override
            public String createQuery() {
                // msgSeq is both set and matched, so it takes two parameters; OR ABORT makes a
                // constraint clash throw instead of silently skipping the row.
                return "UPDATE OR ABORT `TextContent` SET `sessionId` = ?,`content` = ?,`msgSeq` = ? WHERE `msgSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TextContent value) {
                stmt.bindLong(1, value.sessionId);
                if (value.content == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.content);
                }
                // Both values come from the same getter, so for msgSeq 42 the statement becomes
                // SET msgSeq = 42 WHERE msgSeq = 42 and the key never changes.
                stmt.bindLong(3, value.getMsgSeq());
                stmt.bindLong(4, value.getMsgSeq());
            }
        };
        this.__preparedStmtOfDeleteTextList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM TextContent WHERE sessionId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(TextContent... textContents) {
        // Wrapping the batch in one transaction makes it all-or-nothing: a failure on any row
        // skips setTransactionSuccessful, and endTransaction rolls back the rows already written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTextContent.insert(textContents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<TextContent> textContents) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTextContent.insert(textContents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TextContent textContent) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfTextContent.handle(textContent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(TextContent textContent) {
        __db.beginTransaction();
        try {
            // An update that matches no row changes nothing and does not throw; an aborting clash
            // throws out of handle, and the transaction rolls back.
            __updateAdapterOfTextContent.handle(textContent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteTextList(long sessionId) {
        // Acquired outside the try so that release runs only for a statement that was actually
        // obtained; it is released after endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTextList.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, sessionId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTextList.release(_stmt);
        }
    }

    @Override
    public TextContent load(long msgSeq) {
        final String _sql = "SELECT * FROM TextContent WHERE msgSeq = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, msgSeq);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
            final TextContent _result;
            // Only the first row is read, and a missing msgSeq yields null.
            if(_cursor.moveToFirst()) {
                _result = new TextContent();
                _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
                _result.content = _cursor.getString(_cursorIndexOfContent);
                _result.setMsgSeq(_cursor.getLong(_cursorIndexOfMsgSeq));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if reading a column
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
