/*
 * Shows one player's page in the slave game: a header with that player's info and rank, a card for
 * each slave they hold, a bottom layout bound to the page owner, and a toolbar. The uid from the
 * launching intent drives the screen, and isLoginAccount compares it with the signed-in uid to
 * pick between own-page and other-page behaviour. On each resume with a signed-in user, the query
 * presenter reloads the user info and slave list, and the results come back through queryView.
 * Catch, harvest, steal, unlock and rename results come back through operationView and update the
 * adapter, header and bottom layout in place. onTick refreshes card countdowns, and notifyListener
 * keeps the unread badge current.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.recyclerview.AppRecyclerView;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.game.ISlaveNotifyChangeListener;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.behavior.SlaveBehaviorContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationPresenter;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContractDefaultView;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryPresenter;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;
import com.valdevan.faceim.slavegame.view.slaveflingpage.UpdateNickNameActivity;
import com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy.ICardBehavior;
import com.valdevan.faceim.slavegame.view.widget.SlaveCollectGoldCoin;
import com.valdevan.faceim.slavegame.view.widget.SlaveMainBottomLayout;
import com.valdevan.faceim.slavegame.view.widget.SnapToolbar;
import com.valdevan.faceim.soundpool.SoundPoolHelper;
import com.valdevan.faceim.style.menu.CommonMenu;
import com.valdevan.faceim.style.menu.CommonTipOffLayout;
import com.valdevan.faceim.style.menu.TipOffManager;

import java.util.List;

/**
 * Registered under this route path so it can be opened by path; callers supply the uid, rank-entry
 * and new-install extras read in onCreate and onResume.
 */
