/*
 * Turns the gallery's face clusters and the user's IM friends into the candidate list shown by the
 * cluster view, and keeps that list in step with a listener through change events. refreshClusters
 * drops the persons tied to existing slaves, the master or the logged-in user. It builds one entry
 * per remaining person, tied to a friend when one of the person's uids equals the friend's uid,
 * and appends one entry per friend still unmatched. It then diffs the result against
 * displayedUsers and reports inserts, removals and updates. setListener must come before a refresh
 * for any event to be sent, and it turns the next refresh into a full reset.
 */
package com.valdevan.faceim.slavegame.view.cluster;

import android.util.LongSparseArray;

import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SlaveClusterDataCalculate {
    private static final String TAG = "SlaveClusterDataCalculate";
    private OnDataChangeListener listener;
    // UI显示，每次刷新时需要和本地作diff
    private List<SlaveUserInfo> displayedUsers = new ArrayList<>();
    // 整体滑奴数据
    private List<SlaveUserInfo> slaveUsers = new ArrayList<>();
    /**
     * Set by setListener and cleared once the reset is sent; while set, refreshClusters starts
     * from an empty displayedUsers and reports onDataReset instead of insertions.
     */
    private boolean fullRefreshPending;

    SlaveClusterDataCalculate() {

    }


    /**
     * A new listener has seen nothing yet, so the next refresh rebuilds and sends the whole list.
     */
    public void setListener(OnDataChangeListener listener) {
        this.fullRefreshPending = true;
        this.listener = listener;
    }

    public List<SlaveUserInfo> getSlaveUsers() {
        return slaveUsers;
    }

    public void setSlaveUsers(List<SlaveUserInfo> slaveUsers) {
        // A null list is ignored and the previous slaves stay in force; a non-null list is kept by
        // reference.
        if (slaveUsers != null) {
            this.slaveUsers = slaveUsers;
        }
    }

    public List<User> getImUsers() {
        List<User> fullImUsers = ImService.getInstance().getRelationService().getFriendList();
        // Copied so that the removeAll in getUnassignedUsers touches only this list.
        return new ArrayList<>(fullImUsers);
    }

    private long getSlaveGameUid() {
        return SlaveGameContext.getInstance().getMasterUid();
    }

    private long getLoginUid() {
        return LoginApiService.getInstance().getCurrentUser().getUid();
    }

    /**
     * Maps the given id to person ids through the controller and returns the first media of the
     * first person id. Only that first person id is looked at, and null comes back when either
     * lookup is empty.
     */
    public PersonMediaInfo findPersonMedia(Cluster.IController controller, LongSparseArray<List<PersonMediaInfo>> fullPersonMedia, long clusterId) {
        List<Long> clusterIds = controller.getPersonIdsByUid(clusterId);
        if (clusterIds != null && clusterIds.size() > 0 && fullPersonMedia != null && fullPersonMedia.size() > 0) {
            List<PersonMediaInfo> person = fullPersonMedia.get(clusterIds.get(0));
            if (person != null && person.size() > 0) {
                return person.get(0);
            }
        }
        return null;
    }

    /**
     * Friends left after dropping the master's uid and every uid already held by an entry in
     * slaveUsers; the master uid is read again for each friend.
     */
    private List<User> getUnassignedUsers() {
        List<User> imUsers = getImUsers();
        List<User> toRemoveUsers = new ArrayList();
        for (User imUser : imUsers) {
            if (imUser.getUid() == getSlaveGameUid()) {
                toRemoveUsers.add(imUser);
                continue;
            }
            for (SlaveUserInfo slaveUser : slaveUsers) {
                if (slaveUser.base.uid == imUser.getUid()) {
                    toRemoveUsers.add(imUser);
                    break;
                }
            }
        }
        imUsers.removeAll(toRemoveUsers);
        return imUsers;
    }

    /**
     * Removes from the very array that refreshClusters then iterates, so these persons never
     * become candidate entries.
     */
    private void removeKnownPersons(Cluster.IController controller, LongSparseArray<List<PersonMediaInfo>> fullPersonMedia) {
        // 删掉自己和主人，以及已有的人
        for (SlaveUserInfo slaveUser : slaveUsers) {
            removePersonMedia(controller, fullPersonMedia, slaveUser.getUid());
        }
        removePersonMedia(controller, fullPersonMedia, getSlaveGameUid());
        removePersonMedia(controller, fullPersonMedia, getLoginUid());
    }

    /**
     * Only the first person id mapped to the uid is removed; any further ids for the same uid stay
     * in the array.
     */
    private void removePersonMedia(Cluster.IController controller, LongSparseArray<List<PersonMediaInfo>> fullPersonMedia, long clusterId) {
        // 删掉已有的人
        List<Long> clusterIds = controller.getPersonIdsByUid(clusterId);
        if (clusterIds != null && clusterIds.size() > 0 && fullPersonMedia != null && fullPersonMedia.size() > 0) {
            fullPersonMedia.remove(clusterIds.get(0));
        }
    }

    private SlaveUserInfo mergeSlaveInfo(Set<SlaveUserInfo> outUpdateBindInfo, Set<SlaveUserInfo> outUpdateMediaInfo, SlaveUserInfo left, SlaveUserInfo right) {
        // Read before either branch replaces left's media, so the second test compares against the
        // media uid left had on entry.
        long leftMediaUid = left.getPersonMediaInfoUid();
        if (!right.getMediaPersonPath().equals(left.getMediaPersonPath())) {
            left.mediaInfoWrap.personMediaInfo = right.mediaInfoWrap.personMediaInfo;
            outUpdateMediaInfo.add(left);
        }

        if (right.getPersonMediaInfoUid() != leftMediaUid) {
            left.mediaInfoWrap.personMediaInfo = right.mediaInfoWrap.personMediaInfo;
            // Left takes the new media uid only when no existing slave has it and left's current
            // uid is not a friend, so a friend binding is never overwritten here.
            if (!hasSlaveUid(right.getPersonMediaInfoUid()) && !ImService.getInstance().getRelationService().isFriend(left.getUid())) {
                left.base.uid = right.getPersonMediaInfoUid();
                // A uid of 0 or below is still stored but is not reported as a bind update.
                if (left.base.uid > 0) {
                    outUpdateBindInfo.add(left);
                }
            }
        }

        return left;
    }

    private boolean hasSlaveUid(long uid) {
        for (int i = 0; i < slaveUsers.size(); i++) {
            if (slaveUsers.get(i).base.uid == uid) {
                return true;
            }
        }

        return false;
    }

    private SlaveUserInfo bindUserToInfo(SlaveUserInfo userInfo, List<User> imUsers) {
        for (User imUser : imUsers) {
            if (imUser.getUid() == userInfo.getPersonMediaInfoUid()) {
                userInfo.base.uid = imUser.getUid();
                userInfo.base.nickname = imUser.getNickName();
                userInfo.base.avt_url = imUser.getAvtUrl();
                return userInfo;
            }
        }

        return null;
    }

    /**
     * Example: shown [A person 5, B person 8] and new [X person 5, Z person 9]. X merges into A, Z
     * is appended at index 2 with onItemsInserted(2, 1), then B is removed with onItemRemoved(1).
     */
    public void refreshClusters(Cluster.IController controller) {
        if (fullRefreshPending) {
            displayedUsers.clear();
        }

        List<User> unassignedUsers = getUnassignedUsers();
        List<SlaveUserInfo> newRightSlaveUsers = new ArrayList<>();
        LongSparseArray<List<PersonMediaInfo>> fullPersonMedia = controller.getPersonMedia();

        // Must run before the loop below, which turns every person still in the array into an
        // entry.
        removeKnownPersons(controller, fullPersonMedia);

        ArrayList<User> matchedUsers = new ArrayList<>();
        // Each remaining person yields one entry built on its first media; persons with no media
        // are skipped.
        for (int i = 0; i < fullPersonMedia.size(); i++) {
            List<PersonMediaInfo> person = fullPersonMedia.valueAt(i);
            if (person.size() == 0) {
                continue;
            }

            PersonMediaInfo personMediaInfo = person.get(0);
            SlaveUserInfo slaveUserNew = SlaveUserInfo.createSlaveInfoLocal();
            slaveUserNew.mediaInfoWrap.personMediaInfo = personMediaInfo;
            matchUserToMedia(unassignedUsers, matchedUsers, personMediaInfo, slaveUserNew);
            newRightSlaveUsers.add(slaveUserNew);
        }

        //还有个已有未绑定的，附加上
        addNewUsers(unassignedUsers, newRightSlaveUsers, matchedUsers);

        // Starts with every displayed entry; each one matched by a new entry is taken out, and
        // whatever is left is removed from the view below.
        List<SlaveUserInfo> leftRemovedSlaves = new ArrayList<>(displayedUsers);
        List<SlaveUserInfo> newAddedSlaves = new ArrayList<>();
        Set<SlaveUserInfo> outUpdateBindInfo = new HashSet<>();
        Set<SlaveUserInfo> outUpdateMediaInfo = new HashSet<>();
        for (SlaveUserInfo slaveUserNew : newRightSlaveUsers) {
            long newMediaPersonId = slaveUserNew.getMediaPersonId();
            long newUserUid = slaveUserNew.getUid();

            SlaveUserInfo sameInfo = null;
            // For each old entry the person id is checked before the uid, and the first old entry
            // that matches either way wins; a person id of -1 never matches.
            for (SlaveUserInfo slaveUserOld : displayedUsers) {
                long oldMediaPersonId = slaveUserOld.getMediaPersonId();
                long oldUserUid = slaveUserOld.getUid();
                //判断是否完全相同
                if (newMediaPersonId == oldMediaPersonId && newMediaPersonId != -1) {
                    sameInfo = mergeSlaveInfo(outUpdateBindInfo, outUpdateMediaInfo, slaveUserOld, slaveUserNew);
                    break;
                }
                //判断用户信息是否相同
                if (newUserUid > 0 && newUserUid == oldUserUid) {
                    // A uid match keeps the old entry as it is, without merging the new entry's
                    // data.
                    sameInfo = slaveUserOld;
                    break;
                }
            }

            if (null != sameInfo) {
                leftRemovedSlaves.remove(sameInfo);
            } else {
                // Unmatched entries are appended to the view; those already carrying a positive
                // uid are also reported as bound.
                newAddedSlaves.add(slaveUserNew);
                // 本地绑定原来已经有用户的
                if (slaveUserNew.getUid() > 0) {
                    outUpdateBindInfo.add(slaveUserNew);
                }
            }
        }

        // Without a listener displayedUsers keeps its old contents, although merges above have
        // already changed the matched entries.
        if (listener == null) {
            return;
        }
        int lastDisplayedPersonsCount = displayedUsers.size();
        // New entries go to the end, so their positions start at the old size: with 3 shown and 2
        // new, onItemsInserted(3, 2) is sent.
        displayedUsers.addAll(newAddedSlaves);

        if (fullRefreshPending) {
            listener.onDataReset(displayedUsers);
            fullRefreshPending = false;
        } else if (newAddedSlaves.size() > 0) {
            listener.onItemsInserted(lastDisplayedPersonsCount, newAddedSlaves.size());
        }

        if (outUpdateBindInfo.size() > 0) {
            listener.onItemsUpdated(outUpdateBindInfo);
        }

        // Each index is looked up after the earlier removals, so every position sent matches the
        // list at that moment: from [A, B, C], A goes at 0 and C then at 1.
        for (SlaveUserInfo removed : leftRemovedSlaves) {
            int idx = displayedUsers.indexOf(removed);
            displayedUsers.remove(idx);
            listener.onItemRemoved(idx);
        }

        // Runs after the removals, so positions refer to the shortened list; these entries were
        // matched, so they are still present.
        for (SlaveUserInfo updated : outUpdateMediaInfo) {
            int idx = displayedUsers.indexOf(updated);
            listener.onItemChanged(idx);
        }
    }

    private void addNewUsers(List<User> unassignedUsers, List<SlaveUserInfo> newRightSlaveUsers, List<User> matchedUsers) {
        // Friends already tied to a person are dropped; each friend left gets an entry of its own
        // with no media.
        unassignedUsers.removeAll(matchedUsers);

        for (User unassignedUser : unassignedUsers) {
            SlaveUserInfo slaveUserNew = SlaveUserInfo.createSlaveInfo(0);
            slaveUserNew.base.uid = unassignedUser.getUid();
            slaveUserNew.base.nickname = unassignedUser.getNickName();
            slaveUserNew.base.avt_url = unassignedUser.getAvtUrl();
            newRightSlaveUsers.add(slaveUserNew);
        }
    }

    private void matchUserToMedia(List<User> unassignedUsers, List<User> mergedUsers, PersonMediaInfo personMediaInfo, SlaveUserInfo slaveUserNew) {
        // The media's own uid is set first, so the entry keeps it when no friend matches.
        if (personMediaInfo.getUid() > 0) {
            slaveUserNew.base.uid = personMediaInfo.getUid();
        }
        if (unassignedUsers.size() == 0) {
            return;
        }

        for (User unassignedUser : unassignedUsers) {
            // A friend tied to an earlier person is skipped, so each friend lands in at most one
            // entry.
            if (mergedUsers.contains(unassignedUser)) {
                continue;
            }

            boolean isMatchedUser = false;
            // The first friend whose uid appears among the media's uids wins, and its uid replaces
            // the media uid.
            for (long uid : personMediaInfo.uids) {
                if (unassignedUser.getUid() == uid) {
                    slaveUserNew.base.nickname = unassignedUser.getNickName();
                    slaveUserNew.base.avt_url = unassignedUser.getAvtUrl();
                    slaveUserNew.base.uid = unassignedUser.getUid();
                    mergedUsers.add(unassignedUser);
                    isMatchedUser = true;
                    break;
                }
            }

            if (isMatchedUser) {
                break;
            }

            if (personMediaInfo.getUid() > 0) {
                slaveUserNew.base.uid = personMediaInfo.getUid();
            }
        }
    }

    /**
     * Positions refer to displayedUsers as it stands when each call is made; onItemsUpdated gets
     * the entries whose uid binding changed.
     */
    public interface OnDataChangeListener {
        void onItemChanged(int position);

        void onItemsInserted(int position, int count);

        void onItemRemoved(int position);

        void onItemsUpdated(Set<SlaveUserInfo> updateSet);

        void onDataReset(List<SlaveUserInfo> userInfos);
    }
}
