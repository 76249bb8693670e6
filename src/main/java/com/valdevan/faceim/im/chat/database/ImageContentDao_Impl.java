/*
 * Stores and reads ImageContent rows with Room. The constructor prepares insert, delete and update
 * adapters plus a reusable delete-by-session statement, all tied to the one RoomDatabase. Each
 * write method wraps its work in a transaction that rolls back if a step throws. Delete, update
 * and load identify a single row by msgSeq, while deleteImageList clears all rows that share a
 * sessionId, and load maps at most one row back into a new ImageContent.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valdevan.faceim.service.im.chat.ImageContent;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ImageContentDao_Impl implements ImageContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfImageContent;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfImageContent;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfImageContent;

  // Compiled once and handed out by acquire; each use must give it back with release so later
  // calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteImageList;

  public ImageContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageContent = new EntityInsertionAdapter<ImageContent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means saving an image whose key already exists overwrites the old row instead
        // of throwing.
        return "INSERT OR REPLACE INTO `ImageContent`(`sessionId`,`imgFileName`,`imgFileKey`,`imgFileUrl`,`thumbUrl`,`text`,`key`,`imgHeight`,`imgWidth`,`thumbHeight`,`thumbWidth`,`msgSeq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageContent value) {
        stmt.bindLong(1, value.sessionId);
        // Nullable strings go through bindNull because bindString does not accept null; the null
        // round-trips, since getString in load returns null for a NULL column.
        if (value.imgFileName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imgFileName);
        }
        if (value.imgFileKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgFileKey);
        }
        if (value.imgFileUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imgFileUrl);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumbUrl);
        }
        if (value.text == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.text);
        }
        if (value.key == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.key);
        }
        // The size fields are bound with bindLong, and msgSeq is read through its getter rather
        // than a field.
        stmt.bindLong(8, value.imgHeight);
        stmt.bindLong(9, value.imgWidth);
        stmt.bindLong(10, value.thumbHeight);
        stmt.bindLong(11, value.thumbWidth);
        stmt.bindLong(12, value.getMsgSeq());
      }
    };
    this.__deletionAdapterOfImageContent = new EntityDeletionOrUpdateAdapter<ImageContent>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on msgSeq alone, so only that field of the passed object matters.
        return "DELETE FROM `ImageContent` WHERE `msgSeq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageContent value) {
        stmt.bindLong(1, value.getMsgSeq());
      }
    };
    this.__updateAdapterOfImageContent = new EntityDeletionOrUpdateAdapter<ImageContent>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint violation fails the update and, through the exception, rolls back
        // the transaction opened in update.
        return "UPDATE OR ABORT `ImageContent` SET `sessionId` = ?,`imgFileName` = ?,`imgFileKey` = ?,`imgFileUrl` = ?,`thumbUrl` = ?,`text` = ?,`key` = ?,`imgHeight` = ?,`imgWidth` = ?,`thumbHeight` = ?,`thumbWidth` = ?,`msgSeq` = ? WHERE `msgSeq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageContent value) {
        stmt.bindLong(1, value.sessionId);
        if (value.imgFileName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imgFileName);
        }
        if (value.imgFileKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgFileKey);
        }
        if (value.imgFileUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imgFileUrl);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumbUrl);
        }
        if (value.text == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.text);
        }
        if (value.key == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.key);
        }
        stmt.bindLong(8, value.imgHeight);
        stmt.bindLong(9, value.imgWidth);
        stmt.bindLong(10, value.thumbHeight);
        stmt.bindLong(11, value.thumbWidth);
        stmt.bindLong(12, value.getMsgSeq());
        // Placeholder 12 sets msgSeq and 13 is the WHERE key, both from the same getter, so update
        // never changes msgSeq; with no row at that msgSeq nothing is written.
        stmt.bindLong(13, value.getMsgSeq());
      }
    };
    this.__preparedStmtOfDeleteImageList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ImageContent WHERE sessionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ImageContent... imageContent) {
    // Every image in the call is written in one transaction, so either all of them are stored or,
    // if one insert throws, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfImageContent.insert(imageContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ImageContent> imageContentList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfImageContent.insert(imageContentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ImageContent imageContent) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfImageContent.handle(imageContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ImageContent imageContent) {
    __db.beginTransaction();
    try {
      __updateAdapterOfImageContent.handle(imageContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImageList(final long sessionId) {
    // The shared statement is taken before the transaction starts and given back only after it
    // ends, inside finally so an exception still returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImageList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding again overwrites the previous call's value, since the same compiled statement is
      // reused across calls.
      _stmt.bindLong(_argIndex, sessionId);
      // The count of deleted rows is ignored; when nothing matches, the transaction still commits,
      // with no change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImageList.release(_stmt);
    }
  }

  @Override
  public ImageContent load(final long msgSeq) {
    final String _sql = "SELECT * FROM ImageContent WHERE msgSeq = ?";
    // The query is acquired with one argument slot for the msgSeq bound below, and released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgSeq);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfImgFileName = _cursor.getColumnIndexOrThrow("imgFileName");
      final int _cursorIndexOfImgFileKey = _cursor.getColumnIndexOrThrow("imgFileKey");
      final int _cursorIndexOfImgFileUrl = _cursor.getColumnIndexOrThrow("imgFileUrl");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfImgHeight = _cursor.getColumnIndexOrThrow("imgHeight");
      final int _cursorIndexOfImgWidth = _cursor.getColumnIndexOrThrow("imgWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfMsgSeq = _cursor.getColumnIndexOrThrow("msgSeq");
      final ImageContent _result;
      // Only the first row is read: with no match the result is null, and any further rows with
      // the same msgSeq are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ImageContent();
        _result.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
        _result.imgFileName = _cursor.getString(_cursorIndexOfImgFileName);
        _result.imgFileKey = _cursor.getString(_cursorIndexOfImgFileKey);
        _result.imgFileUrl = _cursor.getString(_cursorIndexOfImgFileUrl);
        _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.imgHeight = _cursor.getInt(_cursorIndexOfImgHeight);
        _result.imgWidth = _cursor.getInt(_cursorIndexOfImgWidth);
        _result.thumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _result.thumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _result.setMsgSeq(_cursor.getLong(_cursorIndexOfMsgSeq));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are returned in finally even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
