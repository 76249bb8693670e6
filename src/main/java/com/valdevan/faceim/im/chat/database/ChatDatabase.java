/*
 * Provides a per-user Room database for chat sessions, messages and their content tables. It also
 * keeps a message sequence counter in memory, mirrored to per-user SharedPreferences, and a
 * one-thread scheduler. create opens the database file for a uid and then calls init; the counter,
 * the preferences and the scheduler are only usable after init. Local sequence numbers come from
 * incrementing the counter, and a server value pulls the counter up to at least that value.
 */
package com.valdevan.faceim.im.chat.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.content.SharedPreferences;

import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.chat.VideoContent;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The schema is at version 2, and MIGRATION_1_2 below upgrades files still at version 1.
 */
@Database(entities = {ChatSession.class, Chat.class, ImageContent.class, TextContent.class, VideoContent.class, NoticeContent.class, NoticeVerificationContent.class}, version = 2, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {
    private static final String LOCAL_MSG_SEQ = "LOCAL_MSG_SEQ";
    private static final String SERVER_MSG_SEQ = "SERVER_MSG_SEQ";

    private AtomicLong mMsgSeq;

    private SharedPreferences sharedPreferences;

    private Scheduler mScheduler;

    public static ChatDatabase create(Context context, long uid) {
        // The file name contains the uid, so uid 42 opens chat_42.db and each user's data stays
        // separate. allowMainThreadQueries lets DAO calls run on the UI thread.
        ChatDatabase chatDatabase = Room.databaseBuilder(context, ChatDatabase.class, "chat_" + uid + ".db")
                .addMigrations(MIGRATION_1_2).allowMainThreadQueries().build();
        chatDatabase.init(context, uid);
        return chatDatabase;
    }

    // Upgrades a version 1 file by adding a subContent TEXT column to NoticeContent. Without this
    // migration, Room cannot open an older file at version 2.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE NoticeContent ADD COLUMN subContent TEXT");
        }
    };

    ChatDatabase() {}

    private void init( Context context, long uid) {
        sharedPreferences = context.getSharedPreferences("chatDbExtra_" + uid, Context.MODE_PRIVATE);
        // The default of -1 makes the first getLocalMsgSeq for a new user return 0.
        mMsgSeq = new AtomicLong(sharedPreferences.getLong(LOCAL_MSG_SEQ, -1));
        // One thread with an unbounded queue means work submitted through this scheduler runs one
        // task at a time, in the order it was submitted.
        mScheduler = Schedulers.from(new ThreadPoolExecutor(1, 1, 32, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
    }

    public Scheduler getScheduler() {
        return mScheduler;
    }

    // The local counter is raised to the server value (never lowered), so after
    // setServerMsgSeq(100) the next getLocalMsgSeq() returns at least 101. commit() writes
    // synchronously on the calling thread.
    public void setServerMsgSeq(long seq) {
        mMsgSeq.accumulateAndGet(seq, Math::max);

        synchronized (mMsgSeq) {
            sharedPreferences.edit().putLong(LOCAL_MSG_SEQ, mMsgSeq.get()).commit();
        }
        sharedPreferences.edit().putLong(SERVER_MSG_SEQ, seq).commit();
    }

    /**
     * @return 服务器端的 msgSeq
     * */
    public long getServerMsgSeq() {
        // Returns 0 until setServerMsgSeq has stored a value.
        long msgSeq = sharedPreferences.getLong(SERVER_MSG_SEQ, 0);
        return msgSeq;
    }

    /**
     * @return 递增后的本地序号
     * */
    public long getLocalMsgSeq() {
        long msgSeq = mMsgSeq.incrementAndGet();

        // Each write reads the counter inside the lock, so the stored value never goes backwards
        // and is at least the number just returned. After a restart, the counter therefore
        // continues past every number already handed out.
        synchronized (mMsgSeq) {
            sharedPreferences.edit().putLong(LOCAL_MSG_SEQ, mMsgSeq.get()).commit();
        }

        return msgSeq;
    }

    public abstract ChatSessionDao getChatSessionDao();

    public abstract ChatDao getChatDao();

    public abstract ImageContentDao getImageContentDao();

    public abstract TextContentDao getTextContentDao();

    public abstract VideoContentDao getVideoContentDao();

    public abstract NoticeContentDao getNoticeContentDao();

    public abstract NoticeVerificationDao getNoticeVerificationDao();


    // If the runnable throws, endTransaction rolls its work back and the exception propagates. DAO
    // writes made inside the runnable open nested transactions that commit only together with this
    // outer one.
    public void executeTransaction(Runnable runnable) {
        beginTransaction();
        try {
            runnable.run();
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
