/*
 * Stores and reads NoticeContent rows with Room, over four columns and with no update path. The
 * constructor prepares an insert adapter, a delete adapter keyed on msgSeq and a reusable
 * delete-by-session statement, all on the shared RoomDatabase. Each write runs inside its own
 * transaction that commits only if every step returns normally. load rebuilds at most one notice
 * from the first matching row.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.NoticeContent;

@SuppressWarnings({"unchecked", "deprecation"})
public class NoticeContentDao_Impl implements NoticeContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNoticeContent;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNoticeContent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTextList;

  public NoticeContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoticeContent = new EntityInsertionAdapter<NoticeContent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a notice with an existing key overwrite the stored row rather than fail.
        return "INSERT OR REPLACE INTO `NoticeContent`(`sessionId`,`content`,`subContent`,`msgSeq`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeContent value) {
        stmt.bindLong(1, value.sessionId);
        // content and subContent may be null; bindString does not accept null, so they are bound
        // as SQL NULL and come back as null in load.
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.subContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subContent);
        }
        // msgSeq is taken through its getter, matching setMsgSeq in load.
        stmt.bindLong(4, value.getMsgSeq());
      }
    };
    this.__deletionAdapterOfNoticeContent = new EntityDeletionOrUpdateAdapter<NoticeContent>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by msgSeq alone; other fields of the passed notice are not used.
        return "DELETE FROM `NoticeContent` WHERE `msgSeq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeContent value) {
        stmt.bindLong(1, value.getMsgSeq());
      }
    };
    this.__preparedStmtOfDeleteTextList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NoticeContent WHERE sessionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NoticeContent... textContent) {
    __db.beginTransaction();
    try {
      // All notices in the call share one transaction, so a failure on any of them rolls back the
      // whole batch.
      __insertionAdapterOfNoticeContent.insert(textContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NoticeContent textContent) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNoticeContent.handle(textContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTextList(final long sessionId) {
    // The statement is shared across calls: it is taken before the transaction, bound again on
    // each call, and released in finally after the transaction ends.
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
  public NoticeContent load(final long msgSeq) {
    final String _sql = "SELECT * FROM NoticeContent WHERE msgSeq = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgSeq);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfSubContent = _cursor.getColumnIndexOrThrow("subContent");
      final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
      final NoticeContent _result;
      // No matching row gives null; if several rows match, only the first is used.
      if(_cursor.moveToFirst()) {
        _result = new NoticeContent();
        _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.subContent = _cursor.getString(_cursorIndexOfSubContent);
        _result.setMsgSeq(_cursor.getLong(_cursorIndexOfMsgSeq));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are given back in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
