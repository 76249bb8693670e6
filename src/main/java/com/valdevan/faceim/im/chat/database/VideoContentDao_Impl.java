/*
 * Maps VideoContent entities to SQLite rows through Room. The constructor compiles four statements
 * once: a replacing insert, a delete and a full-row update both keyed on msgSeq, and a shared
 * delete-by-session statement. Every write method runs its statement inside a transaction that
 * commits only when no exception escapes, so a failing batch leaves the table unchanged. The
 * insert and update binders write the same fifteen fields in the same order. load reads them back
 * into a new VideoContent, or returns null when nothing matches.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.VideoContent;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class VideoContentDao_Impl implements VideoContentDao {
    // Every statement below is bound to this database, which also runs the transactions and the
    // read query.
    private final RoomDatabase __db;
    // INSERT OR REPLACE adapter shared by both insert overloads; a row that clashes with an
    // existing key is replaced rather than raising an error.
    private final EntityInsertionAdapter __insertionAdapterOfVideoContent;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoContent;
    // Full-row update keyed on msgSeq, separate from the delete adapter because it binds all
    // fields plus the key.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoContent;
    // One compiled DELETE-by-sessionId statement, lent out by acquire and handed back by release
    // so calls can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteVideoList;

    public VideoContentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoContent = new EntityInsertionAdapter<VideoContent>(__db) {
            @Override
            public String createQuery() {
                // The fifteen columns fix the parameter numbers used in bind, sessionId = 1
                // through msgSeq = 15; the update statement repeats the same order, so a new field
                // must be added in all three places.
                return "INSERT OR REPLACE INTO `VideoContent`(`sessionId`,`coverFileName`,`coverFileKey`,`coverFileUrl`,`videoFileName`,`videoFileKey`,`videoFileUrl`,`text`,`key`,`coverWidth`,`coverHeight`,`videoTimeLong`,`thumbHeight`,`thumbWidth`,`msgSeq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoContent value) {
                stmt.bindLong(1, value.sessionId);
                // bindString rejects null, so each of the eight nullable strings is written as SQL
                // NULL through bindNull.
                if (value.coverFileName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.coverFileName);
                }
                if (value.coverFileKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.coverFileKey);
                }
                if (value.coverFileUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.coverFileUrl);
                }
                if (value.videoFileName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.videoFileName);
                }
                if (value.videoFileKey == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.videoFileKey);
                }
                if (value.videoFileUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.videoFileUrl);
                }
                if (value.text == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.text);
                }
                if (value.key == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.key);
                }
                // Dimensions and duration are primitives, so they are bound with no null check;
                // the int dimensions widen to long here and load narrows them back with getInt.
                stmt.bindLong(10, value.coverWidth);
                stmt.bindLong(11, value.coverHeight);
                stmt.bindLong(12, value.videoTimeLong);
                stmt.bindLong(13, value.thumbHeight);
                stmt.bindLong(14, value.thumbWidth);
                // msgSeq goes last and is read through its getter.
                stmt.bindLong(15, value.getMsgSeq());
            }
        };
        this.__deletionAdapterOfVideoContent = new EntityDeletionOrUpdateAdapter<VideoContent>(__db) {
            @Override
            public String createQuery() {
                // The delete matches only on msgSeq, so the rest of the entity passed in is
                // ignored.
                return "DELETE FROM `VideoContent` WHERE `msgSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoContent value) {
                stmt.bindLong(1, value.getMsgSeq());
            }
        };
        this.__updateAdapterOfVideoContent = new EntityDeletionOrUpdateAdapter<VideoContent>(__db) {
            @Override
            public String createQuery() {
                // Fifteen SET parameters plus one WHERE parameter, sixteen in all; OR ABORT makes
                // a constraint clash throw instead of skipping the row.
                return "UPDATE OR ABORT `VideoContent` SET `sessionId` = ?,`coverFileName` = ?,`coverFileKey` = ?,`coverFileUrl` = ?,`videoFileName` = ?,`videoFileKey` = ?,`videoFileUrl` = ?,`text` = ?,`key` = ?,`coverWidth` = ?,`coverHeight` = ?,`videoTimeLong` = ?,`thumbHeight` = ?,`thumbWidth` = ?,`msgSeq` = ? WHERE `msgSeq` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoContent value) {
                // Parameters 1 to 15 are bound exactly as in the insert adapter, so both
                // statements store a given entity the same way.
                stmt.bindLong(1, value.sessionId);
                if (value.coverFileName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.coverFileName);
                }
                if (value.coverFileKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.coverFileKey);
                }
                if (value.coverFileUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.coverFileUrl);
                }
                if (value.videoFileName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.videoFileName);
                }
                if (value.videoFileKey == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.videoFileKey);
                }
                if (value.videoFileUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.videoFileUrl);
                }
                if (value.text == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.text);
                }
                if (value.key == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.key);
                }
                stmt.bindLong(10, value.coverWidth);
                stmt.bindLong(11, value.coverHeight);
                stmt.bindLong(12, value.videoTimeLong);
                stmt.bindLong(13, value.thumbHeight);
                stmt.bindLong(14, value.thumbWidth);
                stmt.bindLong(15, value.getMsgSeq());
                // The WHERE key comes from the same getter as parameter 15, so for msgSeq 7 the
                // statement is SET … msgSeq = 7 WHERE msgSeq = 7 and the row keeps its key.
                stmt.bindLong(16, value.getMsgSeq());
            }
        };
        this.__preparedStmtOfDeleteVideoList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM VideoContent WHERE sessionId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(VideoContent... textContents) {
        // One transaction around the whole varargs batch: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction undoes the rows already inserted.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoContent.insert(textContents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<VideoContent> textContents) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoContent.insert(textContents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(VideoContent textContent) {
        __db.beginTransaction();
        try {
            // If no row has the entity's msgSeq, the delete changes nothing and raises no error.
            __deletionAdapterOfVideoContent.handle(textContent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(VideoContent textContent) {
        __db.beginTransaction();
        try {
            // An update that matches no row changes nothing; an aborting clash throws out of
            // handle, and the transaction rolls back.
            __updateAdapterOfVideoContent.handle(textContent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteVideoList(long sessionId) {
        // Acquired before the try, so the finally block releases only a statement that was
        // actually obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoList.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, sessionId);
            // Deletes all rows of the session in one statement, inside its own transaction.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends so the next call can reuse the compiled
            // statement.
            __preparedStmtOfDeleteVideoList.release(_stmt);
        }
    }

    @Override
    public VideoContent load(long msgSeq) {
        final String _sql = "SELECT * FROM VideoContent WHERE msgSeq = ?";
        // Takes a pooled query with one argument slot, which must go back to the pool through
        // release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, msgSeq);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name before reading; a column missing from the
            // table throws IllegalArgumentException instead of returning misplaced values.
            final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            final int _cursorIndexOfCoverFileName = _cursor.getColumnIndexOrThrow("coverFileName");
            final int _cursorIndexOfCoverFileKey = _cursor.getColumnIndexOrThrow("coverFileKey");
            final int _cursorIndexOfCoverFileUrl = _cursor.getColumnIndexOrThrow("coverFileUrl");
            final int _cursorIndexOfVideoFileName = _cursor.getColumnIndexOrThrow("videoFileName");
            final int _cursorIndexOfVideoFileKey = _cursor.getColumnIndexOrThrow("videoFileKey");
            final int _cursorIndexOfVideoFileUrl = _cursor.getColumnIndexOrThrow("videoFileUrl");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfCoverWidth = _cursor.getColumnIndexOrThrow("coverWidth");
            final int _cursorIndexOfCoverHeight = _cursor.getColumnIndexOrThrow("coverHeight");
            final int _cursorIndexOfVideoTimeLong = _cursor.getColumnIndexOrThrow("videoTimeLong");
            final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
            final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
            final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
            final VideoContent _result;
            // Only the first matching row is read, and no match returns null, so callers must
            // check for null.
            if(_cursor.moveToFirst()) {
                _result = new VideoContent();
                _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
                _result.coverFileName = _cursor.getString(_cursorIndexOfCoverFileName);
                _result.coverFileKey = _cursor.getString(_cursorIndexOfCoverFileKey);
                _result.coverFileUrl = _cursor.getString(_cursorIndexOfCoverFileUrl);
                _result.videoFileName = _cursor.getString(_cursorIndexOfVideoFileName);
                _result.videoFileKey = _cursor.getString(_cursorIndexOfVideoFileKey);
                _result.videoFileUrl = _cursor.getString(_cursorIndexOfVideoFileUrl);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.key = _cursor.getString(_cursorIndexOfKey);
                // The dimension columns are read back as int to fit their fields; values written
                // from those same int fields always fit.
                _result.coverWidth = _cursor.getInt(_cursorIndexOfCoverWidth);
                _result.coverHeight = _cursor.getInt(_cursorIndexOfCoverHeight);
                // The duration is read with getLong, matching the long it was bound from.
                _result.videoTimeLong = _cursor.getLong(_cursorIndexOfVideoTimeLong);
                _result.thumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
                _result.thumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
                _result.setMsgSeq(_cursor.getLong(_cursorIndexOfMsgSeq));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on both the return and the
            // exception paths.
            _cursor.close();
            _statement.release();
        }
    }
}
