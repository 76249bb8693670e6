/*
 * Response body of the user profile lookup, holding the list of matched users' info objects.
 */
package com.valdevan.faceim.usersettings.profile.entity;

import android.support.annotation.Keep;

import com.valdevan.faceim.usersettings.user.entity.UpdateUserInfo;

import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class SearchUsersResult {
    private List<UpdateUserInfo> users;

    public List<UpdateUserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UpdateUserInfo> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "SearchUsersResult{" +
                "users=" + users +
                '}';
    }
}
