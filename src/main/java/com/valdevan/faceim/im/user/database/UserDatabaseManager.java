/*
 * Per-account wrapper around UserDatabase that serializes every DAO and version call through
 * synchronized methods. It also exposes a one-thread RxJava Scheduler so callers can run that work
 * off their own thread.
 */
package com.valdevan.faceim.im.user.database;

import android.content.Context;

import com.valdevan.faceim.service.im.user.User;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserDatabaseManager {
    private final UserDatabase userDatabase;
    private final UserDao userDao;
    private final Scheduler mScheduler;

    public UserDatabaseManager(Context context, long uid) {
        userDatabase = UserDatabase.create(context, uid);
        userDao = userDatabase.getUserDao();
        // Core and maximum size are both 1 with an unbounded queue, so tasks scheduled here run
        // one at a time in submission order.
        mScheduler = Schedulers.from(new ThreadPoolExecutor(1, 1,
                32, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
    }

    public Scheduler getScheduler() {
        return mScheduler;
    }

    public synchronized long getVersion() {
        return userDatabase.getVersion();
    }

    public synchronized void insertUsers(User... user) {
        userDao.insert(user);
    }

    /**
     * The version is stored only after the insert returns; if the insert throws, the old version
     * stays.
     */
    public synchronized void insertUsersWithVersion(List<User> userList, long version) {
        userDao.insert(userList);
        userDatabase.setVersion(version);
    }

    public synchronized void deleteUser(User user) {
        // Null is ignored here, while deleteUsers passes its list straight to the DAO.
        if (user == null) return;
        userDao.delete(user);
    }

    public synchronized void deleteUsers(List<User> userList) {
        userDao.delete(userList);
    }

    public synchronized List<User> loadAllUsers() {
        return userDao.loadAll();
    }
}
