/*
 * Keeps an in-memory copy of the most recent login user in front of the login database. A read
 * fills the cache from the DAO once. An update writes through to the database and refreshes the
 * cache only when a row changed. Every method locks on the class object, so reads, updates and
 * direct cache sets never interleave, and AbstractLoginDataBase.createInstance must have run
 * before any read or update.
 */
package com.valdevan.faceim.loginmodel.login;

import android.support.annotation.Nullable;

import com.valdevan.faceim.loginmodel.login.entity.UserInfo;

/**
 * user数据表操作
 */
public class DataRepository {

    private static DataRepository INSTANCE = new DataRepository();
    /**
     * 缓存user信息
     */
    private volatile UserInfo cachedUser;

    private DataRepository() {
    }

    public static DataRepository getInstance() {
        return INSTANCE;
    }

    /**
     * 拿到最近一次登录的用户（已存在）
     */
    @Nullable
    public UserInfo getLastLoginUser() {
        synchronized (DataRepository.class) {
            // A null result from lastLoginUser is not cached, so each call repeats the query until
            // a user row exists.
            if (cachedUser == null) {
                cachedUser = AbstractLoginDataBase.getInstance().userDao().lastLoginUser();
            }
            return cachedUser;
        }
    }

    /**
     * 更新用户信息
     */
    public boolean updateUser(UserInfo userInfo) {
        synchronized (DataRepository.class) {
            // update returns a count of changed rows. A count of 0 leaves the cache unchanged and
            // makes this method return false.
            boolean rst = AbstractLoginDataBase.getInstance().userDao().update(userInfo) > 0;
            if (rst) {
                setCachedUser(userInfo);
            }
            return rst;
        }
    }

    /**
     * @param cachedUser user
     */
    public void setCachedUser(UserInfo cachedUser) {
        synchronized (DataRepository.class) {
            this.cachedUser = cachedUser;
        }
    }
}
