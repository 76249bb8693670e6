/*
 * Groups the route path constants for the relation search, friend applications and add-friend
 * screens.
 */
package com.valdevan.faceim.service.relation;

public class RelationService {

    public interface Relation {
        String SEARCH_PATH = "/relation/search";
        String APPLICATIONS_PATH = "/relation/applications";
        String ADD_FRIEND_PATH = "/relation/add_friend";
    }

}
