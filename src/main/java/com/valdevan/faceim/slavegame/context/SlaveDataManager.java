/*
 * Keeps one process-wide copy of the global game config and fans it out to registered listeners.
 * requestGlobalConfig first replays the copy stored per user in shared preferences, then fetches
 * from the network. On success it replaces the copy, saves the rank refresh interval, notifies
 * listeners with cached false, stores the JSON per user and syncs work materials. A server error
 * replays the stored copy again. clearGlobal empties the inner config so the next request fetches
 * anew.
 */
package com.valdevan.faceim.slavegame.context;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.material.MaterialManager;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;

import java.util.ArrayList;
import java.util.List;

class SlaveDataManager {
    private static final String TAG = "SlaveDataManager";
    /**
     * Created eagerly in the static block, so getInstance is usable from class load.
     */
    private static SlaveDataManager instance;

    static {
        instance = new SlaveDataManager();
    }

    private List<SlaveContextContract.OnSlaveGlobalConfigListener> listeners;
    private SlaveNetCallBackBase.SlaveGlobal slaveGlobal;
    private boolean fetchedFromNetwork;

    SlaveDataManager() {
        // Starts with an empty config object so getSlaveGlobal has an object to return before the
        // first load.
        slaveGlobal = new SlaveNetCallBackBase().new SlaveGlobal();
        listeners = new ArrayList<>();
    }

    void addListener(SlaveContextContract.OnSlaveGlobalConfigListener listener) {
        // Duplicates are ignored, so a listener gets each delivery once.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // A late subscriber gets the loaded config at once, marked as cached.
        if (slaveGlobal.global != null) {
            listener.onSlaveGlobalConfig(slaveGlobal, true);
        }
    }

    void removeListener(SlaveContextContract.OnSlaveGlobalConfigListener listener) {
        listeners.remove(listener);
    }

    SlaveNetCallBackBase.SlaveGlobal getSlaveGlobal() {
        return slaveGlobal;
    }

    public static SlaveDataManager getInstance() {
        return instance;
    }

    void requestGlobalConfig(Context context) {
        // Only fetches while nothing has been loaded from the network. The stored copy is
        // delivered first (cached = true), then the network result (cached = false).
        if (slaveGlobal.global == null || !fetchedFromNetwork) {
            loadCachedGlobal();
            SlaveNetReqManager.getInstance().getGlobalConfig().subscribe(new BaseSubscriber(context) {
                @Override
                public void onNext(Object o) {
                    // The response is cast unchecked; its data is taken as the config type.
                    handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveGlobal>) o);
                }

                public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveGlobal> response) {
                    super.onNext(response);
                    slaveGlobal = response.getData();
                    fetchedFromNetwork = true;
                    // Values of 0 or less are not written, so an interval stored earlier stays in
                    // effect.
                    if(slaveGlobal.global.game_rank_client_refresh_time > 0L){
                        SharedPreferencesService.getInstance().putLong("request_rank_gap_time", slaveGlobal.global.game_rank_client_refresh_time);
                    }
                    for (SlaveContextContract.OnSlaveGlobalConfigListener listener : listeners) {
                        listener.onSlaveGlobalConfig(slaveGlobal, false);
                    }
                    // 与loadCachedGlobal读取时使用相同的按用户区分的key
                    User current = LoginApiService.getInstance().getCurrentUser();
                    if (current != null) {
                        // Key is the fixed prefix plus the uid, e.g. uid 42 gives the prefix
                        // followed by 42; skipped when nobody is logged in.
                        SharedPreferencesService.getInstance().putString("slave_gloab_cache_key" + current.getUid(), new Gson().toJson(slaveGlobal));
                    }
                    List<SlaveUserInfo.WorkConf> workConfIds = slaveGlobal.getWorkConf();
                    // Hands the config's work entries to the material manager; its callbacks only
                    // log on success and do nothing on failure.
                    MaterialManager.getInstance().syncMaterials(workConfIds, new MaterialManager.ICallback() {
                        @Override
                        public void onSuccess(int type, String path) {
                            Log.d(TAG, "type =");
                        }

                        @Override
                        public void onFailure(int type) {
                        }
                    });
                }

                @Override
                public void onServerError(int code, int line) {
                    super.onServerError(code, line);
                    // Replays the stored copy again, so with a cache present listeners receive the
                    // same cached value twice in one request.
                    loadCachedGlobal();
                }

            });
        } else {
            // Config already fetched from the network: listeners get the in-memory copy marked as
            // cached, with no request.
            for (SlaveContextContract.OnSlaveGlobalConfigListener listener : listeners) {
                listener.onSlaveGlobalConfig(slaveGlobal, true);
            }
        }
    }

    private void loadCachedGlobal() {
        User current = LoginApiService.getInstance().getCurrentUser();
        // Without a logged-in user there is no key, so nothing is loaded or delivered.
        if (current == null) return;
        String cacheKey = "slave_gloab_cache_key" + current.getUid();
        String cache = SharedPreferencesService.getInstance().getString(cacheKey);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        // Replaces the in-memory object with the parsed one, so earlier references keep the old
        // object.
        slaveGlobal = new Gson().fromJson(cache, SlaveNetCallBackBase.SlaveGlobal.class);
        for (SlaveContextContract.OnSlaveGlobalConfigListener listener : listeners) {
            listener.onSlaveGlobalConfig(slaveGlobal, true);
        }
    }

    void clearGlobal() {
        // Clears the inner field and the fetch flag, so the next requestGlobalConfig fetches
        // again while existing references stay valid.
        slaveGlobal.global = null;
        fetchedFromNetwork = false;
    }

}