@Route(path = "/game/SlaveHomePageActivity")
public class SlaveMainActivity
        extends GameWrapperActivity
        implements SlaveTimerHelper.TimerLooperListener, OnScrollFirstPositionListener {

    private static final String TAG = "SlaveMainActivity";
    /**
     * Menu positions compared with vpos in menuClickListener; any other position only hides the
     * tip-off layout.
     */
    private static final int MENU_ITEM_SIXTH = 1;
    private static final int MENU_ITEM_NOTE = 2;

    private SlaveQueryContract.Presenter queryPresenter;
    private SlaveOperationContract.Presenter operationPresenter;

    private SlaveBehaviorContract.Presenter behaviorPresenter;
    private SlaveMainBottomLayout bottomLayout;

    private SlaveMainAdapter adapter;
    /**
     * Uid whose page is shown, or 0 when the extra is missing; with 0, isLoginAccount is false, so
     * the page behaves as another player's page.
     */
    private long homePageUid;

    private LinearLayoutManager layoutManager;
    private AppRecyclerView recyclerView;
    private SlaveHomePageHeaderView headerView;
    private SnapToolbar toolbar;

    private SlaveCollectGoldCoin collectGoldCoin;
    /**
     * Equals 1 when the page was opened from the rank page; finish reads it to decide whether to
     * touch the rank cache.
     */
    private int enterRankFlag;
    /**
     * Last non-null info passed to queryView.showUserInfo, and later changed by showSelfChanged;
     * the header's host-name click reads its owner.
     */
    private SlaveUserInfo currentUserInfo;
    private CommonTipOffLayout tipOffLayout;

    private SoundPoolHelper soundPoolHelper;

    @Override
    public void onScrollToFirstPosition() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Hides the tip-off layout before opening one of two help pages, so the layout never stays
     * visible behind the web page.
     */
    CommonMenu.CommonMenuLsn menuClickListener = vpos -> {
        tipOffLayout.setVisibility(View.GONE);
        if (vpos == MENU_ITEM_NOTE) {
            WebJsService.getInstance().openWebPage(SlaveMainActivity.this, "https://static.example/hard-game-note/index.html");
        } else if (vpos == MENU_ITEM_SIXTH) {
            WebJsService.getInstance().openWebPage(SlaveMainActivity.this, "https://static.example/hard-game-note/index.html#sixth");
        }
    };

    /**
     * Hides the tip-off layout whenever the menu closes, whatever needShowSupport says.
     */
    CommonMenu.MenuHideLsn menuHideListener = new CommonMenu.MenuHideLsn() {
        @Override
        public void onMenuHidden(boolean needShowSupport) {
            tipOffLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so getCurrentUid already returns the page uid if
        // GameWrapperActivity asks for it during its own onCreate.
        homePageUid = getIntent().getLongExtra("enter_slave_home_pager_uid", 0);
        enterRankFlag = getIntent().getIntExtra("rank_enter_slave_home_pager", 0);
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        // bindHeaderListeners must run after bindViews, because headerView is only assigned there.
        bindViews();
        bindHeaderListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide appears only when the intent marks a new install and the context still treats
        // this uid as a new player; it is posted through a main-looper handler.
        boolean isNewInstall = getIntent().getBooleanExtra("enter_slave_home_type", false);
        if (SlaveGameContext.getInstance().isNewPlayer(homePageUid) && isNewInstall) {
            SlaveHomePageUiHelper.showGuide(new Handler(getMainLooper()), this);
        }
        // Each resume returns the list to its top card.
        onScrollToFirstPosition();
        // With no signed-in user nothing is loaded and the badge is left as it was.
        if (LoginApiService.getInstance().getCurrentUser() == null) {
            return;
        }
        // Both loads report back through queryView: loadUserInfo through showUserInfo, loadSlaves
        // through showSlaves.
        queryPresenter.loadUserInfo(homePageUid, true, loadingView);
        queryPresenter.loadSlaves(true, homePageUid);

        // The unread count is shown only when the slave-game recommend setting is 1; any other
        // value shows 0. notifyListener applies the same rule.
        if (new RecommendConfig().getSlaveGame() == 1) {
            toolbar.setNoticeNumber(GameNotifyDataService.getInstance().getUnreadCount());
        } else {
            toolbar.setNoticeNumber(0);
        }
    }

    /**
     * Order matters here: both presenters must exist before the adapter is built, because the
     * adapter hands operationPresenter and queryPresenter to its strategy context at construction.
     */
    private void bindViews() {
        bottomLayout = findViewById(R.id.slave_main_bottom_layout);
        if (bottomLayout != null) {
            // behaviorPresenter comes from the bottom layout, and cardBehavior.onShow depends on
            // it.
            behaviorPresenter = bottomLayout.getBehaviorPresenter();
        }
        tipOffLayout = findViewById(R.id.ctl_slave_menu);

        recyclerView = findViewById(R.id.slave_page_home_page_recycler_view);
        TextView emptyView = findViewById(R.id.slave_page_home_page_recycler_view_empty);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // Pushes the empty text down to two thirds of the screen height using integer
            // division: a 1920 px display gives 1920/3*2 = 1280, and a 1000 px display gives 333*2
            // = 666. The fallback is 480.
            emptyView.setPadding(0, windowManager.getDefaultDisplay().getHeight()/3*2, 0, 0);
        } else {
            emptyView.setPadding(0, 480, 0, 0);
        }

        // the presenters hand themselves to the views through setPresenter
        new SlaveQueryPresenter(this, queryView, homePageUid);
        // Once this constructor returns, operationPresenter is set through
        // operationView.bindPresenter.
        new SlaveOperationPresenter(this, operationView, homePageUid);

        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the presenters as they are at this point, so it must be built after
        // both presenter constructors.
        adapter = new SlaveMainAdapter(this, operationPresenter, queryPresenter);
        adapter.setCardBehavior(cardBehavior);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header is inflated against the list for layout params but not attached, and it is
        // added before setAdapter. The cast on the next line assumes the layout root is a
        // SlaveHomePageHeaderView.
        adapter.addHeader(LayoutInflater.from(this).inflate(R.layout.slave_game_header_view_layout, recyclerView, false));
        recyclerView.setAdapter(adapter);
        headerView = (SlaveHomePageHeaderView) adapter.getHeaderView();

        // The cached price rank is shown straight away only on the player's own page.
        if (isLoginAccount()) {
            updateHeaderRank(SlaveGameContext.getInstance().getPriceRankNumber());
        }

        collectGoldCoin = findViewById(R.id.slave_home_page_collect_gold_view);
        initToolbar();
        // Registered here and removed in onDestroy.
        SlaveGameService.getInstance().addNotifyListener(notifyListener);
    }

    /**
     * Ranks above 100 show the fixed unranked label and others show the number, so 101 shows the
     * label and 100 shows "100". Nothing changes if the header is not a SlaveHomePageHeaderView.
     */
    private void updateHeaderRank(int rank) {
        if (adapter.getHeaderView() instanceof SlaveHomePageHeaderView) {
            String rankStr = rank > 100 ? "未上榜" : String.valueOf(rank);
            headerView.setRank(rankStr);
        }
    }

    private boolean isEnterFromRank() {
        return enterRankFlag == 1;
    }

    @Override
    protected long getCurrentUid() {
        return homePageUid;
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.slave_home_page_toolbar);
        // Back goes through finish, so the rank-cache rule there also runs here.
        toolbar.setTitleBackClickListener(v -> finish());
        toolbar.setNoticeGroupClick(v ->  SlaveGameService.getInstance().openNoticePage(SlaveMainActivity.this));
        // The "more" (report) menu appears only on other players' pages, and the notice icon only
        // on the player's own page. Both SnapToolbar setters hide their view when passed true.
        if (!isLoginAccount()) {
            toolbar.setMoreVisible(false);
            toolbar.setNoticeGroupVisible(true);
        } else {
            toolbar.setMoreVisible(true);
            toolbar.setNoticeGroupVisible(false);
        }
        // Each tap reloads the default tip-off types and texts before showing the layout and the
        // menu, then attaches the hide listener.
        toolbar.setMoreClickListener(view -> {
            tipOffLayout.setTipData(TipOffManager.getDefaultTypes(), TipOffManager.getDefaultTexts());
            tipOffLayout.setVisibility(View.VISIBLE);
            tipOffLayout.showMenu(menuClickListener);
            tipOffLayout.setHideMenuLsn(menuHideListener);
        });

        // Loads the earning sound under the key that showCashGain later plays.
        soundPoolHelper = new SoundPoolHelper(1, 3).setPriority(4)
                .loadRaw(this, "slave_game_earning_gold", R.raw.slave_game_earning_gold);
    }

    @Override
    public void finish() {
        // Only when opened from the rank page: the cached rank entry for this uid is dropped
        // unless something is still pending. On the player's own page that means a finished
        // earning job; on another player's page, a collectable slave. The adapter is missing when
        // BaseActivity finished the screen for a signed-out user before bindViews.
        if (isEnterFromRank() && adapter != null) {
            if (isLoginAccount()) {
                if (!adapter.hasFinishedEarningJob()) {
                    SlaveRankDataCache.getInstance().disableEarning(homePageUid);
                }
            } else {
                if (!adapter.hasCollectableSlave()) {
                    SlaveRankDataCache.getInstance().disableEarning(homePageUid);
                }
            }
        }
        super.finish();
    }

    @Override
    public void onSlaveGlobalLoaded() {
        super.onSlaveGlobalLoaded();
    }

    /**
     * Unlike the check in bindViews, this applies the rank whichever player's page is shown.
     */
    @Override
    public void onSlaveRankDataInit(int rank) {
        super.onSlaveRankDataInit(rank);
        updateHeaderRank(rank);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both presenters and detaches this screen from SlaveTimerHelper while it is not
        // visible.
        queryPresenter.onPause();
        operationPresenter.onPause();
        SlaveTimerHelper.getInstance().removeActivity(this);
    }

    @Override
    protected void initViews() {
        // The layout set here must contain every id that bindViews and initToolbar look up.
        setContentView(R.layout.layout_slava_homepager);
    }

    private void bindHeaderListeners() {
       // Opens the home page of the shown player's owner, only once user info with an owner has
       // loaded.
       headerView.setHeaderHostNameClk(v -> {
            if (currentUserInfo != null && currentUserInfo.owner != null) {
                long uid = currentUserInfo.owner.uid;
                SlaveGameService.getInstance().openHomePage(this, uid, 0, false, false);
            }
        });
        // The rank page can be opened only from the player's own page.
        headerView.setRankClkLsn(view -> {
            if (isLoginAccount()) {
                SlaveGameService.getInstance().openRankPage(this);
            }
        });
    }

    /**
     * Receives results from the operation presenter and applies them to the adapter, header and
     * bottom layout.
     */
    private SlaveOperationContract.View operationView = new SlaveOperationContract.View() {
        @Override
        public void setPresenter(SlaveOperationContract.Presenter presenter) {
            bindPresenter((SlaveOperationContract.Presenter) presenter);
        }

        public void bindPresenter(SlaveOperationContract.Presenter presenter) {
            operationPresenter = presenter;
        }

        @Override
        public void showCatchResult(SlaveUserInfo slaveInfo, boolean isRunAway, int code) {
            // Only code 200 is handled; any other code leaves the screen unchanged. On success
            // there are three cases: on the own page the card is replaced with the bought slave;
            // on another player's page, buying one of their slaves fills its work confs and
            // removes its card; buying the page owner instead rebinds the bottom layout.
            switch (code) {
                case 200:
                    ToastUtil.showToast(SlaveMainActivity.this, "购买成功");
                    if (isLoginAccount()) {
                        adapter.replace(slaveInfo);
                    } else if (!isLoginAccount() && slaveInfo.getUid() != homePageUid) {
                        SlaveCalHelper.fillWorkConfs(slaveInfo);
                        adapter.remove(slaveInfo);
                    } else {
                        bottomLayout.bind(slaveInfo, operationPresenter, recyclerView);
                    }
                    break;
            }
        }

        @Override
        public void onSlaveUnlocked(SlaveUserInfo slaveInfo, boolean isRunAway) {
            // The adapter refreshes the card and, for a run-away, reveals the card after it.
            adapter.refreshAndShowNext(slaveInfo, isRunAway);
        }

        @Override
        public void refreshSlave(SlaveUserInfo slaveInfo, boolean isRunAway) {
            // The bottom layout is rebound only when the refreshed slave is the page owner; in
            // either case a run-away drops the card and anything else replaces it.
            if (slaveInfo.getUid() == homePageUid) {
                bottomLayout.bind(slaveInfo, operationPresenter, recyclerView);
            }
            if (isRunAway) {
                adapter.remove(slaveInfo);
            } else {
                adapter.replace(slaveInfo);
            }
        }

        @Override
        public void onHarvestDone(View valueAnimView, SlaveNetCallBackBase.SlaveHarvest harvest, SlaveUserInfo slaveInfo) {
            // A null harvest skips the coin animation, the header update and the card update.
            if (harvest == null) {
               return;
            }
            showCashGain(valueAnimView, harvest.self_changed);
            SlaveUserInfo headerInfo = headerView.getHeaderUserInfo();
            SlaveNetCallBackBase.SlaveHarvestChanged harvestChanged = harvest.self_changed;
            // The change is applied to the header's current info, and the result is passed back
            // through queryView.showUserInfo, which also updates currentUserInfo, the bottom
            // layout and the master uid. A null result is ignored there.
            headerInfo = SlaveGameDataCalculateHelper.applyHarvest(headerInfo, harvestChanged);
            queryView.showUserInfo(headerInfo);
            if (harvestChanged != null) {
                Log.d(TAG, String.format("获得的%s金币", String.valueOf(harvestChanged.cash)));
            }
            if (slaveInfo.work != null) {
                // The harvested slave's work status is set to 1 before its card is redrawn.
                slaveInfo.work.status = 1;
            }
            adapter.replace(slaveInfo);
        }

        @Override
        public void onStealDone(View valueAnimView, SlaveNetCallBackBase.SlaveHarvestChanged changed, SlaveUserInfo slaveInfo) {
            // The card is redrawn before the coin gain plays; a null change skips only the
            // animation.
            adapter.replace(slaveInfo);
            showCashGain(valueAnimView, changed);
        }

        @Override
        public void showSelfChanged(SlaveNetCallBackBase.SlaveHarvestChanged changed) {
            // The return value is not used, so the header shows currentUserInfo as applyHarvest
            // leaves it.
            SlaveGameDataCalculateHelper.applyHarvest(currentUserInfo, changed);
            headerView.setHeaderUserInfo(currentUserInfo);
        }
    };

    /**
     * Extends the default view so only the callbacks this screen needs are overridden.
     */
    private SlaveQueryContract.View queryView = new SlaveQueryContractDefaultView() {
        @Override
        public void setPresenter(SlaveQueryContract.Presenter presenter) {
            bindPresenter((SlaveQueryContract.Presenter) presenter);
        }

        @Override
        public void showSlaves(List<SlaveUserInfo> slaveInfos) {
            if (slaveInfos != null && slaveInfos.size() > 0) {
                adapter.setSlaveList(slaveInfos);
            } else {
                adapter.setSlaveList(slaveInfos);
            }
        }

        @Override
        public void bindPresenter(SlaveQueryContract.Presenter presenter) {
            queryPresenter = presenter;
        }

        @Override
        public void showUserInfo(SlaveUserInfo slaveDetailInfo) {
            // Null info is ignored. An owner uid above 0 is recorded in the shared context as the
            // master uid.
            if (slaveDetailInfo != null) {
                currentUserInfo = slaveDetailInfo;
                bottomLayout.bind(currentUserInfo, operationPresenter, recyclerView);
                headerView.setHeaderUserInfo(slaveDetailInfo);
                if (slaveDetailInfo.owner != null && slaveDetailInfo.owner.uid > 0) {
                    SlaveGameContext.getInstance().setMasterUid(slaveDetailInfo.owner.uid);
                }
            }
        }
    };

    /**
     * Card actions forwarded from the adapter's strategy context.
     */
    private ICardBehavior cardBehavior = new ICardBehavior() {
        @Override
        public void onEditName(SlaveUserInfo slaveUserInfo) {
            Intent intentRename = new Intent(SlaveMainActivity.this, UpdateNickNameActivity.class);
            intentRename.putExtra("update_slave_nick_name_old_name", slaveUserInfo.getNickName());
            intentRename.putExtra("update_slave_nick_name_uid", slaveUserInfo.getUid());
            // Request code 200 is matched in onActivityResult to route the result to
            // handleNickNameResult.
            startActivityForResult(intentRename, 200);
        }

        @Override
        public void onShow(SlaveUserInfo slaveUserInfo) {
            behaviorPresenter.openFlauntPage(slaveUserInfo);
        }

        @Override
        public void onRunAway(SlaveUserInfo slaveUserInfo) {
            // The bottom layout runs the run-away flow and removes the card only in its completion
            // callback.
            bottomLayout.runAway(slaveUserInfo,
                    new SlaveMainBottomLayout.OnMainCardRunAwayListener() {
                @Override
                public void onRunAway(SlaveUserInfo slaveUserInfo) {
                    adapter.remove(slaveUserInfo);
                }
            });
        }

        @Override
        public void onLoginHelper(SlaveUserInfo slaveUserInfo) {
            bottomLayout.showShareSeekDialog(null);
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open tip-off menu, and leaves the screen only when no menu is
        // showing.
        if (tipOffLayout.isMenuShowing()) {
            tipOffLayout.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // All missing when BaseActivity finished the screen for a signed-out user before
        // bindViews.
        if (collectGoldCoin != null) {
            collectGoldCoin.clearCoins();
        }
        if (operationPresenter != null) {
            operationPresenter.onDestroy();
        }
        if (queryPresenter != null) {
            queryPresenter.onDestroy();
        }
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        // Pairs with the registration in bindViews.
        SlaveGameService.getInstance().removeNotifyListener(this.notifyListener);
        super.onDestroy();
    }

    private void showCashGain(View valueAnimView, SlaveNetCallBackBase.SlaveHarvestChanged changed) {
        // A null change plays neither the sound nor the animation.
        if (changed == null) {
            return;
        }
        soundPoolHelper.play("slave_game_earning_gold", false);
        // The label is a plus sign followed by the cash, so cash 35 shows "+35".
        collectGoldCoin.showCoinGain(valueAnimView, "+"+changed.cash);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the rename request that carry extras are handled.
        if (requestCode == 200 && data != null && data.getExtras() != null) {
            handleNickNameResult(data);
        }
    }

    /**
     * Trims both names and renames only when the trimmed new name is not empty and differs from
     * the trimmed old one. For example, old "Tom" and new " Tom " are equal after trimming, so no
     * call is made, and a new name of only spaces trims to length 0 and is skipped. The slave is
     * looked up by updateUid among the adapter's slaves; an unknown uid does nothing.
     */
    private void handleNickNameResult(Intent data) {
        if (data.getExtras() == null) {
            return;
        }
        String oldNickName = data.getExtras().getString("oldNickName");
        String newNickName = data.getExtras().getString("newNickName");
        long updateUid = data.getExtras().getLong("updateUid");
        if (!TextUtils.isEmpty(oldNickName)) {
            oldNickName = oldNickName.trim();
        }
        if (!TextUtils.isEmpty(newNickName)) {
            newNickName = newNickName.trim();
            if (!TextUtils.equals(oldNickName, newNickName) && newNickName.length() > 0) {
                SlaveUserInfo slave = adapter.findSlaveByUid(updateUid);
                if (slave != null) {
                    operationPresenter.renameSlave(slave, newNickName);
                }
            }
        }
    }

    /**
     * True only for a positive page uid equal to the signed-in uid, so uid 0 never counts as the
     * player's own page.
     */
    private boolean isLoginAccount() {
        long loginUid = SlaveGameContext.getInstance().getLoginUid();
        return homePageUid > 0 && homePageUid == loginUid;
    }

    @Override
    public void onTick() {
        // Called on each SlaveTimerHelper tick; it refreshes the countdowns on the cards currently
        // laid out.
        SlaveHomePageUiHelper.refreshCardTimers(layoutManager, recyclerView, adapter, this);
    }

    /**
     * The count is posted to mainHandler before the toolbar is touched, and the same
     * recommend-setting rule as onResume decides whether it is shown.
     */
    ISlaveNotifyChangeListener notifyListener = new ISlaveNotifyChangeListener() {
        @Override
        public void onUnreadCountChanged(int count) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (new RecommendConfig().getSlaveGame() == 1) {
                        toolbar.setNoticeNumber(count);
                    } else {
                        toolbar.setNoticeNumber(0);
                    }
                }
            });
        }
    };
}
