/*
 * Looks up which users match each person returned by clusterDb.getUnselectedPersons, and writes
 * those matches back to the cluster database. sync collects the person ids and passes them to
 * syncUsers. On a pool thread, syncUsers cuts the ids into groups of five and handles one group at
 * a time: searchPersons starts one search per person, and the group's last reply saves the results
 * and starts the next group. After each group, registered monitors receive its ids on the main
 * thread. The syncing flag stops a second sync from starting, and release ends the chain at its
 * next check.
 */
package com.valdevan.faceim.cv.cluster;

import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import com.valdevan.faceim.cv.CvLog;
import com.valdevan.faceim.cv.cluster.database.PersonEntity;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.SearchUserInfo;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SyncCluster {

    private static final String TAG = "SyncCluster";
    private final ClusterDbManager clusterDb;
    private final SearchManager searchManager;
    /**
     * Monitor updates are posted here so onSynced always runs on the main thread, whatever thread
     * finished the group.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<Cluster.ISyncMonitor> monitors = new ArrayList<>();

    /**
     * True while a chain started by sync runs; cleared by the chain when it finishes or stops on
     * release.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final AtomicLong lastKey = new AtomicLong(-1);

    /**
     * Volatile because release and start write it while pool and search-reply threads read it; it
     * is only checked at the start of each group step and in each search reply, so work already
     * under way is not cancelled.
     */
    private volatile boolean released = false;

    public SyncCluster(ClusterDbManager clusterDb, SearchManager searchManager) {
        this.clusterDb = clusterDb;
        this.searchManager = searchManager;
    }

    /**
     * Interrupts nothing; the running chain sees the flag at its next check, calls onFinish and
     * clears syncing.
     */
    public void release(){
        released = true;
    }

    /**
     * Clears the release flag so later syncs run to the end; a chain that already stopped is not
     * resumed.
     */
    public void start(){
        released = false;
    }

    public void addMonitor(Cluster.ISyncMonitor monitor) {
        monitors.add(monitor);
    }

    public void removeMonitor(Cluster.ISyncMonitor monitor) {
        monitors.remove(monitor);
    }

    /**
     * Called by the step runnable after each group; the ids reach the monitors later on the main
     * thread, not during this call.
     */
    public void notifyMonitors(List<Long> userIds) {
        mHandler.post(() -> {
            CvLog.logError(TAG, "monitor update");
            // Copies the list before iterating, so a monitor that adds or removes monitors inside
            // onSynced does not break the loop.
            List<Cluster.ISyncMonitor> temp = new ArrayList<>(monitors);
            for (Cluster.ISyncMonitor monitor : temp) {
                monitor.onSynced(userIds);
            }
        });
    }

    /**
     * Only one sync runs at a time: if one is already running, the callback gets onSuccess at once
     * and no new search starts, while the running chain still ends with onFinish.
     */
    public void sync(final Cluster.ISyncCallback callback) {
        if (syncing.compareAndSet(false, true)) {
            // Read on the caller's thread; only the keys, the person ids, are passed on, in the
            // array's ascending key order.
            LongSparseArray<PersonEntity> personEntities = clusterDb.getUnselectedPersons();
            List<Long> personIds = new ArrayList<>();
            for (int i = 0; i < personEntities.size(); ++i) {
                personIds.add(personEntities.keyAt(i));
            }
            syncUsers(personIds, callback);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Can be called directly with any id list; it does not set syncing but clears it when the
     * chain ends. With no ids, the first step finds no group and calls onFinish at once.
     */
    public void syncUsers(final List<Long> userIds, final Cluster.ISyncCallback callback) {
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Split the ids into groups of 5
                List<List<Long>> groups = new ArrayList<>();
                // With 12 ids this yields groups of sizes 5, 5 and 2: each group is closed when it
                // reaches 5, and the last two ids are added below.
                List<Long> group = new ArrayList<>();
                for (int i = 0; i < userIds.size(); ++i) {
                    long userId = userIds.get(i);
                    group.add(userId);
                    if (group.size() == 5) {
                        groups.add(group);
                        group = new ArrayList<>();
                    }
                }

                // Keeps the short tail group and drops an empty one, so every group holds at least
                // one id; searchPersons needs at least one reply before it calls onDone.
                if (group.size() != 0) {
                    groups.add(group);
                }

                CvLog.logError(TAG, "group size:" + groups.size());

                // Shared by every run of the step runnable; getAndIncrement gives each run the
                // next group index.
                final AtomicInteger curGroupIndex = new AtomicInteger(0);
                // Handles one group per run and passes itself on to be run again once that group is done
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked first so that a release ends the chain here, including the run
                        // that searchPersons triggers after it saw the release.
                        if(released){
                            CvLog.logError(TAG, "sync cluster and user, release");
                            syncing.set(false);
                            callback.onFinish();
                            return;
                        }
                        int groupIndex = curGroupIndex.getAndIncrement();
                        // Any run after the first means the previous group has been searched, so
                        // its ids go to the monitors before the next group starts.
                        if (groupIndex != 0) {
                            final List<Long> lastGroup = groups.get(groupIndex - 1);
                            notifyMonitors(lastGroup);
                        }

                        // Trace with 3 groups: the runs with index 0, 1 and 2 each search a group;
                        // the run with index 3 notifies group 2 and finishes, since 3 + 1 > 3.
                        if (groupIndex + 1 > groups.size()) {
                            CvLog.logError(TAG, "sync cluster and user, finish");
                            syncing.set(false);
                            callback.onFinish();
                        } else {
                            CvLog.logError(TAG, "handle group:" + groupIndex);
                            final List<Long> group = groups.get(groupIndex);
                            // The runnable is its own completion hook, so the group's final search
                            // reply continues the chain on the reply thread.
                            Runnable onDone = this;
                            searchPersons(group, onDone);
                        }
                    }
                };
                // The first run happens directly on the pool thread; later runs happen inside
                // search replies.
                runnable.run();
            }
        });
    }

    /**
     * Starts one search per person and returns without waiting. Each reply, success or error, is
     * counted, and the reply that brings count to the group size saves the results and calls
     * onDone. onDone runs at most once per group, and never if personIds is empty, because no
     * reply then arrives.
     */
    private void searchPersons(List<Long> personIds, Runnable onDone) {
        LongSparseArray<List<Long>> results = new LongSparseArray<>();
        // Also serves as the lock for results, count and the released/finished checks, so replies
        // from several threads update them one at a time.
        final AtomicInteger count = new AtomicInteger(0);
        // Set once a reply that saw the release has called onDone, so later replies do not run it
        // again.
        final AtomicBoolean finished = new AtomicBoolean(false);

        for (long personId : personIds) {
            List features = clusterDb.getPersonFeatures(personId, 10);
            searchManager.search("sync", features, new SearchManager.ISearchCallback() {
                @Override
                public void onSuccess(List<SearchUserInfo> datas) {
                    // A set, so a user matched through several search entries is stored once for
                    // this person.
                    Set<Long> uidSet = new HashSet<>();
                    for (SearchUserInfo searchUserInfo : datas) {
                        for (User user : searchUserInfo.users) {
                            uidSet.add(user.getUid());
                        }
                    }

                    // Replies come on several threads, so the put takes the same lock as the count.
                    // A person whose search fails gets no entry, so setPersonUids only receives
                    // persons whose search succeeded.
                    synchronized (count) {
                        results.put(personId, new ArrayList<>(uidSet));
                    }

                    CvLog.logError(TAG, "search person:" + personId + ", users:" + Arrays.toString(uidSet.toArray()));

                    synchronized (count) {
                        // After a release, the group's results are not saved; only the first reply
                        // to see the flag calls onDone, and that run then ends the chain.
                        if(released){
                            if(!finished.get()){
                                CvLog.logError(TAG, "handle group, release");
                                finished.set(true);
                                onDone.run();
                            }
                            return;
                        }

                        // Failed searches count too: a group of 5 with 2 errors still completes on
                        // the fifth reply and saves 3 entries.
                        if (count.incrementAndGet() == personIds.size()) {
                            CvLog.logError(TAG, "handle group finish");
                            clusterDb.setPersonUids(results);
                            onDone.run();
                        }
                    }
                }

                @Override
                public void onError() {
                    CvLog.logError(TAG, "search person failure");
                    synchronized (count) {
                        if(released){
                            if(!finished.get()){
                                CvLog.logError(TAG, "handle group, release");
                                finished.set(true);
                                onDone.run();
                            }
                            return;
                        }

                        // Same rule as in onSuccess but adds no result, so an error still moves
                        // the group toward completion.
                        if (count.incrementAndGet() == personIds.size()) {
                            CvLog.logError(TAG, "handle group finish");
                            clusterDb.setPersonUids(results);
                            onDone.run();
                        }
                    }
                }
            });
        }
    }
}
