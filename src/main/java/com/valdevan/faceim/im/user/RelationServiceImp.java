/*
 * Runs the friend-relation calls against the server through a Retrofit-created service, and copies
 * their results into the given UserCache and UserDatabaseManager. Most calls that change state
 * follow one path: the request runs on an io thread, the cache is changed on the Android main
 * thread, the database is written on the manager's scheduler, and the result comes back on the
 * main thread. Each returned stream ends with a filter on released, so after release() nothing is
 * emitted, though the cache and database side effects earlier in the chain still run.
 */
package com.valdevan.faceim.im.user;

import android.annotation.SuppressLint;

import com.valdevan.faceim.im.user.bean.Accept;
import com.valdevan.faceim.im.user.bean.Add;
import com.valdevan.faceim.im.user.bean.Friend;
import com.valdevan.faceim.im.user.bean.IRelationServiceBean;
import com.valdevan.faceim.im.user.database.UserDatabaseManager;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.Page;
import com.valdevan.faceim.service.httpjson.PageItem;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.RequestUser;
import com.valdevan.faceim.service.im.user.User;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.RequestBody;

public class RelationServiceImp implements IRelationService {

    private final IRelationServiceBean relationBean;
    private final UserDatabaseManager databaseManager;
    private final UserCache userCache;
    /**
     * Volatile because release() may be called from a thread other than the one the final filters
     * run on; only release() sets it to true.
     */
    private volatile boolean released;

    public RelationServiceImp(UserCache userCache,
                              UserDatabaseManager databaseManager) {
        relationBean = RetrofitManager.getInstance().createService(IRelationServiceBean.class);
        released = false;
        this.userCache = userCache;
        this.databaseManager = databaseManager;
    }

    // Drops cached friends that are missing from the full server list
    @SuppressLint("CheckResult")
    public void syncUsers() {
        // listFriends has already merged the server list into the cache, so removeMissingUsers
        // only finds cached users absent from that list. Errors from any step reach the empty
        // error handler and are dropped. The page size of Integer.MAX_VALUE lets one page hold
        // every friend.
        listFriends(-1L, Integer.MAX_VALUE)
                .map(users -> userCache.removeMissingUsers(users))
                .observeOn(databaseManager.getScheduler())
                .doOnNext(removed -> {
                    databaseManager.deleteUsers(removed);
                })
                .subscribe(removed -> {
                }, throwable -> {
                });
    }

    public void release() {
        released = true;
    }

    /**
     * Sends an Add body and, on success, blocks the io thread on fetchUser for the new friend, so
     * the single emission carries the fetched profile. A failed response becomes a
     * RuntimeException error, and nothing is cached or stored. Otherwise the profile is added to
     * or merged into the cache, then inserted into the database.
     */
    @Override
    public Observable<User> addFriend(long friendUid,
                                      @IRelationService.FriendSource int source,
                                      String requestText,
                                      long slaveUid) {
        RequestBody body = RetrofitUtil.toJsonBody(new Add(friendUid, source, requestText, slaveUid));
        return relationBean.addFriend(body)
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    if (resp.isSuccess()) {
                        return ImService.getInstance().getUserService().fetchUser(friendUid).blockingFirst();
                    }
                    throw new RuntimeException();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(user -> userCache.addOrUpdateUser(user))
                .observeOn(databaseManager.getScheduler())
                .doOnNext(user -> databaseManager.insertUsers(user))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(user -> !released);
    }

    @Override
    public Observable<User> respondToRequest(RequestUser request, int result) {
        Observable<User> observable = relationBean.handleFriendRequest(RetrofitUtil.toJsonBody(new Accept(request.getId(), result)))
                .subscribeOn(Schedulers.io()).map(resp -> {
                    if (resp.isSuccess()) {
                        // This is the same blocking fetch as in addFriend, but for the
                        // requester's uid.
                        return ImService.getInstance().getUserService().fetchUser(request.getUid()).blockingFirst();
                    }
                    throw new RuntimeException();
                }).observeOn(AndroidSchedulers.mainThread());

        // The cache change on the main thread comes before the insert, so monitors hear of the
        // friend before it is written to the database.
        return observable.doOnNext(user -> userCache.addOrUpdateUser(user))
                .observeOn(databaseManager.getScheduler())
                .doOnNext(user -> databaseManager.insertUsers(user))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(user -> !released);
    }

