package com.valdevan.faceim.service.im.user;

import java.util.List;

/**
 * data of base/v1/user_profiles: the profiles asked for.
 */
public class UsersResult {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
