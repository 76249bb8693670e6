/*
 * Holds the in-memory users in two indexes that must stay in step: a LongSparseArray keyed by uid
 * for lookup and an ArrayList for listing. Relation monitors are told when users enter or leave
 * the set, and user monitors when a cached user's fields change. Each notification loop iterates
 * over a copy of its monitor list, so a monitor can add or remove itself during a callback. No
 * method locks, so all calls must come from one thread.
 */
package com.valdevan.faceim.im.user;

import android.util.LongSparseArray;

import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserCache {
    private final LongSparseArray<User> usersById = new LongSparseArray<>();
    private final List<User> userList = new ArrayList<>();
    private final List<IUserService.IMonitor> userMonitors = new ArrayList<>();
    private final List<IRelationService.IMonitor> relationMonitors = new ArrayList<>();

    void addMonitor(IUserService.IMonitor monitor) {
        userMonitors.add(monitor);
    }

    void removeMonitor(IUserService.IMonitor monitor) {
        userMonitors.remove(monitor);
    }

    void addRelationMonitor(IRelationService.IMonitor monitor) {
        relationMonitors.add(monitor);
    }

    void removeRelationMonitor(IRelationService.IMonitor monitor) {
        relationMonitors.remove(monitor);
    }

    /**
     * Membership is tested with List.contains, that is User.equals. Example: cache A, B, C and
     * server list A, C give [B], which is removed from both indexes, and each relation monitor
     * gets onRequestChanged(B).
     */
    List<User> removeMissingUsers(List<User> newEntities) {
        List<User> removedUsers = new ArrayList<>();

        for (User user : userList) {
            if (!newEntities.contains(user)) {
                removedUsers.add(user);
            }
        }
        // Remove the users from the list
        userList.removeAll(removedUsers);
        for (User removedUser : removedUsers) {
            usersById.remove(removedUser.getUid());
        }
        // Notify RelationMonitor of the removal
        for (IRelationService.IMonitor monitor : new ArrayList<>(relationMonitors)) {
            for (User removedUser : removedUsers) {
                monitor.onRequestChanged(removedUser);
            }
        }
        return removedUsers;
    }

    /**
     * Use user.uid as the key in usersById map
     */
    User addUser(User user) {
        // Does not check for an existing uid. A second call with the same uid replaces the map
        // entry but adds a second list entry, so callers check first, as addOrUpdateUser and
        // mergeUser do.
        usersById.put(user.getUid(), user);
        userList.add(user);
        for (IRelationService.IMonitor monitor : new ArrayList<>(relationMonitors)) {
            monitor.onRelationChanged(user);
        }
        return user;
    }

    User getUser(long uid) {
        return usersById.get(uid);
    }

    List<User> getUserList() {
        return userList;
    }

    boolean containsUser(long uid) {
        return usersById.indexOfKey(uid) >= 0;
    }

    /**
     * 删除好友
     */
    User removeUser(long uid) {
        // When uid is not cached, user is null, the list is left unchanged and the monitors are
        // still called.
        User user = usersById.get(uid);
        usersById.remove(uid);
        userList.remove(user);
        for (IRelationService.IMonitor monitor : new ArrayList<>(relationMonitors)) {
            monitor.onRequestChanged(user);
        }
        return user;
    }

    User updateUser(User user) {
        // An uncached user is returned as given and is not added; callers can detect this by
        // comparing identity with the argument.
        User cachedUser = usersById.get(user.getUid());
        if (cachedUser == null) {
            return user;
        }
        // The non-short-circuit |= makes every setter run even after an earlier one has reported a
        // change. User monitors then fire once with the cached instance.
        boolean changed = false;
        changed |= cachedUser.setAvtUrlCheck(user.getAvtUrl());
        changed |= cachedUser.setBindFaceidCheck(user.getBindFaceid());
        changed |= cachedUser.setGenderCheck(user.getGender());
        changed |= cachedUser.setNewUserCheck(user.getNewUser());
        changed |= cachedUser.setNickNameCheck(user.getNickName());
        changed |= cachedUser.setUserIdCheck(user.getUserId());

        if (changed) {
            for (IUserService.IMonitor monitor : new ArrayList<>(userMonitors)) {
                monitor.onUserChanged(cachedUser);
            }
        }
        return cachedUser;
    }

    User addOrUpdateUser(User user) {
        User cachedUser = usersById.get(user.getUid());

        return cachedUser == null ? addUser(user) : updateUser(user);
    }

    List<User> addOrUpdateUsers(List<User> serviceUsers) {
        List<User> addOrUpdateUserList = new ArrayList<>();
        for (User user : serviceUsers) {
            addOrUpdateUserList.add(mergeUser(user));
        }
        return addOrUpdateUserList;
    }

    private User mergeUser(User serviceUser) {
        // Same field merge as updateUser, but an uncached user is added through addUser, which
        // notifies relation monitors.
        User cachedUser = usersById.get(serviceUser.getUid());
        if (cachedUser == null) {
            return addUser(serviceUser);
        }
        boolean changed = false;
        changed |= cachedUser.setAvtUrlCheck(serviceUser.getAvtUrl());
        changed |= cachedUser.setBindFaceidCheck(serviceUser.getBindFaceid());
        changed |= cachedUser.setGenderCheck(serviceUser.getGender());
        changed |= cachedUser.setNewUserCheck(serviceUser.getNewUser());
        changed |= cachedUser.setNickNameCheck(serviceUser.getNickName());

        if (changed) {
            for (IUserService.IMonitor monitor : new ArrayList<>(userMonitors)) {
                monitor.onUserChanged(cachedUser);
            }
        }
        return cachedUser;
    }
}
