/*
 * Keeps one process-wide copy of the price and property rank boards and reports the host user's
 * position on the price board to registered listeners. requestRank either answers from the cache
 * or starts a chain through the presenter. The price board loads first, and each board that
 * arrives is stored and sent on for a harvest-state query. A load error while a request is open
 * moves on to the property board, and the harvest result after that notifies listeners. Listeners
 * are notified only once both boards are non-empty, and that moment also writes the refresh time
 * that requestRank checks.
 */
package com.valdevan.faceim.slavegame.slavegamerank.rankdcache;

import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.slavegame.slavegamerank.SlaveRankContract;
import com.valdevan.faceim.slavegame.slavegamerank.SlaveRankPresenter;
import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlaveRankDataCache {

    private static final String TAG = "SlaveRankDataCache";

    /*缓存的榜单数据*/
    private List<SlaveGameRankData> priceRankList = new ArrayList<>();
    private List<SlaveGameRankData> propertyRankList = new ArrayList<>();
    private SlaveGameRankData priceSelfRank;
    private SlaveGameRankData propertySelfRank;

    /*是否正在请求数据*/
    private boolean requesting;
    /*是否等待收割状态后通知listeners*/
    private boolean awaitingHarvest;
    /*是否已经加载完数据*/
    private boolean dataLoaded;

    /**
     * Listeners are held through soft references. An entry whose referent was cleared is skipped
     * when notifying, and removeListener never drops it because it only matches live referents.
     */
    private List<SoftReference<OnSlaveGameRankDataInitLsn>> listeners = new ArrayList<>();
    private long hostUid;
    /**
     * Stays null until setPresenter is called on the view built in the constructor. The loading
     * paths dereference it.
     */
    private SlaveRankContract.Presenter presenter;

    private SlaveRankDataCache() {
        /*构造时创建presenter并接收榜单回调*/
        new SlaveRankPresenter(new SlaveRankContract.View() {

            @Override
            public void setPresenter(SlaveRankContract.Presenter presenter) {
                storePresenter(presenter);
            }

            public void storePresenter(SlaveRankContract.Presenter presenter) {
                SlaveRankDataCache.this.presenter = presenter;
            }

            @Override
            public void showPriceRanks(List<SlaveGameRankData> rankDataList, SlaveGameRankData selfItem) {
                Log.d(TAG, "bindPriceRankList");
                priceRankList = rankDataList;
                priceSelfRank = selfItem;
                queryHarvestState(priceRankList);
            }

            @Override
            public void showPropertyRanks(List<SlaveGameRankData> rankDataList, SlaveGameRankData selfItem) {
                Log.d(TAG, "bindPropertyRankList");
                propertyRankList = rankDataList;
                propertySelfRank = selfItem;
                queryHarvestState(propertyRankList);
            }

            @Override
            public void showHarvestState(List<SlaveGameRankData> result) {
                Log.d(TAG, "bindHarvestState = " + result.size());
                // requestRank clears awaitingHarvest and only showLoadError sets it, so the
                // harvest result that follows the price board alone does not notify. Only the one
                // that comes after the switch to the property board can notify.
                if (awaitingHarvest) {
                    notifyListeners();
                }
            }

            @Override
            public void showLoadError() {
                // requesting is true only between requestRank and the first error, so a later
                // error, for instance one from the property load, does nothing.
                if (requesting) {
                    //继续请求property榜单
                    requesting = false;
                    awaitingHarvest = true;
                    presenter.loadPropertyRanks();
                }
            }
        });

    }

    /**
     * Eager singleton, built when the class initializes, so its presenter is created once for the
     * process.
     */
    private static final SlaveRankDataCache INSTANCE = new SlaveRankDataCache();

    public static SlaveRankDataCache getInstance() {
        return INSTANCE;
    }

    //请求收割状态
    private void queryHarvestState(List<SlaveGameRankData> list) {
        // An empty board skips the harvest query, and with it the showHarvestState callback that
        // could notify listeners.
        if (list.size() > 0) {
            Log.d(TAG, "queryPriceHarvestState");
            presenter.queryHarvestState(list);
        }
    }

    //通知所有listeners
    private void notifyListeners() {
        // dataLoaded becomes true only here, and only when both boards hold rows and at least one
        // listener is registered. With no listeners the timestamp is not written either.
        if (isSuccess() && listeners.size() > 0) {
            dataLoaded = true;
            for (SoftReference<OnSlaveGameRankDataInitLsn> listener : listeners) {
                if (listener.get() != null) {
                    // The index is looked up in the price board for each live listener. A host
                    // missing from the board gives 0.
                    int rankIndex = getRankIndex(hostUid);
                    listener.get().onRankIndexLoaded(rankIndex);
                }
            }
            SharedPreferencesService.getInstance().putLong("last_request_rank_time", System.currentTimeMillis());
        }
    }

    //是否加载成功
    private boolean isSuccess() {
        return propertyRankList.size() > 0 && priceRankList.size() > 0;
    }

    public void requestRank(long hostUid, OnSlaveGameRankDataInitLsn listener) {
        this.hostUid = hostUid;
        // The listener is registered before the cache check. A listener answered from the cache
        // therefore stays registered and is called again by later notifications until
        // removeListener drops it.
        listeners.add(new SoftReference<>(listener));
        long lastRequestRankTime = SharedPreferencesService.getInstance().getLongWithDefault("last_request_rank_time", 0L);
        // The gap defaults to 3600000 ms. With that gap, data stamped 3000000 ms ago is served
        // from the cache and data stamped 3700000 ms ago is reloaded. Before the first successful
        // notification dataLoaded is false, so the request always reloads.
        long requestRankTime = SharedPreferencesService.getInstance().getLongWithDefault("request_rank_gap_time", 3600000L);
        //数据已加载且未超过请求间隔时，直接从缓存返回排名，否则重新请求
        if (dataLoaded && System.currentTimeMillis() - lastRequestRankTime <= requestRankTime) {
            if (listener != null) {
                listener.onRankIndexLoaded(getRankIndex(hostUid));
            }
        } else {
            requesting = true;
            // Resetting awaitingHarvest keeps the harvest result for the price board from
            // notifying before the property board has been loaded.
            awaitingHarvest = false;
            presenter.loadPriceRanks();
        }
    }

    //在价格榜中查找排名，找不到返回0
    private int getRankIndex(long uid) {
        for (SlaveGameRankData rankData : priceRankList) {
            if (rankData.uid == uid) {
                return rankData.rankIndex;
            }
        }
        return 0;
    }

    //手动清理listener
    public void removeListener(OnSlaveGameRankDataInitLsn listener) {
        Iterator<SoftReference<OnSlaveGameRankDataInitLsn>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            SoftReference<OnSlaveGameRankDataInitLsn> softListener = iterator.next();
            // Matches by identity and removes every matching entry, so a listener registered twice
            // is dropped completely.
            if (softListener.get() != null && softListener.get() == listener) {
                iterator.remove();
                Log.w(TAG, "remove : " + true + ",size = " + listeners.size());
            }
        }
    }

    //禁止收割
    public void disableEarning(long uid) {
        // Only the first row with this uid in each board is changed. Rows are changed in place, so
        // anyone holding the lists from the getters sees the change.
        for (SlaveGameRankData rankData : priceRankList) {
            if (rankData.uid == uid) {
                rankData.isEarningAble = false;
                break;
            }
        }
        for (SlaveGameRankData rankData : propertyRankList) {
            if (rankData.uid == uid) {
                rankData.isEarningAble = false;
                break;
            }
        }
    }

    /**
     * Returns the cached list itself, not a copy. The field is replaced as a whole when a new
     * board arrives.
     */
    public List<SlaveGameRankData> getPriceRankList() {
        return priceRankList;
    }

    public List<SlaveGameRankData> getPropertyRankList() {
        return propertyRankList;
    }

    public SlaveGameRankData getPriceSelfRank() {
        return priceSelfRank;
    }

    public SlaveGameRankData getPropertySelfRank() {
        return propertySelfRank;
    }

    public interface OnSlaveGameRankDataInitLsn {
        void onRankIndexLoaded(int index);
    }
}
