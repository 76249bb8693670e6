/*
 * Sets up and manages the SQLite database for chat sessions, chat messages and five kinds of
 * message content. createOpenHelper wires a RoomOpenHelper delegate into the configuration's
 * open-helper factory. The delegate creates the tables, checks the schema after a migration, and
 * on open stores the database and starts the invalidation tracker. clearAllTables wipes every
 * entity table in one transaction and then compacts the file. One DAO per table is created lazily
 * on first request, and all seven getters lock on the database instance.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose DAO getters each return a single shared instance per database object, so
 * callers may request a DAO repeatedly without creating new ones.
 */
public class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Each DAO field is volatile so the unlocked null check in its getter sees a fully built object
   * written by another thread; without it the double-checked pattern below could return a partly
   * constructed DAO.
   */
  private volatile ChatDao _chatDao;

  private volatile ChatSessionDao _chatSessionDao;

  private volatile ImageContentDao _imageContentDao;

  private volatile TextContentDao _textContentDao;

  private volatile VideoContentDao _videoContentDao;

  private volatile NoticeContentDao _noticeContentDao;

  private volatile NoticeVerificationDao _noticeVerificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version, and the hash passed as the last argument must equal the one
    // written into room_master_table by createAllTables; Room compares the stored hash with this
    // one on open and throws if they differ, so both strings must change together whenever the
    // schema changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ChatSession is the only table keyed by sessionId, so it holds at most one row per
        // session; every other table is keyed by msgSeq.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatSession` (`sessionId` INTEGER NOT NULL, `chatType` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `msgSeq` INTEGER NOT NULL, `lineTime` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        // No foreign keys are declared here or in the content tables, so SQLite does not tie
        // content rows to Chat rows; removing a Chat row leaves any content row with the same
        // msgSeq in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`msgSeq` INTEGER NOT NULL, `lazyMsgSeq` INTEGER NOT NULL, `msgSubType` TEXT, `chatType` INTEGER NOT NULL, `sendUid` INTEGER NOT NULL, `recvId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `isMine` INTEGER NOT NULL, `sendState` INTEGER NOT NULL, `serverTime` INTEGER NOT NULL, `localTime` INTEGER NOT NULL, `timeLine` INTEGER NOT NULL, PRIMARY KEY(`msgSeq`))");
        // TEXT columns are declared without NOT NULL and so accept nulls, while every INTEGER
        // column is NOT NULL; validateMigration expects exactly this nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageContent` (`sessionId` INTEGER NOT NULL, `imgFileName` TEXT, `imgFileKey` TEXT, `imgFileUrl` TEXT, `thumbUrl` TEXT, `text` TEXT, `key` TEXT, `imgHeight` INTEGER NOT NULL, `imgWidth` INTEGER NOT NULL, `thumbHeight` INTEGER NOT NULL, `thumbWidth` INTEGER NOT NULL, `msgSeq` INTEGER NOT NULL, PRIMARY KEY(`msgSeq`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TextContent` (`sessionId` INTEGER NOT NULL, `content` TEXT, `msgSeq` INTEGER NOT NULL, PRIMARY KEY(`msgSeq`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoContent` (`sessionId` INTEGER NOT NULL, `coverFileName` TEXT, `coverFileKey` TEXT, `coverFileUrl` TEXT, `videoFileName` TEXT, `videoFileKey` TEXT, `videoFileUrl` TEXT, `text` TEXT, `key` TEXT, `coverWidth` INTEGER NOT NULL, `coverHeight` INTEGER NOT NULL, `videoTimeLong` INTEGER NOT NULL, `thumbHeight` INTEGER NOT NULL, `thumbWidth` INTEGER NOT NULL, `msgSeq` INTEGER NOT NULL, PRIMARY KEY(`msgSeq`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoticeContent` (`sessionId` INTEGER NOT NULL, `content` TEXT, `subContent` TEXT, `msgSeq` INTEGER NOT NULL, PRIMARY KEY(`msgSeq`))");
        // The verification, requestId and uid columns are INTEGER NOT NULL, so a row can never
        // store a missing value for them and they read back as numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoticeVerificationContent` (`sessionId` INTEGER NOT NULL, `content` TEXT, `registeredUrl` TEXT, `registeredName` TEXT, `unregisterName` TEXT, `unregisterUrl` TEXT, `unregisteredUid` INTEGER NOT NULL, `registeredUid` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `verification` INTEGER NOT NULL, `msgSeq` INTEGER NOT NULL, PRIMARY KEY(`msgSeq`))");
        // room_master_table holds a single row with the schema identity hash; it is outside the
        // entity tables, so dropAllTables and clearAllTables leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps the table at one row even if this runs again,
        // overwriting the previous hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b2db4f470e40cdcb6d7c76d2476877df\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the seven entity tables but not room_master_table; createAllTables then rebuilds
        // them and rewrites the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `ChatSession`");
        _db.execSQL("DROP TABLE IF EXISTS `Chat`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageContent`");
        _db.execSQL("DROP TABLE IF EXISTS `TextContent`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoContent`");
        _db.execSQL("DROP TABLE IF EXISTS `NoticeContent`");
        _db.execSQL("DROP TABLE IF EXISTS `NoticeVerificationContent`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped; otherwise
        // each callback's onCreate runs in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised and before callbacks run, so
        // that anything they do through this database object reaches the open connection.
        mDatabase = _db;
        // Sets up invalidation tracking on this connection so that writes to the tables listed in
        // createInvalidationTracker can notify observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table an expected TableInfo is built from a column map, an empty foreign-key
        // set and an empty index set, then compared with TableInfo.read of the live table; the
        // first mismatch throws and opening fails. In each Column the boolean is NOT NULL and the
        // last number is the position in the primary key, 1 for the key column and 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsChatSession = new HashMap<String, TableInfo.Column>(6);
        _columnsChatSession.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 1));
        _columnsChatSession.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChatSession.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsChatSession.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsChatSession.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 0));
        _columnsChatSession.put("lineTime", new TableInfo.Column("lineTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatSession = new TableInfo("ChatSession", _columnsChatSession, _foreignKeysChatSession, _indicesChatSession);
        final TableInfo _existingChatSession = TableInfo.read(_db, "ChatSession");
        // equals compares the column set including names, types, nullability and key positions,
        // plus foreign keys and indices, so even one extra index on the real table breaks the
        // match.
        if (! _infoChatSession.equals(_existingChatSession)) {
          // The message prints both Expected and Found so the difference can be read straight from
          // the exception.
          throw new IllegalStateException("Migration didn't properly handle ChatSession(com.valdevan.faceim.service.im.chat.ChatSession).\n"
                  + " Expected:\n" + _infoChatSession + "\n"
                  + " Found:\n" + _existingChatSession);
        }
        // Chat expects 12 columns; if a migration added a thirteenth, the read map would have 13
        // entries, equals would be false and this check would throw.
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(12);
        _columnsChat.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 1));
        _columnsChat.put("lazyMsgSeq", new TableInfo.Column("lazyMsgSeq", "INTEGER", true, 0));
        // msgSubType is the only Chat column allowed to be null, matching its TEXT declaration
        // without NOT NULL.
        _columnsChat.put("msgSubType", new TableInfo.Column("msgSubType", "TEXT", false, 0));
        _columnsChat.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChat.put("sendUid", new TableInfo.Column("sendUid", "INTEGER", true, 0));
        _columnsChat.put("recvId", new TableInfo.Column("recvId", "INTEGER", true, 0));
        _columnsChat.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        _columnsChat.put("isMine", new TableInfo.Column("isMine", "INTEGER", true, 0));
        _columnsChat.put("sendState", new TableInfo.Column("sendState", "INTEGER", true, 0));
        _columnsChat.put("serverTime", new TableInfo.Column("serverTime", "INTEGER", true, 0));
        _columnsChat.put("localTime", new TableInfo.Column("localTime", "INTEGER", true, 0));
        _columnsChat.put("timeLine", new TableInfo.Column("timeLine", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChat = new TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "Chat");
        if (! _infoChat.equals(_existingChat)) {
          throw new IllegalStateException("Migration didn't properly handle Chat(com.valdevan.faceim.service.im.chat.Chat).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        // The column maps have no order, so msgSeq being listed last here while it comes first in
        // Chat does not change the comparison.
        final HashMap<String, TableInfo.Column> _columnsImageContent = new HashMap<String, TableInfo.Column>(12);
        _columnsImageContent.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        _columnsImageContent.put("imgFileName", new TableInfo.Column("imgFileName", "TEXT", false, 0));
        _columnsImageContent.put("imgFileKey", new TableInfo.Column("imgFileKey", "TEXT", false, 0));
        _columnsImageContent.put("imgFileUrl", new TableInfo.Column("imgFileUrl", "TEXT", false, 0));
        _columnsImageContent.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0));
        _columnsImageContent.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsImageContent.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsImageContent.put("imgHeight", new TableInfo.Column("imgHeight", "INTEGER", true, 0));
        _columnsImageContent.put("imgWidth", new TableInfo.Column("imgWidth", "INTEGER", true, 0));
        _columnsImageContent.put("thumbHeight", new TableInfo.Column("thumbHeight", "INTEGER", true, 0));
        _columnsImageContent.put("thumbWidth", new TableInfo.Column("thumbWidth", "INTEGER", true, 0));
        // msgSeq with key position 1 is the whole primary key of ImageContent; sessionId is an
        // ordinary column here, unlike in ChatSession.
        _columnsImageContent.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageContent = new TableInfo("ImageContent", _columnsImageContent, _foreignKeysImageContent, _indicesImageContent);
        final TableInfo _existingImageContent = TableInfo.read(_db, "ImageContent");
        if (! _infoImageContent.equals(_existingImageContent)) {
          throw new IllegalStateException("Migration didn't properly handle ImageContent(com.valdevan.faceim.service.im.chat.ImageContent).\n"
                  + " Expected:\n" + _infoImageContent + "\n"
                  + " Found:\n" + _existingImageContent);
        }
        // TextContent expects just three columns: the session, the nullable content text and the
        // msgSeq key.
        final HashMap<String, TableInfo.Column> _columnsTextContent = new HashMap<String, TableInfo.Column>(3);
        _columnsTextContent.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        _columnsTextContent.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTextContent.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextContent = new TableInfo("TextContent", _columnsTextContent, _foreignKeysTextContent, _indicesTextContent);
        final TableInfo _existingTextContent = TableInfo.read(_db, "TextContent");
        if (! _infoTextContent.equals(_existingTextContent)) {
          throw new IllegalStateException("Migration didn't properly handle TextContent(com.valdevan.faceim.service.im.chat.TextContent).\n"
                  + " Expected:\n" + _infoTextContent + "\n"
                  + " Found:\n" + _existingTextContent);
        }
        // VideoContent has the widest schema at 15 columns; the map's initial capacity matches the
        // number of entries.
        final HashMap<String, TableInfo.Column> _columnsVideoContent = new HashMap<String, TableInfo.Column>(15);
        _columnsVideoContent.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        _columnsVideoContent.put("coverFileName", new TableInfo.Column("coverFileName", "TEXT", false, 0));
        _columnsVideoContent.put("coverFileKey", new TableInfo.Column("coverFileKey", "TEXT", false, 0));
        _columnsVideoContent.put("coverFileUrl", new TableInfo.Column("coverFileUrl", "TEXT", false, 0));
        _columnsVideoContent.put("videoFileName", new TableInfo.Column("videoFileName", "TEXT", false, 0));
        _columnsVideoContent.put("videoFileKey", new TableInfo.Column("videoFileKey", "TEXT", false, 0));
        _columnsVideoContent.put("videoFileUrl", new TableInfo.Column("videoFileUrl", "TEXT", false, 0));
        _columnsVideoContent.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsVideoContent.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsVideoContent.put("coverWidth", new TableInfo.Column("coverWidth", "INTEGER", true, 0));
        _columnsVideoContent.put("coverHeight", new TableInfo.Column("coverHeight", "INTEGER", true, 0));
        _columnsVideoContent.put("videoTimeLong", new TableInfo.Column("videoTimeLong", "INTEGER", true, 0));
        _columnsVideoContent.put("thumbHeight", new TableInfo.Column("thumbHeight", "INTEGER", true, 0));
        _columnsVideoContent.put("thumbWidth", new TableInfo.Column("thumbWidth", "INTEGER", true, 0));
        _columnsVideoContent.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoContent = new TableInfo("VideoContent", _columnsVideoContent, _foreignKeysVideoContent, _indicesVideoContent);
        final TableInfo _existingVideoContent = TableInfo.read(_db, "VideoContent");
        if (! _infoVideoContent.equals(_existingVideoContent)) {
          throw new IllegalStateException("Migration didn't properly handle VideoContent(com.valdevan.faceim.service.im.chat.VideoContent).\n"
                  + " Expected:\n" + _infoVideoContent + "\n"
                  + " Found:\n" + _existingVideoContent);
        }
        // NoticeContent expects two nullable text columns besides sessionId and the msgSeq key.
        final HashMap<String, TableInfo.Column> _columnsNoticeContent = new HashMap<String, TableInfo.Column>(4);
        _columnsNoticeContent.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        _columnsNoticeContent.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsNoticeContent.put("subContent", new TableInfo.Column("subContent", "TEXT", false, 0));
        _columnsNoticeContent.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticeContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeContent = new TableInfo("NoticeContent", _columnsNoticeContent, _foreignKeysNoticeContent, _indicesNoticeContent);
        final TableInfo _existingNoticeContent = TableInfo.read(_db, "NoticeContent");
        if (! _infoNoticeContent.equals(_existingNoticeContent)) {
          throw new IllegalStateException("Migration didn't properly handle NoticeContent(com.valdevan.faceim.service.im.chat.NoticeContent).\n"
                  + " Expected:\n" + _infoNoticeContent + "\n"
                  + " Found:\n" + _existingNoticeContent);
        }
        // NoticeVerificationContent expects 11 columns, 5 of them nullable TEXT and 6 INTEGER NOT
        // NULL including the key.
        final HashMap<String, TableInfo.Column> _columnsNoticeVerificationContent = new HashMap<String, TableInfo.Column>(11);
        _columnsNoticeVerificationContent.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        _columnsNoticeVerificationContent.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsNoticeVerificationContent.put("registeredUrl", new TableInfo.Column("registeredUrl", "TEXT", false, 0));
        _columnsNoticeVerificationContent.put("registeredName", new TableInfo.Column("registeredName", "TEXT", false, 0));
        _columnsNoticeVerificationContent.put("unregisterName", new TableInfo.Column("unregisterName", "TEXT", false, 0));
        _columnsNoticeVerificationContent.put("unregisterUrl", new TableInfo.Column("unregisterUrl", "TEXT", false, 0));
        _columnsNoticeVerificationContent.put("unregisteredUid", new TableInfo.Column("unregisteredUid", "INTEGER", true, 0));
        _columnsNoticeVerificationContent.put("registeredUid", new TableInfo.Column("registeredUid", "INTEGER", true, 0));
        _columnsNoticeVerificationContent.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 0));
        _columnsNoticeVerificationContent.put("verification", new TableInfo.Column("verification", "INTEGER", true, 0));
        _columnsNoticeVerificationContent.put("msgSeq", new TableInfo.Column("msgSeq", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeVerificationContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticeVerificationContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeVerificationContent = new TableInfo("NoticeVerificationContent", _columnsNoticeVerificationContent, _foreignKeysNoticeVerificationContent, _indicesNoticeVerificationContent);
        final TableInfo _existingNoticeVerificationContent = TableInfo.read(_db, "NoticeVerificationContent");
        if (! _infoNoticeVerificationContent.equals(_existingNoticeVerificationContent)) {
          throw new IllegalStateException("Migration didn't properly handle NoticeVerificationContent(com.valdevan.faceim.service.im.chat.NoticeVerificationContent).\n"
                  + " Expected:\n" + _infoNoticeVerificationContent + "\n"
                  + " Found:\n" + _existingNoticeVerificationContent);
        }
      }
    }, "b2db4f470e40cdcb6d7c76d2476877df");
    // The helper configuration takes the context and database name from the Room configuration and
    // installs the RoomOpenHelper callback, so table creation, migration checks and onOpen all run
    // through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
    .name(configuration.name)
    .callback(_openCallback)
    .build();
    // The factory supplied in the configuration decides which SQLite open-helper implementation is
    // used; this class never opens the file itself.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs first, so calling this from the main thread fails before any
    // data is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All seven deletes share one transaction, so either every table is emptied or, if a statement
    // throws, none of them is.
    try {
      super.beginTransaction();
      // DELETE keeps the tables and their schema and removes only rows, so the identity hash row
      // and table definitions survive.
      _db.execSQL("DELETE FROM `ChatSession`");
      _db.execSQL("DELETE FROM `Chat`");
      _db.execSQL("DELETE FROM `ImageContent`");
      _db.execSQL("DELETE FROM `TextContent`");
      _db.execSQL("DELETE FROM `VideoContent`");
      _db.execSQL("DELETE FROM `NoticeContent`");
      _db.execSQL("DELETE FROM `NoticeVerificationContent`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally; if setTransactionSuccessful was not reached because a
      // delete threw, the deletes are rolled back here.
      super.endTransaction();
      // The WAL checkpoint pushes logged changes into the main database file before vacuuming; the
      // returned cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction in SQLite, so it is skipped when the caller still
      // holds an outer transaction; because this is in finally, the checkpoint and vacuum also run
      // after a failed delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names must match the entity tables from createAllTables; a table left out here
    // would not notify observers when it is written.
    return new InvalidationTracker(this, "ChatSession","Chat","ImageContent","TextContent","VideoContent","NoticeContent","NoticeVerificationContent");
  }

  /**
   * Double-checked lazy creation: the fast path returns the volatile field without locking;
   * otherwise the thread locks the database object, checks again so a DAO made by another thread
   * in the meantime is reused, and builds at most one instance.
   */
  @Override
  public ChatDao getChatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      // The lock is the database instance itself, shared by all seven getters, so first-time
      // creation of different DAOs is serialised against each other.
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  /**
   * Same lazy pattern as getChatDao; the ChatSession DAO built here is created once and kept for
   * the database's lifetime.
   */
  @Override
  public ChatSessionDao getChatSessionDao() {
    if (_chatSessionDao != null) {
      return _chatSessionDao;
    } else {
      synchronized(this) {
        if(_chatSessionDao == null) {
          _chatSessionDao = new ChatSessionDao_Impl(this);
        }
        return _chatSessionDao;
      }
    }
  }

  /**
   * Returns the single image-content DAO, building it under the database lock on first use.
   */
  @Override
  public ImageContentDao getImageContentDao() {
    if (_imageContentDao != null) {
      return _imageContentDao;
    } else {
      synchronized(this) {
        if(_imageContentDao == null) {
          _imageContentDao = new ImageContentDao_Impl(this);
        }
        return _imageContentDao;
      }
    }
  }

  /**
   * Returns the single text-content DAO, building it under the database lock on first use.
   */
  @Override
  public TextContentDao getTextContentDao() {
    if (_textContentDao != null) {
      return _textContentDao;
    } else {
      synchronized(this) {
        if(_textContentDao == null) {
          _textContentDao = new TextContentDao_Impl(this);
        }
        return _textContentDao;
      }
    }
  }

  /**
   * Returns the single video-content DAO, building it under the database lock on first use.
   */
  @Override
  public VideoContentDao getVideoContentDao() {
    if (_videoContentDao != null) {
      return _videoContentDao;
    } else {
      synchronized(this) {
        if(_videoContentDao == null) {
          _videoContentDao = new VideoContentDao_Impl(this);
        }
        return _videoContentDao;
      }
    }
  }

  /**
   * Returns the single notice-content DAO, building it under the database lock on first use.
   */
  @Override
  public NoticeContentDao getNoticeContentDao() {
    if (_noticeContentDao != null) {
      return _noticeContentDao;
    } else {
      synchronized(this) {
        if(_noticeContentDao == null) {
          _noticeContentDao = new NoticeContentDao_Impl(this);
        }
        return _noticeContentDao;
      }
    }
  }

  /**
   * Returns the single notice-verification DAO, the last of the seven lazily created instances,
   * which all share the same lock.
   */
  @Override
  public NoticeVerificationDao getNoticeVerificationDao() {
    if (_noticeVerificationDao != null) {
      return _noticeVerificationDao;
    } else {
      synchronized(this) {
        if(_noticeVerificationDao == null) {
          _noticeVerificationDao = new NoticeVerificationDao_Impl(this);
        }
        return _noticeVerificationDao;
      }
    }
  }
}
