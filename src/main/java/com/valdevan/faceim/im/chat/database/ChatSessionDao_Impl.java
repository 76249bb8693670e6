/*
 * Persists ChatSession rows with Room. The constructor builds one insert, one delete and one
 * update adapter around the shared RoomDatabase, and each write method runs its adapter inside its
 * own transaction. Delete and update find rows by sessionId, while insert replaces any row that
 * clashes on a unique key. loadAll reads every row back into new ChatSession objects, highest
 * msgSeq first. Each adapter's bind method must fill the placeholders in the same order as the
 * columns named in its SQL.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.ChatSession;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChatSessionDao_Impl implements ChatSessionDao {
  // The database every adapter and query in this class runs against; the transactions opened below
  // are on this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatSession;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatSession;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatSession;

  public ChatSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatSession = new EntityInsertionAdapter<ChatSession>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChatSession`(`sessionId`,`chatType`,`unreadCount`,`time`,`msgSeq`,`lineTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatSession value) {
        // Placeholder positions follow the column list in createQuery, so adding or reordering a
        // column means changing the SQL and these binds together.
        stmt.bindLong(1, value.sessionId);
        stmt.bindLong(2, value.chatType);
        stmt.bindLong(3, value.unreadCount);
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.msgSeq);
        stmt.bindLong(6, value.lineTime);
      }
    };
    this.__deletionAdapterOfChatSession = new EntityDeletionOrUpdateAdapter<ChatSession>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatSession` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatSession value) {
        stmt.bindLong(1, value.sessionId);
      }
    };
    this.__updateAdapterOfChatSession = new EntityDeletionOrUpdateAdapter<ChatSession>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement, and the exception then rolls
        // back the transaction opened in update.
        return "UPDATE OR ABORT `ChatSession` SET `sessionId` = ?,`chatType` = ?,`unreadCount` = ?,`time` = ?,`msgSeq` = ?,`lineTime` = ? WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatSession value) {
        stmt.bindLong(1, value.sessionId);
        stmt.bindLong(2, value.chatType);
        stmt.bindLong(3, value.unreadCount);
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.msgSeq);
        stmt.bindLong(6, value.lineTime);
        // The seventh placeholder is the WHERE key, so sessionId is written back to itself: update
        // never moves a row to another sessionId, and if no row has that id nothing is written.
        stmt.bindLong(7, value.sessionId);
      }
    };
  }

  @Override
  public void insert(final ChatSession... sessionList) {
    // All rows passed in share one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatSession.insert(sessionList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ChatSession> sessionList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatSession.insert(sessionList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChatSession session) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfChatSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChatSession session) {
    __db.beginTransaction();
    try {
      __updateAdapterOfChatSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatSession> loadAll() {
    // Rows come back with the highest msgSeq first; an empty table gives an empty list, never
    // null.
    final String _sql = "SELECT * FROM ChatSession ORDER BY msgSeq DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the read does not depend on the table's column order; a
      // missing column throws before any row is read.
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
      final int _cursorIndexOfLineTime = _cursor.getColumnIndexOrThrow("lineTime");
      // The row count only sizes the list up front; rows are still added one by one in the loop.
      final List<ChatSession> _result = new ArrayList<ChatSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatSession _item;
        _item = new ChatSession();
        _item.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        _item.chatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.msgSeq = _cursor.getLong(_cursorIndexOfMsgSeq);
        _item.lineTime = _cursor.getLong(_cursorIndexOfLineTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns them even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
