/*
 * Room database holding only the User table, kept as one file per account named user_<uid>.db,
 * with a per-account SharedPreferences file storing a long version beside it. create builds the
 * database and then calls init to bind the preferences, so getVersion and setVersion work only on
 * instances made through create.
 */
package com.valdevan.faceim.im.user.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.content.SharedPreferences;

import com.valdevan.faceim.service.im.user.User;

@Database(entities = {User.class}, version = 1, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {

    private static final String VERSION = "version";

    static UserDatabase create(Context context, long uid) {
        // allowMainThreadQueries lets DAO calls run on any thread, the UI thread included.
        UserDatabase userDatabase = Room.databaseBuilder(context, UserDatabase.class, "user_" + uid + ".db")
                .allowMainThreadQueries().build();
        userDatabase.init(context, uid);
        return userDatabase;
    }

    UserDatabase() {
    }

    protected abstract UserDao getUserDao();

    // Keeps the user list version per account, next to the database
    private SharedPreferences sharedPreferences;

    private void init(Context context, long uid) {
        sharedPreferences = context.getSharedPreferences("userDbExtra_" + uid,
                Context.MODE_PRIVATE);
    }

    long getVersion() {
        // Returns -1 until setVersion has been called for this account.
        return sharedPreferences.getLong(VERSION, -1);
    }

    void setVersion(long version) {
        // commit writes synchronously, so the version is on disk when this returns.
        sharedPreferences.edit().putLong(VERSION, version).commit();
    }
}
