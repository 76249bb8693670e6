package com.valdevan.faceim.relation.search.entity;

/**
 * The user that base/v1/user_profile found for a searched user ID.
 */
public class SearchResult {
    private long uid;

    public long getUid() {
        return uid;
    }
}
