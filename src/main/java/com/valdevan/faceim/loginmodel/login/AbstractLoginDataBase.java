/*
 * Room database that holds a single UserInfo table in the file "db_login" and is shared across the
 * process as a singleton. createInstance must run before getInstance, which returns null until
 * then. Double-checked locking makes repeated createInstance calls, such as those from the login
 * activity and the login component, return the same instance.
 */
package com.valdevan.faceim.loginmodel.login;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.valdevan.faceim.loginmodel.login.dao.UserDao;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;

/**
 * 登录数据库(存储user表)
 *
 */
@Database(
        entities = {UserInfo.class},
        version = 1,
        exportSchema = false
)
public abstract class AbstractLoginDataBase  extends RoomDatabase {

    private static volatile AbstractLoginDataBase sLoginDatabase;

    public abstract UserDao userDao();

    public static AbstractLoginDataBase createInstance(Context context) {
        if (sLoginDatabase == null) {
            synchronized (AbstractLoginDataBase.class) {
                if (sLoginDatabase == null) {
                    // allowMainThreadQueries stops Room from rejecting DAO calls made on the UI
                    // thread. With version 1 and exportSchema off, no migrations are declared.
                    sLoginDatabase = Room.databaseBuilder(context,
                            AbstractLoginDataBase.class,
                            "db_login")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sLoginDatabase;
    }

    public static AbstractLoginDataBase getInstance() {
        return sLoginDatabase;
    }
}
