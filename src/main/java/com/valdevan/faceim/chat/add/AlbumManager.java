/*
 * Singleton holding the people that face clustering found in the gallery, reporting changes to one
 * listener through RecyclerView-style calls. scanGallery starts a cluster scan. Scan events, sync
 * events and the scan's finish all call refreshAlbums. refreshAlbums diffs the cluster data
 * against albumList by personId and reports removals, inserts and changes. After a sync it also
 * fetches nicknames for changed people and re-sorts once every lookup has returned. getAlbumList
 * hands out the live list, which is changed in place.
 */
package com.valdevan.faceim.chat.add;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.add.entity.AlbumPersonMediaInfo;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumManager {
    private static final AlbumManager INSTANCE = new AlbumManager();
    /**
     * The value only serves as a single emission that moves work onto the main thread.
     */
    private static final int SEED_VALUE = 1;
    private OnDataChangeListener dataChangeListener;
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<AlbumPersonMediaInfo> albumList = new ArrayList<>();
    /**
     * Created on the first scanGallery and kept, so the scan and sync monitors are registered only
     * once.
     */
    private Cluster.IController clusterController;

    /**
     * Built at class load with an empty callback; refreshAlbums and getRelatedPersonIds read
     * cluster data through it, not through the scanning controller.
     */
    private Cluster.IController defaultClusterController = Cluster.Request.create(new Cluster.ICallback() {

    }).getController();

    interface OnDataChangeListener {
        void onDataChanged();
        void onItemsInserted(int start, int itemCount);
        void onItemChanged(int index);
        void onItemRemoved(int index);
    }

    /**
     * Scan progress refreshes without nickname lookups; sync results refresh with them.
     */
    private final Cluster.IScanMonitor scanMonitor = () -> refreshAlbums(false);
    private final Cluster.ISyncMonitor syncMonitor = mediaInfoList -> refreshAlbums(true);

    private AlbumManager() {
    }

    public static AlbumManager getInstance() {
        return INSTANCE;
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public List<AlbumPersonMediaInfo> getAlbumList() {
        return albumList;
    }

    public List<Long> getRelatedPersonIds(long personId){
        return defaultClusterController.getPersonUids(personId);
    }

    /**
     * A null activity does nothing, not even a refresh.
     */
    public void scanGallery(Activity activity) {
        if (activity == null) {
            return;
        }
        // The list is refreshed from the cluster data already held before the new scan starts.
        refreshAlbums(false);
        if (clusterController == null) {
            clusterController = Cluster.Request.create(new Cluster.ICallback() {
            }).getController();
            clusterController.addScanMonitor(scanMonitor);
            clusterController.addSyncMonitor(syncMonitor);
        }
        clusterController.scanGallery(activity, true, new Cluster.IScanGalleryCallback() {
            @Override
            public void onPhotoScanned() {
                // Navigates to the permission route for a result with request code 1, using a
                // silent enter and quick exit animation.
                ARouter.getInstance().build("/entry/permission")
                        .withTransition(R.anim.animation_state_silent,R.anim.exit_disappear_quick)
                        .navigation(activity, 1);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFinish() {
                // Observing on the main thread runs the refresh, the listener call and the sync
                // start there, whatever thread onFinish arrives on; the subscription is kept in
                // disposables.
                disposables.add(Observable.just(SEED_VALUE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(seed -> {
                            refreshAlbums(false);
                            if (dataChangeListener != null) {
                                dataChangeListener.onDataChanged();
                            }
                            // The sync starts only after the scan has finished; its onFinish
                            // refreshes again, this time with nickname lookups.
                            clusterController.sync(new Cluster.ISyncCallback() {

                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFinish() {
                                    refreshAlbums(true);
                                }
                            });
                        }));
            }

        });
    }

    /**
     * Rebuilds a candidate list with one entry per clustered person, then merges it into albumList
     * by personId so that rows matched to existing items keep their objects and positions.
     */
    private void refreshAlbums(boolean initNickname) {
        List<AlbumPersonMediaInfo> updateForNewList = new ArrayList<>();
        {
            LongSparseArray<List<PersonMediaInfo>> personMediaInfoArray =
                    defaultClusterController.getPersonMedia();
            // The first media item of each person stands for that person; people with no media are
            // skipped.
            for (int i = 0; i < personMediaInfoArray.size(); ++i) {
                List<PersonMediaInfo> personMediaList = personMediaInfoArray.valueAt(i);
                if (personMediaList.size() == 0) {
                    continue;
                }
                PersonMediaInfo personMediaInfo = personMediaList.get(0);
                updateForNewList.add(new AlbumPersonMediaInfo(personMediaInfo));
            }
        }
        // removeList starts with every held item, and each match is taken out, so what is left is
        // no longer in the cluster data.
        List<AlbumPersonMediaInfo> removeList = new ArrayList<>(this.albumList);
        List<AlbumPersonMediaInfo> addList = new ArrayList<>();
        Set<AlbumPersonMediaInfo> changedAvtList = new HashSet<>();
        Set<AlbumPersonMediaInfo> changedNameList = new HashSet<>();
        for (AlbumPersonMediaInfo newItem : updateForNewList) {
            AlbumPersonMediaInfo me = null;
            for (AlbumPersonMediaInfo holdItem : this.albumList) {
                // Example: held [A(p1), B(p2)] and new [p2, p3] give B updated in place, p3 added,
                // and A removed.
                if (newItem.personId == holdItem.personId) {
                    // A changed path copies the new data over the held item and marks its row
                    // changed.
                    if(!newItem.path.equals(holdItem.path)){
                        holdItem.copyFrom(newItem);
                        changedAvtList.add(holdItem);
                    }
                    // A positive uid whose nickname is empty, or whose uid differs from the held
                    // one, is copied over and queued for a nickname lookup.
                    if ((newItem.uid > 0 && (TextUtils.isEmpty(newItem.nickname) || newItem.uid != holdItem.uid))) {
                        holdItem.copyFrom(newItem);
                        changedNameList.add(holdItem);
                    }
                    // A negative uid clears any held nickname and marks the row changed.
                    if (newItem.uid < 0 && !TextUtils.isEmpty(holdItem.nickname)) {
                        holdItem.nickname = null;
                        changedAvtList.add(holdItem);
                    }
                    holdItem.uid = newItem.uid;
                    me = holdItem;
                    break;
                }
            }
            // Unmatched new items are appended, marked changed and queued for a nickname lookup.
            if (me == null) {
                addList.add(newItem);
                changedAvtList.add(newItem);
                changedNameList.add(newItem);
            } else {
                removeList.remove(me);
            }
        }

        for (AlbumPersonMediaInfo holdItem : removeList) {
            // The index is looked up again before each removal, so every reported index is valid
            // for the list as it is at that moment: removing A and C from [A, B, C] reports 0,
            // then 1.
            int index = albumList.indexOf(holdItem);
            albumList.remove(index);
            if (dataChangeListener != null) {
                dataChangeListener.onItemRemoved(index);
            }
        }
        // New items are appended at the end; onItemsInserted is called even when nothing was
        // added, with a count of 0.
        final int preSize = albumList.size();
        this.albumList.addAll(addList);
        if (dataChangeListener != null) {
            dataChangeListener.onItemsInserted(preSize, addList.size());
        }

        // changedAvtList is a HashSet, so change notifications come in no fixed order; each index
        // is taken from the current list, and newly inserted items are reported here too.
        for (AlbumPersonMediaInfo holdItem : changedAvtList) {
            int index = this.albumList.indexOf(holdItem);
            if (dataChangeListener != null) {
                dataChangeListener.onItemChanged(index);
            }
        }

        if(initNickname){
            // The runnable is called once per lookup plus once directly below, so the sort runs on
            // call counter + 1: with 3 names it runs on the 4th call, and with none the direct
            // call sorts at once.
            int counter = changedNameList.size();
            AtomicInteger atomicInteger = new AtomicInteger(0);
            // Re-sorts once every nickname lookup plus the final direct call have finished
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if(atomicInteger.incrementAndGet() == counter + 1){
                        // A snapshot taken before the sort lets each position whose item moved be
                        // reported as a change rather than as a move.
                        List<AlbumPersonMediaInfo> before = new ArrayList<>(albumList);
                        Collections.sort(albumList, new InitNicknameComparator());
                        for(int i = 0; i < before.size(); ++i){
                            AlbumPersonMediaInfo info = before.get(i);
                            if(albumList.indexOf(info) != i){
                                if(dataChangeListener != null){
                                    dataChangeListener.onItemChanged(i);
                                }
                            }
                        }
                    }
                }
            };
            for (AlbumPersonMediaInfo info : changedNameList) {
                fillNickname(info.uid, runnable);
            }
            // The direct call adds the one extra count the threshold expects.
            runnable.run();
        }
    }

    private void fillNickname(long uid, Runnable onFilled){
        // A negative uid has nothing to fetch but still calls onFilled, so the count still reaches
        // its threshold.
        if(uid < 0){
            onFilled.run();
            return;
        }
        // onNext and onError both call onFilled, so a failed lookup still advances the sort count.
        ImService.getInstance().getUserService().fetchUser(uid)
                .subscribe(new BaseSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        handleUser((User) o);
                    }

                    public void handleUser(User user) {
                        super.onNext(user);
                        updateNickname(user.getUid(), user.getNickName());
                        onFilled.run();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onFilled.run();
                    }
                });
    }
    /**
     * Stops at the first item with this uid whose nickname differs; items that already hold the
     * nickname are passed over and the loop goes on.
     */
    private void updateNickname(long uid, String nickname){
        for(int i = 0; i < this.albumList.size(); ++i){
            AlbumPersonMediaInfo info = this.albumList.get(i);
            if(info.uid == uid){
                if(!TextUtils.equals(info.nickname, nickname)){
                    info.nickname = nickname;
                    if(dataChangeListener != null){
                        dataChangeListener.onItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sorts ascending by rank: the current user 1, a user known to the user service 2, any other
     * item with a nickname 3, all others 4. Ranking also writes the resolved nickname into the
     * item. The service and current user are read when the comparator is built, once per sort.
     */
    private static class InitNicknameComparator implements Comparator{
        private final IUserService userService = ImService.getInstance().getUserService();
        private final User currentUser = LoginApiService.getInstance().getCurrentUser();
        @Override
        public int compare(Object o1, Object o2) {
            return compareByNickname((AlbumPersonMediaInfo) o1, (AlbumPersonMediaInfo) o2);
        }
        public int compareByNickname(AlbumPersonMediaInfo m1, AlbumPersonMediaInfo m2) {
            final int rank1 = resolveNicknameRank(m1);
            final int rank2 = resolveNicknameRank(m2);
            return Integer.compare(rank1, rank2);
        }
        private int resolveNicknameRank(AlbumPersonMediaInfo mediaInfo){
            // With no logged-in user every item ranks 1, and Collections.sort is stable, so the
            // order is unchanged.
            if(currentUser == null){
                return 1;
            }
            if(mediaInfo.uid == currentUser.getUid()){
                mediaInfo.nickname = currentUser.getNickName();
                return 1;
            }
            User user = userService.getUser(mediaInfo.uid);
            if(user != null){
                mediaInfo.nickname = user.getNickName();
                return 2;
            }
            if(!TextUtils.isEmpty(mediaInfo.nickname)){
                return 3;
            }
            return 4;
        }
    }
}
