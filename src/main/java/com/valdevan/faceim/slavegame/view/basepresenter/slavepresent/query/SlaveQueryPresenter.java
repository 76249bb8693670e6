/*
 * Presenter that fetches slave lists, profiles and selling prices over the network, enriches them
 * with defaults, timers, avatars and media info, and hands them to the view. loadSlaves,
 * loadUserInfo and addUsers all pass through loadSellingPrices. That method either gives the
 * priced list to a callback, or shows it on the main thread and persists it: paged lists go to the
 * database, other lists to shared preferences. bindStoreStrategy wires cluster change events into
 * a store strategy and also prices updated items through a callback. State shared across calls is
 * the last fetched profile, the cached media info and the main-thread handler.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveSellingPrice;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.database.SlaveDaoHelper;
import com.valdevan.faceim.slavegame.datastrategy.store.AbsStoreStrategy;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.view.basepresenter.ISellingPriceCbc;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.slavegame.view.cluster.SlaveClusterDataCalculate;
import com.valdevan.faceim.slavegame.view.cluster.SlaveClusterManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SlaveQueryPresenter implements SlaveQueryContract.Presenter {

    private static final String TAG = "SlaveQueryPresenter";
    private SlaveQueryContract.View view;
    /**
     * Last non-paged list priced by loadSellingPrices; the same list is also written to shared
     * preferences as JSON.
     */
    private List<SlaveUserInfo> storeSlaves;
    /**
     * Latest profile set by loadUserInfo's request, shown first when the current user's profile is
     * loaded again.
     */
    private SlaveUserInfo userInfo;
    private Context mContext;
    /**
     * Uid whose slaves are requested and which is passed to the calc helper for filling and
     * pricing.
     */
    private long targetUid;

    /**
     * Bound to the main looper so priced lists reach the view on the UI thread even when the
     * network callback runs elsewhere.
     */
    private Handler mainHandler;


    public SlaveQueryPresenter(
            Context context,
            SlaveQueryContract.View view,
            long targetUid
    ) {
        this.mContext = context;
        this.targetUid = targetUid;
        this.view = view;

        //register callback in main looper.
        this.mainHandler = new Handler(context.getMainLooper());

        // Called last, so the view receives a presenter whose context, handler and target uid are
        // already assigned.
        view.setPresenter(this);
    }

    /**
     * Media info held by the cluster controller, read once when the presenter is created;
     * loadSlaves attaches it to slaves and loadUserInfo looks up the requested uid in it.
     */
    private LongSparseArray<List<PersonMediaInfo>> mediaInfoCache
            = SlaveClusterManager.getInstance().getController().getPersonMedia();

    @Override
    public void onDestroy() {
    }

    @Override
    public void start() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void bindStoreStrategy(AbsStoreStrategy strategy) {
        // Casts the context to Activity, so this call needs a presenter built with an Activity.
        // Starts clustering over the strategy's source list and relays each change event to the
        // strategy.
        SlaveClusterManager.getInstance().start(
                (Activity) mContext,
                strategy.getSourceList(),
                new SlaveClusterDataCalculate.OnDataChangeListener() {
                    @Override
                    public void onDataReset(List<SlaveUserInfo> slaveUserInfoList) {
                        // Reverses the reset list in place; the same reversed list is shown and
                        // then becomes the strategy's current list.
                        Collections.reverse(slaveUserInfoList);
                        view.showSlaves(slaveUserInfoList);
                        strategy.setCurrentList(slaveUserInfoList);
                    }

                    @Override
                    public void onItemsUpdated(Set<SlaveUserInfo> updatedItem) {

                        Log.d(TAG, "onFetchDetail " + updatedItem.size());

                        List<SlaveUserInfo> allSetSlaves
                                = new ArrayList<>(updatedItem);

                        List<Long> uidLists = new ArrayList<>(updatedItem.size());
                        for (SlaveUserInfo user : allSetSlaves) {
                            uidLists.add(user.base.uid);
                        }

                        // Only the updated items are priced. The strategy's refreshing flag is
                        // passed as isPage, but since a callback is given the priced items go to
                        // strategy.onItemsChanged and nothing is shown or stored.
                        loadSellingPrices(uidLists,
                                allSetSlaves,
                                strategy.isRefreshing()
                                , new ISellingPriceCbc() {
                                    @Override
                                    public void onSellingPricesReady(List<SlaveUserInfo> users) {
                                        strategy.onItemsChanged(users);
                                    }
                                });
                    }

                    @Override
                    public void onItemChanged(int pos) {
                        Log.d(TAG, "notifyItemChanged " + pos);
                        strategy.onItemChanged(pos);

                    }

                    @Override
                    public void onItemsInserted(int startPos, int size) {

                        Log.d(TAG, "notifyItemRangeInserted " + startPos
                                + ", size " + size);

                        strategy.onItemRangeInserted(startPos, size);
                    }

                    @Override
                    public void onItemRemoved(int pos) {
                        Log.d(TAG, "notifyItemRemoved " + pos);

                        strategy.onItemRemoved(pos);

                    }
                });
    }


    @Override
    public void loadSlaves(final boolean refresh, final long uid) {
        // The request always uses targetUid; the uid argument only sets the owner of slaves
        // without game data and decides whether work configurations are filled.
        SlaveNetReqManager.getInstance().getSlaves(targetUid)
                .subscribe(new BaseSubscriber<HttpResponse<SlaveNetCallBackBase.SlaveLists>>(mContext) {
                    @Override
                    public void onNext(HttpResponse<SlaveNetCallBackBase.SlaveLists> response) {
                        super.onNext(response);
                        List<Long> calculateSlaves = new ArrayList<>();

                        //update game info
                        SlaveGameContext.getInstance()
                                .setActivePositionCount(response.getData().active_position_count);


                        ArrayList<SlaveUserInfo> slaves = response.getData().users;
                        SlaveCalHelper.addGoAwaySlaves(response, slaves);

                        for (final SlaveUserInfo item : slaves) {
                            // Slaves sent without game data get a placeholder owned by uid, so
                            // later reads of item.game do not fail.
                            if (item.game == null) {
                                item.game = new SlaveUserInfo().new Game();
                                item.game.is_free = 0;
                                item.game.owner_uid = uid;
                            }

                            if (SlaveGameContext.getInstance().isSelf(uid)) {
                                SlaveCalHelper.fillWorkConfs(item);
                            }

                            //add working or run-away slaves to SlaveTimerHelper
                            if (item.work != null && (item.workingState()
                                    || item.isRunAwayType())) {
                                // The work image is taken from the matching work configuration
                                // only when one exists; otherwise the server value stays.
                                SlaveUserInfo.WorkConf workConf = item.getWorkConf(item.work.id);
                                if (workConf != null) {
                                    item.work.work_image = workConf.work_image;
                                }

                                // Timers are registered only when the context is an Activity, and
                                // that Activity also gets timer ticks if it implements the
                                // listener, otherwise null is passed.
                                if (mContext instanceof Activity) {

                                    SlaveTimerHelper.TimerLooperListener listener =
                                            mContext instanceof SlaveTimerHelper.TimerLooperListener
                                            ? (SlaveTimerHelper.TimerLooperListener) mContext
                                                    : null;

                                    SlaveTimerHelper.getInstance().addTimeElement(
                                            (Activity) mContext,
                                            item.base.uid,
                                            listener);
                                }

                            }

                            // A missing avatar URL is filled from the locally stored record of the
                            // same uid, when one exists.
                            if (TextUtils.isEmpty(item.base.avt_url)) {
                                SlaveUserInfo userInfo = SlaveDaoHelper.findById(item.base.uid);
                                if (userInfo != null
                                        && item.base != null && userInfo.base != null) {
                                    item.base.avt_url = userInfo.base.avt_url;
                                }
                            }

                            // Run-away slaves are not priced. For example, with three slaves of
                            // which one ran away, the refresh path requests prices for two uids
                            // but shows all three.
                            if (!item.isRunAwayType()) {
                                calculateSlaves.add(item.base.uid);
                            }
                        }

                        SlaveCalHelper.syncSlaveEntities(slaves);

                        SlaveCalHelper.attachMediaInfo(mediaInfoCache, slaves);

                        SlaveCalHelper.fillSlaveList(slaves, targetUid);
                        // Refresh path: the list is priced, then shown with showSlaves and
                        // upserted by loadSellingPrices. Paging path: the list is stored at once
                        // and shown unpriced as a page with hasNext false.
                        if (refresh) {
                            if (calculateSlaves.size() == 0) {
                                // If every slave ran away there is nothing to price, so the list
                                // is shown directly.
                                view.showSlaves(slaves);
                                return;
                            }

                            loadSellingPrices(calculateSlaves, slaves, true, null);
                        } else {
                            //save to database
                            SlaveDaoHelper.upsertAll(slaves);

                            view.showSlavesPage(slaves, false);
                        }
                    }

                    @Override
                    public void onServerError(int code, int subCode) {
                        super.onServerError(code, subCode);
                        // A null page tells the view the load failed.
                        view.showSlavesPage(null, false);
                    }
                });
    }

    @Override
    public void loadUserInfo(final long uid, final boolean showDirectly, ILoadingView iLoadingView) {

        // For the current user a cached profile is shown before the request: the in-memory one if
        // already loaded, otherwise the JSON saved in shared preferences by an earlier request.
        if (uid == LoginApiService.getInstance().getCurrentUser().getUid()) {
            if (userInfo == null) {
                String cache = SharedPreferencesService.getInstance()
                        .getString("slave_home_page_user_cache_key");
                if (!TextUtils.isEmpty(cache)) {
                    SlaveUserInfo tmp = new Gson()
                            .fromJson(cache, SlaveUserInfo.class);

                    if (tmp != null) {
                        this.view.showUserInfo(tmp);
                    }
                }
            } else {
                this.view.showUserInfo(userInfo);
            }
        }

        // The doOnNext step runs before the subscriber's onNext. It sets userInfo, updates the
        // game context and writes the cache, so onNext can rely on userInfo being the new profile.
        SlaveNetReqManager.getInstance().getUserProfile(uid).doOnNext(
                new Consumer<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>>() {
                    @Override
                    public void accept(HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo> response) throws Exception {
                        userInfo = response.getData().user;

                        //update game info
                        SlaveGameContext.getInstance()
                                .setActivePositionCount(userInfo.game.active_position_count);
                        SlaveGameContext.getInstance()
                                .setCash(userInfo.game.cash);

                        //attach media info if present
                        PersonMediaInfo personMediaInfo =
                                SlaveClusterManager.getInstance()
                                        .findMediaInfo(mediaInfoCache, uid);

                        // Media info is keyed by uid, as is the profile request.
                        if (personMediaInfo != null) {
                            userInfo.mediaInfoWrap = new PersonMediaInfoWrap();
                            userInfo.mediaInfoWrap.personMediaInfo = personMediaInfo;
                        }

                        userInfo = response.getData().user;
                        // The requested uid is written into the profile, and the owner's nickname
                        // and uid are copied into its game data.
                        userInfo.base.uid = uid;
                        userInfo.game.ownerName = userInfo.owner.nickname;
                        userInfo.game.owner_uid = userInfo.owner.uid;

                        // Only the current user's profile is cached, under the same key that is
                        // read at the top of this method.
                        if (uid == LoginApiService.getInstance().getCurrentUser().getUid()) {
                            String json = new Gson().toJson(userInfo);
                            SharedPreferencesService.getInstance()
                                    .putString("slave_home_page_user_cache_key", json);
                        }
                    }
                }).subscribe(new BaseSubscriber<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>>(mContext
                , iLoadingView) {

            @Override
            public void onNext(HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo> response) {
                super.onNext(response);

                // With showDirectly the profile is shown as fetched. Otherwise it is wrapped in a
                // one-item list and priced with isPage false, so it is shown through showSlaves
                // and saved as storeSlaves.
                if (showDirectly) {
                    view.showUserInfo(userInfo);
                } else {
                    List<SlaveUserInfo> userInfoList = new ArrayList<>(1);
                    userInfoList.add(userInfo);

                    List<Long> uidList = new ArrayList<>(1);
                    uidList.add(uid);

                    loadSellingPrices(uidList, userInfoList, false, null);
                }

            }
        });

    }

    @Override
    public void loadSellingPrices(List<Long> uids, final List<SlaveUserInfo> slaves, final boolean isPage, final ISellingPriceCbc iSellingPriceCbc) {
        // Every load in this class ends here. The request carries the given uids, and prices are
        // applied to the matching entries of slaves in place.
        SlaveNetReqManager.getInstance().getSellingPrices(uids)
                .subscribe(new BaseSubscriber<HttpResponse<SlaveNetCallBackBase.SlaveSellingPriceLists>>(mContext) {
                    @Override
                    public void onNext(HttpResponse<SlaveNetCallBackBase.SlaveSellingPriceLists> response) {
                        super.onNext(response);
                        ArrayList<SlaveSellingPrice> prices = response.getData().list;

                        // A null price list leaves the slaves unchanged, but they are still
                        // delivered below.
                        if (prices != null) {
                            SlaveCalHelper.applySellingPrices(prices, slaves, targetUid);
                        }

                        // With a callback, the caller owns the result: nothing is shown, stored or
                        // cached here.
                        if (iSellingPriceCbc != null) {
                            iSellingPriceCbc.onSellingPricesReady(slaves);
                            return;
                        }

                        // Posting at the front of the main queue shows the list ahead of other
                        // pending UI messages, while the storage below continues on the current
                        // thread without waiting for it.
                        mainHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                view.showSlaves(slaves);
                            }
                        });

                        // Paged results are upserted into the database. Any other result replaces
                        // storeSlaves and is saved as JSON in shared preferences, overwriting the
                        // previous non-paged list.
                        if (isPage) {
                            SlaveDaoHelper.upsertAll(slaves);
                        } else {
                            storeSlaves = slaves;
                            String mCache = new Gson().toJson(storeSlaves);
                            SharedPreferencesService.getInstance()
                                    .putString("slave_store_slaves_cache_key", mCache);
                        }
                    }
                });
    }


    @Override
    public void addUsers(List<User> users) {

        List<Long> uidList = new ArrayList<>();
        List<SlaveUserInfo> slaveNetReqUsers = new ArrayList<>();


        for (User user : users) {
            SlaveUserInfo slaveNetReqUser = new SlaveUserInfo(user);
            uidList.add(user.getUid());
            slaveNetReqUsers.add(slaveNetReqUser);

        }

        loadSellingPrices(uidList, slaveNetReqUsers, false, null);
    }
}
