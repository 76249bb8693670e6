/*
 * Base activity for the game's screens. In onCreate it registers a config listener with the shared
 * SlaveGameContext and then requests the global config. Each config that carries a non-null global
 * part replaces slaveGlobal and fires onSlaveGlobalLoaded. On every resume with a logged-in user,
 * it asks SlaveRankDataCache for the rank of getCurrentUid, and the result reaches
 * onSlaveRankDataInit. The listener is removed again in onDestroy.
 */
package com.valdevan.faceim.slavegame.view.baseview;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.context.SlaveContextContract;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;

public class GameWrapperActivity extends BaseActivity {
    /**
     * Main-thread handler, created before the finishing check so it exists even when onCreate
     * returns early.
     */
    protected Handler mainHandler;

    /**
     *
     *  当前的奴役大盘信息
     */
    protected SlaveNetCallBackBase.SlaveGlobal slaveGlobal = new SlaveNetCallBackBase().new SlaveGlobal();

    /**
     * Subclass hook that runs only after slaveGlobal has been replaced by a config with a non-null
     * global part; it is empty here.
     */
    protected void onSlaveGlobalLoaded(){

    }

    private SlaveContextContract.OnSlaveGlobalConfigListener globalConfigListener = new SlaveContextContract.OnSlaveGlobalConfigListener() {
        @Override
        public void onSlaveGlobalConfig(SlaveNetCallBackBase.SlaveGlobal _slaveGlobal, boolean fromServer) {
            // A config without its global part is dropped: slaveGlobal keeps its old value (at
            // first the empty instance made at declaration) and the hook is not fired.
            if (_slaveGlobal == null || _slaveGlobal.global == null) {
                return;
            }
            GameWrapperActivity.this.slaveGlobal = _slaveGlobal;

            //fire
            onSlaveGlobalLoaded();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(getMainLooper());
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        // The listener is added before the request so that the reply to it reaches this screen.
        SlaveGameContext.getInstance().addGlobalConfigListener(globalConfigListener);
        SlaveGameContext.getInstance().requestGlobalConfig(getApplicationContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(LoginApiService.getInstance().getCurrentUser() == null) {
            //未登录无法请求接口
            return;
        }
        long curUid = getCurrentUid();
        // getCurrentUid returns -1 here, so only subclasses that return a positive uid make the
        // rank request, and they make it again on each resume.
        if(curUid > 0) {
            SlaveRankDataCache.getInstance().requestRank(
                    curUid,
                    rankDataInitListener
            );
        }
    }


    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    protected long getCurrentUid(){
        return -1;
    }

    private SlaveRankDataCache.OnSlaveGameRankDataInitLsn rankDataInitListener
            = new SlaveRankDataCache.OnSlaveGameRankDataInitLsn() {
        @Override
        public void onRankIndexLoaded(int currentRankingIndex) {
            onSlaveRankDataInit(currentRankingIndex);
        }
    };

    /**
     * Subclass hook that receives the rank index loaded for the current uid; it is empty here.
     */
    protected void onSlaveRankDataInit(int currentRankingIndex){


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Added in onCreate, so it is removed only when the screen goes away.
        SlaveGameContext.getInstance().removeGlobalConfigListener(globalConfigListener);
        super.onDestroy();
    }
}
