/*
 * Pairs the users matched in a search with a float feature vector. The final fields fix the
 * references, but the list and array are stored as passed, not copied.
 */
package com.valdevan.faceim.service.cv;

import com.valdevan.faceim.service.im.user.User;

import java.util.List;

public class SearchUserInfo {
    public final List<User> users;
    public final float[] features;

    public SearchUserInfo(List<User> users, float[] features) {
        this.users = users;
        this.features = features;
    }
}
