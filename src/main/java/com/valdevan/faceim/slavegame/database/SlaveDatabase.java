/*
 * Holds a single process-wide Room database for the slave game, with tables for SlaveEntity,
 * GameNotifyMsg and GameNotifyParam and one DAO getter for each. createInstance must be called
 * first, and getInstance returns null until then. Once the database is built, later createInstance
 * calls return the same instance whatever uid they pass, until clearClusterDatabase closes it and
 * resets the reference.
 */
package com.valdevan.faceim.slavegame.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;

@Database(entities = {SlaveEntity.class, GameNotifyMsg.class, GameNotifyParam.class}, exportSchema = false, version = 2)
public  abstract class SlaveDatabase extends RoomDatabase {

    // Volatile so the unlocked null check in createInstance sees a fully built database published
    // by another thread.
    private static volatile SlaveDatabase sClusterDatabase;
    public abstract SlaveDao getSlaveDao();
    public abstract GameNotifyMsgDao getNotifyMsgDao();
    public abstract GameNotifyParamDao getNotifyParamDao();

    public static SlaveDatabase createInstance(long uid, Context context) {
        if (sClusterDatabase == null) {
            synchronized (SlaveDatabase.class) {
                if (sClusterDatabase == null) {
                    // The file name carries the uid, so uid 1001 opens slave_1001.db; queries on
                    // this instance may run on the main thread.
                    sClusterDatabase = Room.databaseBuilder(context, SlaveDatabase.class, "slave_" + uid + ".db")
                            .addMigrations(MIGRATION_1_2)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sClusterDatabase;
    }

    public static SlaveDatabase getInstance() {
        return sClusterDatabase;
    }

    // Closes the database and drops the static reference, so the next createInstance builds a new
    // database, possibly for another uid.
    public void clearClusterDatabase() {
        close();
        sClusterDatabase = null;
    }

    SlaveDatabase() {}

    // Adds the three GameNotifyMsg columns that version 1 lacks, each NOT NULL with default 0 so
    // existing rows get 0.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'GameNotifyMsg' ADD COLUMN 'detailType' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'GameNotifyMsg' ADD COLUMN 'msgTimestamp' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'GameNotifyMsg' ADD COLUMN 'sendUid' INTEGER NOT NULL DEFAULT 0");
        }
    };


}