    @Override
    public Observable<User> removeFriend(long uid) {
        // Calls deleteFriend, then drops uid from the cache and database. If uid is not cached,
        // removeUser returns null, which RxJava's map rejects as an error, so deleteUser never
        // runs.
        Observable<User> observable = relationBean.deleteFriend(RetrofitUtil.toJsonBody(new Friend(uid)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> {
                    // This map runs on the main thread because observeOn comes before it, so the
                    // cache is only touched there.
                    if (response.isSuccess()) {
                        return userCache.removeUser(uid);
                    }
                    throw new RuntimeException();
                });
        observable = observable.observeOn(databaseManager.getScheduler())
                .doOnNext(user -> databaseManager.deleteUser(user))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(user -> !released);
        return observable;
    }

    @Override
    public Observable<HttpResponse<PageItem<RequestUser>>> fetchRequestPage(int pageIndex, int pageSize) {
        RequestBody body = RetrofitUtil.toJsonBody(new Page(pageIndex, pageSize, 0));
        return relationBean.friendRequestList(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter(pageItemHttpResponse -> !released);
    }

    /**
     * mVersion starts as the version stored in the database and is sent as the third Page field.
     * On success it is replaced by the version the server returns, and that value is stored with
     * the merged users. The AtomicLong lets the map lambda and the later doOnNext, which run on
     * different threads, share the value. Example: stored version 5 and server reply version 7
     * mean the request carries 5 and insertUsersWithVersion receives 7.
     */
    @Override
    public Observable<List<User>> listFriends(long version, int pageSize) {
        final AtomicLong mVersion = new AtomicLong(databaseManager.getVersion());
        Observable<List<User>> observable = relationBean.friendList(RetrofitUtil.toJsonBody(new Page(version, pageSize, mVersion.get())))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(resp -> {
                    if (resp.isSuccess()) {
                        PageItem<User> pageItem = resp.getData();
                        mVersion.set(pageItem.getVersion());
                        List<User> users = pageItem.getList();
                        // A null list from the server is treated as empty, so an empty list is
                        // still written along with the new version.
                        if (users == null) {
                            users = new ArrayList<>();
                        }
                        return userCache.addOrUpdateUsers(users);
                    }
                    throw new RuntimeException();
                });
        return observable.observeOn(databaseManager.getScheduler()).doOnNext(users -> {
            databaseManager.insertUsersWithVersion(users, mVersion.get());
        }).observeOn(AndroidSchedulers.mainThread()).filter(user -> !released);
    }

    /**
     * Sends only a Friend body and returns the raw response; the cache and database are left
     * unchanged.
     */
    @Override
    public Observable<HttpResponse<Object>> requestFriend(long uid) {
        RequestBody body = RetrofitUtil.toJsonBody(new Friend(uid));
        return relationBean.addFriend(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((stringHttpResponse) -> !released);
    }

    @Override
    public Observable<HttpResponse<Object>> deleteFriend(long uid) {
        RequestBody body = RetrofitUtil.toJsonBody(new Friend(uid));
        return relationBean.deleteFriend(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((stringHttpResponse) -> !released);
    }

    @Override
    public List<User> getFriendList() {
        // Returns the cache's own list, not a copy, so changes made by the caller change the
        // cache.
        return userCache.getUserList();
    }

    @Override
    public boolean isFriend(long uid) {
        return userCache.containsUser(uid);
    }

    @Override
    public void addMonitor(IMonitor monitor) {
        userCache.addRelationMonitor(monitor);
    }

    @Override
    public void removeMonitor(IMonitor monitor) {
        userCache.removeRelationMonitor(monitor);
    }

}
