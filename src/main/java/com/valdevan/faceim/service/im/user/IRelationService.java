/*
 * Declares the friend-relation contract: loading and checking the friend list, adding and removing
 * friends, sending or deleting friend requests, and paging through and answering incoming
 * requests. Most calls return RxJava Observables, while getFriendList and isFriend return their
 * answer directly. Listeners registered with addMonitor are handed the affected User when a
 * request or a relation changes.
 */
package com.valdevan.faceim.service.im.user;

import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.PageItem;

import io.reactivex.Observable;

import java.util.List;

/**
 * relationship between user
 */

public interface IRelationService {
    // section 1 for fetching friends
    Observable<List<User>> listFriends(long userId, int timestamp);

    List<User> getFriendList();

    /**
     * check if the userId is a friend
     * @param userId friend id
     * @return true : is friend | false: not friend
     */
    boolean isFriend(long userId);

    Observable<User> removeFriend(long userId);
    ////////////////////////////// monitor //////////////////////////////////////
    void addMonitor(IRelationService.IMonitor monitor);
    void removeMonitor(IRelationService.IMonitor monitor);
    ////////////////////////////// monitor //////////////////////////////////////
    Observable<User> addFriend(long friendUid, @IRelationService.FriendSource int source, String requestText, long slaveUid);

    /**
     * Unlike addFriend and removeFriend, these two return the raw HttpResponse rather than a User.
     */
    Observable<HttpResponse<Object>> requestFriend(final long id);
    Observable<HttpResponse<Object>> deleteFriend(final long id);
    ////////////////////////////// section 2 for friend request //////////////////////////////
    /**
     * get friend request list
     */
    Observable<HttpResponse<PageItem<RequestUser>>> fetchRequestPage(int offset, int size);
    Observable<User> respondToRequest(RequestUser friendRequest, int action);

    /**
     * Plain int codes 0 to 7, with no further meaning attached in this interface.
     */
    int RELATION_CODE_0 = 0;
    int RELATION_CODE_1 = 1;
    int RELATION_CODE_2 = 2;
    int RELATION_CODE_3 = 3;
    int RELATION_CODE_4 = 4;
    int RELATION_CODE_5 = 5;
    int RELATION_CODE_6 = 6;
    int RELATION_CODE_7 = 7;

    /**
     * Marker annotation with no members, placed on the source parameter of addFriend.
     */
    @interface FriendSource {
    }

    interface IMonitor {
        void onRequestChanged(User user);
        void onRelationChanged(User user);
    }

    /**
     * No-op implementation, so a listener can extend it and override only the callback it needs.
     */
    class DefaultMonitor implements IRelationService.IMonitor {

        @Override
        public void onRelationChanged(User user) {

        }

        @Override
        public void onRequestChanged(User user) {

        }
    }
}
