/*
 * Declares user lookup: getUser answers directly, fetchUser and fetchUsers return Observables, and
 * registered IMonitor listeners receive each changed User.
 */
package com.valdevan.faceim.service.im.user;

import io.reactivex.Observable;

import java.util.List;

public interface IUserService {
    User getUser(long userId);

    Observable<User> fetchUser(long userId);
    Observable<UsersResult> fetchUsers(List<Long> ids);

    ////////////////////////////// monitor //////////////////////////////////////
    void addMonitor(IUserService.IMonitor monitor);
    void removeMonitor(IUserService.IMonitor monitor);
    ////////////////////////////// monitor //////////////////////////////////////

    interface IMonitor {
        void onUserChanged(User user);
    }

    /**
     * Empty callback body, so subclasses override onUserChanged only when they need it.
     */
    class DefaultMonitor implements IUserService.IMonitor {
        @Override
        public void onUserChanged(User user) {

        }
    }
}
