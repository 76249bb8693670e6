/*
 * Fetches user profiles over HTTP and keeps the given UserCache and UserDatabaseManager in line
 * with them. Construction loads every stored user into the cache, so the cache starts from the
 * database. fetchUser merges a profile into the cache on the main thread and writes it on the
 * manager's scheduler, while fetchUsers returns results without touching either. Streams from
 * fetchUser stop emitting after release().
 */
package com.valdevan.faceim.im.user;

import com.valdevan.faceim.im.user.bean.IUserServiceBean;
import com.valdevan.faceim.im.user.database.UserDatabaseManager;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.im.user.UsersResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class UserServiceImp implements IUserService {

    private final IUserServiceBean userBean;
    private final UserDatabaseManager databaseManager;
    private final UserCache userCache;
    private volatile boolean released;

    public UserServiceImp(UserCache userCache,
                          UserDatabaseManager databaseManager) {
        userBean = RetrofitManager.getInstance().createService(IUserServiceBean.class);
        released = false;
        this.userCache = userCache;
        this.databaseManager = databaseManager;
        // load from database
        for (User user : this.databaseManager.loadAllUsers()) {
            // Uses addUser directly, so each relation monitor already registered on the cache is
            // told of each loaded user.
            this.userCache.addUser(user);
        }
    }

    public void release() {
        released = true;
    }

    @Override
    public Observable<User> fetchUser(long uid) {
        Map<String, Long> map = new HashMap<>(1);
        map.put("uid", uid);
        // Written in map on the main thread and read in doOnNext on the database scheduler.
        AtomicReference<Boolean> changed = new AtomicReference<>();
        Observable<User> observable = userBean.getUserProfile(RetrofitUtil.toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(resp -> {
                    if (resp.isSuccess()) {
                        User serviceUser = resp.getData();
                        User user = userCache.updateUser(serviceUser);
                        // True whenever the uid was already cached, even if no field differed,
                        // because updateUser returns the cached instance in both cases. Example:
                        // uid 42 not cached means serviceUser comes back as given, changed is
                        // false, and the user is neither cached nor stored.
                        changed.set(user != serviceUser);
                        return user;
                    }
                    throw new RuntimeException();
                });
        observable = observable.observeOn(databaseManager.getScheduler())
                .doOnNext(user -> {
                    if (changed.get()) {
                        databaseManager.insertUsers(user);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).filter(user -> !released);
        return observable;
    }

    @Override
    public Observable<UsersResult> fetchUsers(List<Long> uids) {
        Map<String, List<Long>> map = new HashMap<>(1);
        map.put("uids", uids);
        // unsubscribeOn moves disposal of the request to an io thread. The data is handed back as
        // received, without cache or database updates.
        Observable<UsersResult> observable = userBean.getUserProfiles(RetrofitUtil.toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(resp -> {
                    if (resp.isSuccess()) {
                        UsersResult usersResult = resp.getData();
                        return usersResult;
                    }
                    throw new RuntimeException();
                });
        return observable;
    }

    @Override
    public void addMonitor(IMonitor monitor) {
        userCache.addMonitor(monitor);
    }

    @Override
    public void removeMonitor(IMonitor monitor) {
        userCache.removeMonitor(monitor);
    }

    @Override
    public User getUser(long uid) {
        // Reads only the cache, so it returns null for a uid that was never loaded or added there.
        return userCache.getUser(uid);
    }

}
