/*
 * Implements ChatDao against a RoomDatabase. The constructor prepares four write statements:
 * insert, delete by key, update, and delete by session. Each write method runs its statement
 * inside a transaction. Each read method binds its arguments to a pooled query, walks the cursor
 * and copies the twelve columns into new Chat objects. The column order in the SQL, the bind
 * positions and the cursor reads all follow the same twelve-field layout, so a new Chat column has
 * to be added in every one of them. Booleans are stored as 1 or 0.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.Chat;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChatDao_Impl implements ChatDao {
  // Every statement and query runs on this database, and every write method uses its
  // beginTransaction, setTransactionSuccessful and endTransaction calls.
  private final RoomDatabase __db;

  // Writes whole Chat rows with INSERT OR REPLACE, so inserting a row whose key already exists
  // replaces the stored row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfChat;

  // Deletes a single row, matched only by the Chat's msgSeq.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChat;

  // Rewrites every column of the row whose msgSeq matches the given Chat.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChat;

  // A reusable statement that deletes all rows of one session. deleteChatList acquires it and
  // releases it on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatList;

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        // These twelve columns are listed in the same order that bind fills positions 1 to 12. For
        // example, position 8 must be isMine and position 12 must be timeLine.
        return "INSERT OR REPLACE INTO `Chat`(`msgSeq`,`lazyMsgSeq`,`msgSubType`,`chatType`,`sendUid`,`recvId`,`sessionId`,`isMine`,`sendState`,`serverTime`,`localTime`,`timeLine`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getMsgSeq());
        stmt.bindLong(2, value.lazyMsgSeq);
        // msgSubType is the only column here that can be null, and a null value is bound as SQL
        // NULL rather than as a string.
        if (value.msgSubType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.msgSubType);
        }
        stmt.bindLong(4, value.chatType);
        stmt.bindLong(5, value.getSendUid());
        stmt.bindLong(6, value.getRecvId());
        stmt.bindLong(7, value.sessionId);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers turn any
        // non-zero value back into true.
        _tmp = value.isMine ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.sendState);
        stmt.bindLong(10, value.serverTime);
        stmt.bindLong(11, value.localTime);
        final int _tmp_1;
        _tmp_1 = value.timeLine ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
      }
    };
    this.__deletionAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        // Matches on the key only, so the other fields of the Chat passed to delete play no part.
        return "DELETE FROM `Chat` WHERE `msgSeq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getMsgSeq());
      }
    };
    this.__updateAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict during the update makes the statement fail with an
        // error instead of replacing another row. A Chat with no stored row changes nothing.
        return "UPDATE OR ABORT `Chat` SET `msgSeq` = ?,`lazyMsgSeq` = ?,`msgSubType` = ?,`chatType` = ?,`sendUid` = ?,`recvId` = ?,`sessionId` = ?,`isMine` = ?,`sendState` = ?,`serverTime` = ?,`localTime` = ?,`timeLine` = ? WHERE `msgSeq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getMsgSeq());
        stmt.bindLong(2, value.lazyMsgSeq);
        if (value.msgSubType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.msgSubType);
        }
        stmt.bindLong(4, value.chatType);
        stmt.bindLong(5, value.getSendUid());
        stmt.bindLong(6, value.getRecvId());
        stmt.bindLong(7, value.sessionId);
        final int _tmp;
        _tmp = value.isMine ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.sendState);
        stmt.bindLong(10, value.serverTime);
        stmt.bindLong(11, value.localTime);
        final int _tmp_1;
        _tmp_1 = value.timeLine ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // Position 13 is the WHERE key, taken from the same getMsgSeq() as position 1. The row is
        // found by its current msgSeq and that key is written back unchanged.
        stmt.bindLong(13, value.getMsgSeq());
      }
    };
    this.__preparedStmtOfDeleteChatList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its single placeholder is bound to the session id on each call to deleteChatList.
        final String _query = "DELETE FROM Chat WHERE sessionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Chat... chat) {
    // The whole batch runs in one transaction, so it is all-or-nothing. If the third of three
    // chats throws, endTransaction runs without setTransactionSuccessful and the first two are
    // rolled back as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChat.insert(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Chat> chat) {
    __db.beginTransaction();
    try {
      // The list overload follows the same all-or-nothing rule for every element of the list.
      __insertionAdapterOfChat.insert(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Chat chat) {
    __db.beginTransaction();
    try {
      // handle binds the Chat's msgSeq and runs the delete. When no row has that key, nothing is
      // removed and no error is raised.
      __deletionAdapterOfChat.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Chat chat) {
    __db.beginTransaction();
    try {
      // If the statement aborts on a conflict, the exception skips setTransactionSuccessful, so
      // the transaction ends rolled back.
      __updateAdapterOfChat.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatList(long sessionId) {
    // The shared statement is taken before the transaction starts and released in finally after it
    // ends. That way it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sessionId);
      // Removes every row whose sessionId matches. A session with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatList.release(_stmt);
    }
  }

  @Override
  public List<Chat> loadList(List<Long> msgSeqList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per element, so the SQL text depends on the list size. For
    // [5, 7, 9] it becomes "SELECT * FROM Chat WHERE msgSeq IN (?,?,?)" and _argCount is 3.
    _stringBuilder.append("SELECT * FROM Chat WHERE msgSeq IN (");
    final int _inputSize = msgSeqList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : msgSeqList) {
      // A null element is bound as SQL NULL in its own position, so the following elements keep
      // their positions.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query has no ORDER BY, so rows come back in SQLite's order rather than in the order of
    // msgSeqList. Keys with no stored row are absent from the result.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is looked up by name once, before the loop. getColumnIndexOrThrow
      // throws if the result lacks any of these columns.
      final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
      final int _cursorIndexOfLazyMsgSeq = _cursor.getColumnIndexOrThrow("lazyMsgSeq");
      final int _cursorIndexOfMsgSubType = _cursor.getColumnIndexOrThrow("msgSubType");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfRecvId = _cursor.getColumnIndexOrThrow("recvId");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsMine = _cursor.getColumnIndexOrThrow("isMine");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfServerTime = _cursor.getColumnIndexOrThrow("serverTime");
      final int _cursorIndexOfLocalTime = _cursor.getColumnIndexOrThrow("localTime");
      final int _cursorIndexOfTimeLine = _cursor.getColumnIndexOrThrow("timeLine");
      // The list is sized from the row count, so adding the rows never has to grow it.
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item_1;
        // Each row becomes a new Chat. Setters are used where Chat has them, and public fields are
        // assigned directly.
        _item_1 = new Chat();
        final long _tmpMsgSeq;
        _tmpMsgSeq = _cursor.getLong(_cursorIndexOfMsgSeq);
        _item_1.setMsgSeq(_tmpMsgSeq);
        final long _tmpLazyMsgSeq;
        _tmpLazyMsgSeq = _cursor.getLong(_cursorIndexOfLazyMsgSeq);
        _item_1.lazyMsgSeq = _tmpLazyMsgSeq;
        final String _tmpMsgSubType;
        _tmpMsgSubType = _cursor.getString(_cursorIndexOfMsgSubType);
        _item_1.msgSubType = _tmpMsgSubType;
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item_1.chatType = _tmpChatType;
        final long _tmpSendUid;
        _tmpSendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _item_1.setSendUid(_tmpSendUid);
        final long _tmpRecvId;
        _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
        _item_1.setRecvId(_tmpRecvId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        _item_1.sessionId = _tmpSessionId;
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        // Any stored value other than 0 reads back as true.
        _tmpIsMine = _tmp != 0;
        _item_1.isMine = _tmpIsMine;
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _item_1.sendState = _tmpSendState;
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        _item_1.serverTime = _tmpServerTime;
        final long _tmpLocalTime;
        _tmpLocalTime = _cursor.getLong(_cursorIndexOfLocalTime);
        _item_1.localTime = _tmpLocalTime;
        final boolean _tmpTimeLine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTimeLine);
        _tmpTimeLine = _tmp_1 != 0;
        _item_1.timeLine = _tmpTimeLine;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> loadList(long sessionId, long offset, int limit) {
    // The placeholders are sessionId, limit and offset, in that order. That is why limit goes to
    // position 2 and offset to position 3, the reverse of their order in the parameter list.
    final String _sql = "SELECT * FROM Chat WHERE sessionId = ? ORDER BY serverTime DESC LIMIT ? OFFSET ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
      final int _cursorIndexOfLazyMsgSeq = _cursor.getColumnIndexOrThrow("lazyMsgSeq");
      final int _cursorIndexOfMsgSubType = _cursor.getColumnIndexOrThrow("msgSubType");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfRecvId = _cursor.getColumnIndexOrThrow("recvId");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsMine = _cursor.getColumnIndexOrThrow("isMine");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfServerTime = _cursor.getColumnIndexOrThrow("serverTime");
      final int _cursorIndexOfLocalTime = _cursor.getColumnIndexOrThrow("localTime");
      final int _cursorIndexOfTimeLine = _cursor.getColumnIndexOrThrow("timeLine");
      // An empty page, for example an offset past the last row, gives an empty list rather than
      // null.
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        _item = new Chat();
        final long _tmpMsgSeq;
        _tmpMsgSeq = _cursor.getLong(_cursorIndexOfMsgSeq);
        _item.setMsgSeq(_tmpMsgSeq);
        final long _tmpLazyMsgSeq;
        _tmpLazyMsgSeq = _cursor.getLong(_cursorIndexOfLazyMsgSeq);
        _item.lazyMsgSeq = _tmpLazyMsgSeq;
        final String _tmpMsgSubType;
        _tmpMsgSubType = _cursor.getString(_cursorIndexOfMsgSubType);
        _item.msgSubType = _tmpMsgSubType;
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.chatType = _tmpChatType;
        final long _tmpSendUid;
        _tmpSendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _item.setSendUid(_tmpSendUid);
        final long _tmpRecvId;
        _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
        _item.setRecvId(_tmpRecvId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        _item.sessionId = _tmpSessionId;
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        _item.isMine = _tmpIsMine;
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _item.sendState = _tmpSendState;
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        _item.serverTime = _tmpServerTime;
        final long _tmpLocalTime;
        _tmpLocalTime = _cursor.getLong(_cursorIndexOfLocalTime);
        _item.localTime = _tmpLocalTime;
        final boolean _tmpTimeLine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTimeLine);
        _tmpTimeLine = _tmp_1 != 0;
        _item.timeLine = _tmpTimeLine;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat load(long msgSeq) {
    // Reads at most one message by its key.
    final String _sql = "SELECT * FROM Chat WHERE msgSeq = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgSeq);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
      final int _cursorIndexOfLazyMsgSeq = _cursor.getColumnIndexOrThrow("lazyMsgSeq");
      final int _cursorIndexOfMsgSubType = _cursor.getColumnIndexOrThrow("msgSubType");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfSendUid = _cursor.getColumnIndexOrThrow("sendUid");
      final int _cursorIndexOfRecvId = _cursor.getColumnIndexOrThrow("recvId");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfIsMine = _cursor.getColumnIndexOrThrow("isMine");
      final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("sendState");
      final int _cursorIndexOfServerTime = _cursor.getColumnIndexOrThrow("serverTime");
      final int _cursorIndexOfLocalTime = _cursor.getColumnIndexOrThrow("localTime");
      final int _cursorIndexOfTimeLine = _cursor.getColumnIndexOrThrow("timeLine");
      final Chat _result;
      // Only the first row is read. If there is no row, the method returns null, so callers must
      // handle a missing message.
      if(_cursor.moveToFirst()) {
        _result = new Chat();
        final long _tmpMsgSeq;
        _tmpMsgSeq = _cursor.getLong(_cursorIndexOfMsgSeq);
        _result.setMsgSeq(_tmpMsgSeq);
        final long _tmpLazyMsgSeq;
        _tmpLazyMsgSeq = _cursor.getLong(_cursorIndexOfLazyMsgSeq);
        _result.lazyMsgSeq = _tmpLazyMsgSeq;
        final String _tmpMsgSubType;
        _tmpMsgSubType = _cursor.getString(_cursorIndexOfMsgSubType);
        _result.msgSubType = _tmpMsgSubType;
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _result.chatType = _tmpChatType;
        final long _tmpSendUid;
        _tmpSendUid = _cursor.getLong(_cursorIndexOfSendUid);
        _result.setSendUid(_tmpSendUid);
        final long _tmpRecvId;
        _tmpRecvId = _cursor.getLong(_cursorIndexOfRecvId);
        _result.setRecvId(_tmpRecvId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        _result.sessionId = _tmpSessionId;
        final boolean _tmpIsMine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp != 0;
        _result.isMine = _tmpIsMine;
        final int _tmpSendState;
        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
        _result.sendState = _tmpSendState;
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        _result.serverTime = _tmpServerTime;
        final long _tmpLocalTime;
        _tmpLocalTime = _cursor.getLong(_cursorIndexOfLocalTime);
        _result.localTime = _tmpLocalTime;
        final boolean _tmpTimeLine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTimeLine);
        _tmpTimeLine = _tmp_1 != 0;
        _result.timeLine = _tmpTimeLine;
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
