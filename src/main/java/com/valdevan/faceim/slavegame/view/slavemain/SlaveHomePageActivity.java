/*
 * Shows one user's home page in the slave game: a header with the user's info and rank, a store
 * strip, and a two-column grid of that user's slaves. onCreate reads the home uid and a rank-entry
 * flag from the intent, builds the views, then creates a presenter, which reaches the presenter
 * field through contractView. On each resume the presenter reloads store and home data. Its
 * results come back through contractView, which fills the header, the store and the grid adapter.
 * Grid clicks reach the activity through the adapter's listener and go to the presenter as harvest
 * or steal requests, whose results play a coin sound and animation.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.recyclerview.AppRecyclerView;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;
import com.valdevan.faceim.slavegame.view.widget.SlaveCollectGoldCoin;
import com.valdevan.faceim.slavegame.view.widget.SnapToolbar;
import com.valdevan.faceim.soundpool.SoundPoolHelper;
import com.valdevan.faceim.style.AuthenToast;
import com.valdevan.faceim.style.menu.CommonMenu;
import com.valdevan.faceim.style.menu.CommonTipOffLayout;
import com.valdevan.faceim.style.menu.TipOffManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered under this route path, so the page can be opened by path; it expects the two intent
 * extras read in onCreate.
 */
@Route(path = "/game/SlaveHomePageActivity")
public class SlaveHomePageActivity extends GameWrapperActivity implements SlaveHomePageAdapter.OnMySlaveListItemViewClickLsn, SlaveStoreAdapter.OnSlaveItemClickListener {

    private static final String TAG = "SlaveHomePageActivity";
    private static final int MENU_SIXTH_NOTE = 1;
    private static final int MENU_HOME_NOTE = 2;

    /**
     * Size of the last non-empty list given to showMySlaves, or 0 after an empty or null one;
     * paired with the configured maximum to draw the store's slave count.
     */
    private int slaveCount = 0;
    private SlaveHomePageAdapter adapter;
    private SlaveHomePageHeaderView headerView;
    private CommonTipOffLayout tipOffLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout findFaceContainer;
    private SoundPoolHelper soundPoolHelper;

    private SlaveHomePagePresenter presenter;
    private AppRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TextView emptyView;

    private SlaveStoreView storeView;
    private SlaveCollectGoldCoin collectGoldCoinView;

    private long homeUid;
    /**
     * Value 1 means the page was entered from the rank list (see isRankEntry); finish then decides
     * whether to drop this user from the rank cache.
     */
    private int rankEntryFlag;
    private SnapToolbar toolbar;

    /**
     * Hides the menu layout before acting, then opens the same help page for either menu id; the
     * sixth-note id adds an anchor to it.
     */
    CommonMenu.CommonMenuLsn menuClickListener = menuId -> {
        tipOffLayout.setVisibility(View.GONE);

        if (menuId == MENU_HOME_NOTE) {
            WebJsService.getInstance().openWebPage(this, "https://static-u.app.example/hard-game-note/index.html");
        } else if (menuId == MENU_SIXTH_NOTE) {
            WebJsService.getInstance().openWebPage(this, "https://static-u.app.example/hard-game-note/index.html#sixth");
        }
    };

    /**
     * Whenever the menu reports it has hidden, the whole tip-off layout is hidden as well,
     * whatever the flag says.
     */
    CommonMenu.MenuHideLsn menuHideListener = new CommonMenu.MenuHideLsn() {
        @Override
        public void onMenuHide(boolean menuHide) {
            tipOffLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so that getPageUid already returns the right
        // uid if the base class asks for it during its own creation; a missing uid extra becomes
        // 0.
        homeUid = getIntent().getLongExtra("enter_slave_home_pager_uid", 0L);
        rankEntryFlag = getIntent().getIntExtra("rank_enter_slave_home_pager", 0);
        super.onCreate(savedInstanceState);
        // View setup has to follow super.onCreate, since findViewById only works once
        // setContentLayout's layout is in place.
        initViews();
        bindFindFaceClick();
        bindHeaderClicks();
    }

    private void initViews() {
        findFaceContainer = findViewById(R.id.btn_find_face_container);
        tipOffLayout = findViewById(R.id.ctl_slave_menu);
        recyclerView = findViewById(R.id.slave_page_home_page_recycler_view);
        emptyView = findViewById(R.id.slave_page_home_page_recycler_view_empty);
        // AppRecyclerView shows this text view in place of the list while the adapter has no
        // items.
        recyclerView.setEmptyView(emptyView);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SlaveHomePageAdapter(this, this);
        headerView = findViewById(R.id.slave_home_pager_header_group);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The store view is inflated with the recycler view as parent but not attached, so it gets
        // the recycler's layout params and becomes the adapter's header row.
        adapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.slave_game_store_view, recyclerView, false));
        recyclerView.setAdapter(adapter);
        // storeView is set only when the inflated root really is a SlaveStoreView; later code uses
        // storeView directly.
        if (adapter.getHeaderView() instanceof SlaveStoreView) {
            storeView = (SlaveStoreView) adapter.getHeaderView();
        }
        collectGoldCoinView = findViewById(R.id.slave_home_page_collect_gold_view);

        // the presenter hands itself back through contractView.setPresenter
        new SlaveHomePagePresenter(this, contractView, homeUid);

        initToolbar();
        appBarLayout = findViewById(R.id.app_bar_layout);

        // From here on the presenter field is read, so it must already have been set through
        // contractView.attachPresenter by the constructor call above.
        adapter.setCanInteract(presenter.canInteract());
        if (!presenter.isOwnHome()) {
            findFaceContainer.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            findFaceContainer.setVisibility(View.VISIBLE);
        }

        // The app bar starts in the same scroll mode that showMySlaves uses for an empty list.
        SlaveHomePageUiHelper.updateAppBarScroll(true, appBarLayout);
    }

    private boolean isRankEntry() {
        return rankEntryFlag == 1;
    }

    @Override
    protected long getPageUid() {
        return homeUid;
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.slave_home_page_toolbar);
        toolbar.setTitleBackClickListener(view -> finish());
        toolbar.setNoticeGroupClick(view -> SlaveGameService.getInstance().openNotifyPage(SlaveHomePageActivity.this));
        // Visitor mode follows the logged-in user's uid, not presenter.isOwnHome; with no
        // logged-in user the toolbar is in visitor mode.
        if (!isSelfHome()) {
            toolbar.setVisitorMode(true);
            toolbar.setVisitorTitle(true);

        } else {
            toolbar.setVisitorMode(false);
            toolbar.setVisitorTitle(false);
        }

        // Menu data and both listeners are set again on every tap of the more button before the
        // layout is shown.
        toolbar.setMoreClickListener(view -> {
            tipOffLayout.setMenuData(TipOffManager.getMenuNames(), TipOffManager.getMenuIds());
            tipOffLayout.setVisibility(View.VISIBLE);
            tipOffLayout.setMenuClickLsn(menuClickListener);
            tipOffLayout.setHideMenuLsn(menuHideListener);
        });

        // The earning sound is loaded under the key that showEarningEffect plays later; it is
        // released in onDestroy.
        soundPoolHelper = new SoundPoolHelper(1, 3).setPriority(4)
                .load(this, "slave_game_earning_gold", R.raw.slave_game_earning_gold);
    }

    @Override
    public void finish() {
        // Only for pages opened from the rank list: the user is removed from the rank cache when
        // nothing is left to collect here. On one's own home, that means no finished earning
        // slave; on another home, no slave that can be stolen.
        if (isRankEntry()) {

            if (presenter.isOwnHome()) {
                if (!adapter.hasCompletedEarningSlave()) {
                    SlaveRankDataCache.getInstance().removeUser(homeUid);
                }
            } else {
                if (!adapter.hasStealableSlave()) {
                    SlaveRankDataCache.getInstance().removeUser(homeUid);
                }
            }
        }
        super.finish();
    }

    @Override
    public void refreshStore() {
        super.refreshStore();
        // Redraws the store count from the configured maximum and the latest grid size, once
        // storeView exists.
        if (slaveCount >= 0 && null != storeView) {
            storeView.setSlaveCount(gameConfig.getMaxSlaveCount(), slaveCount);
        }
    }

    @Override
    public void onRankUpdated(int rank) {
        super.onRankUpdated(rank);
        // Ranks above 100 show a fixed unranked label instead of a number: rank 100 shows "100",
        // rank 101 shows the label.
        String str = rank > 100 ? "未上榜" : String.valueOf(rank);
        headerView.setRank(str);
        if (isSelfHome()) {
            storeView.setStoreTitleState(true);
        } else {
            storeView.setStoreTitleState(false);
        }
    }

    private boolean isSelfHome() {
        // False when nobody is logged in; otherwise true only when the page uid equals the current
        // user's uid.
        if (LoginApiService.getInstance().getCurrentUser() != null)
            return homeUid == LoginApiService.getInstance().getCurrentUser().getUid();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_slava_homepager);
    }

    private void bindHeaderClicks() {
        // Tapping the host name opens the owner's home page; nothing happens until home info with
        // an owner has loaded.
        headerView.setHeaderHostNameClk(view -> {
            SlaveUserInfo slaveUserInfo = presenter.getHomeUserInfo();
            if (null != slaveUserInfo && null != slaveUserInfo.owner) {
                long ownerId = slaveUserInfo.owner.uid;
                SlaveGameService.getInstance().openHomePage(this, ownerId, 0);
            }
        });

        headerView.setAvatarClickLsn(view -> {
            // The avatar opens a profile only when this user has an owner in SlaveGameContext,
            // home info has loaded and the user is not free; the owner's nickname is passed along
            // with the logged-in uid.
            if (!SlaveGameContext.getInstance().hasOwner(homeUid) || null == presenter.getHomeUserInfo() || presenter.getHomeUserInfo().isFree()) {
                return;
            }
            String nickname = presenter.getHomeUserInfo().owner.nickname;
            SlaveGameService.getInstance().openSlaveProfile(this, presenter.getHomeUid(), 3, SlaveGameContext.getInstance().getLoginUid(), nickname);
        });


        headerView.setRankClkLsn(view -> {
            // The rank page opens only when a user is logged in and this is that user's own home.
            if (LoginApiService.getInstance().getCurrentUser() == null || presenter.getHomeUid() != LoginApiService.getInstance().getCurrentUser().getUid()) {
                /**
                 *  不是自己的家，无法进入排行榜
                 */
                return;
            }
            SlaveGameService.getInstance().openRankPage(this);
        });
        // The slave store is shown only when the presenter reports this is the user's own home.
        storeView.setSlaveStoreVisibility(presenter.isOwnHome());
    }

    private void bindFindFaceClick() {
        findFaceContainer.setOnClickListener(view -> SlaveHomePageUiHelper.openFindFace(this));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only a second back leaves the page.
        if (tipOffLayout.isMenuShowing()) {
            tipOffLayout.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a logged-in user nothing is reloaded and the notice count is left as it was.
        if (LoginApiService.getInstance().getCurrentUser() == null) {
            return;
        }

        final long targetUid = presenter.getHomeUid();
        // Store and home info are reloaded on every resume, so changes made on pages opened from
        // here show up on return.
        presenter.loadStoreSlaves(false, targetUid);
        presenter.loadHomeInfo(targetUid, true, requestOwner);

        final RecommendConfig configService = new RecommendConfig();
        // The unread notice count is shown only when the recommend config's slave-game value is 1;
        // any other value shows 0.
        if (configService.getSlaveGame() == 1) {
            final int count = GameNotifyDataService.getInstance().getUnreadCount();
            toolbar.setNoticeNumber(count);
        } else {
            toolbar.setNoticeNumber(0);
        }
    }

    /**
     * Receives presenter callbacks and turns them into view updates; it is a field, so it already
     * exists when initViews passes it to the presenter.
     */
    private SlaveHomePageContract.View contractView = new SlaveHomePageContract.View() {
        @Override
        public void setPresenter(SlaveBaseContract.Presenter object) {
            attachPresenter((SlaveBaseContract.Presenter) object);
        }

        @Override
        public void attachPresenter(SlaveBaseContract.Presenter presenter) {
            // Only a home-page presenter is stored and started; any other presenter type is
            // ignored, and the presenter field keeps its old value.
            if (presenter instanceof SlaveHomePageContract.Presenter) {
                SlaveHomePageActivity.this.presenter = (SlaveHomePagePresenter) presenter;
                SlaveHomePageActivity.this.presenter.start();
            }

        }

        @Override
        public void setStoreLoading(boolean status) {
            if (status) {
                storeView.startLoadingAnim();
            } else {
                storeView.stopLoadingAnim();
            }
        }

        @Override
        public void showStoreSlaves(List<SlaveUserInfo> infos) {
            // Null and empty lists both clear the store by giving it a new empty list.
            if (infos == null || infos.isEmpty()) {
                storeView.setSlaveInfos(new ArrayList<>());
            } else {
                // The loading animation is stopped here only when three or more slaves arrived;
                // otherwise it keeps running until setStoreLoading(false).
                if (infos.size() >= 3) storeView.stopLoadingAnim();

                // Reverses the caller's list in place, so [A, B, C] is shown as [C, B, A] and the
                // presenter's list is reordered too.
                Collections.reverse(infos);
                storeView.setOnSlaveItemClickListener(SlaveHomePageActivity.this);
                storeView.setSlaveInfos(infos);
            }
        }

        @Override
        public void showMySlaves(final List<SlaveUserInfo> infos, final boolean islAddSlave) {
            // A non-empty list resets the app bar behaviour's top and bottom offset to 0 when it is
            // nonzero and switches the scroll mode with false. An empty list switches it back with true below.
            if (infos != null && infos.size() > 0) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                    if (appBarBehavior.getTopAndBottomOffset() != 0) {
                        appBarBehavior.setTopAndBottomOffset(0);
                    }
                }
                SlaveHomePageUiHelper.updateAppBarScroll(false, appBarLayout);
            }

            if (infos != null && infos.size() > 0) {
                slaveCount = infos.size();
                adapter.setSlaves(infos);
                if (gameConfig != null) {
                    storeView.setSlaveCount(gameConfig.getMaxSlaveCount(), slaveCount);
                }
            } else {
                slaveCount = 0;
                if (gameConfig != null) {
                    storeView.setSlaveCount(gameConfig.getMaxSlaveCount(), slaveCount);
                }
                adapter.setSlaves(infos);
                SlaveHomePageUiHelper.updateAppBarScroll(true, appBarLayout);
            }

            // The work check runs only on one's own home and only when the list did not come from
            // adding a slave.
            if (presenter.isOwnHome() && !islAddSlave) {
                presenter.checkSlaveWork(infos, false, presenter.getHomeUid(), false);
            }
        }

        @Override
        public void showHeader(SlaveUserInfo userInfo) {
            if (userInfo == null) {
                return;
            }
            headerView.setHeaderUserInfo(userInfo);
            // slaveCount here is the value from the last showMySlaves, so the header redraw keeps
            // the store count in step.
            storeView.setSlaveCount(gameConfig.getMaxSlaveCount(), slaveCount);
            storeView.setSlaveStoreTitle(userInfo);

            // Only a positive owner uid is stored, so a user without an owner leaves any earlier
            // master uid in SlaveGameContext.
            if (null != userInfo.owner && userInfo.owner.uid > 0) {
                SlaveGameContext.getInstance().setMasterUid(userInfo.owner.uid);
                storeView.refreshOwnerState();
            }
        }

        @Override
        public void refreshList() {
            SlaveHomePageUiHelper.refreshVisibleItems(layoutManager, recyclerView, adapter, SlaveHomePageActivity.this);
        }

        @Override
        public void onHarvestSuccess(View view, SlaveNetCallBackBase.SlaveHarvest harvest, SlaveUserInfo slaveUserInfo) {
            if (harvest == null) {
                return;
            }

            // The coin effect plays before the header is updated, using the cash in the harvest's
            // own change.
            showEarningEffect(view, harvest.self_changed);

            SlaveUserInfo temp = headerView.getHeaderUserInfo();
            final SlaveNetCallBackBase.SlaveHarvestChanged originChangedInfo = harvest.self_changed;
            // The harvest change is applied to the header's current user info, and the result is
            // drawn again through showHeader, which also refreshes the store count and title.
            final SlaveUserInfo userInfo = SlaveGameDataCalculateHelper.applyHarvestChange(temp, originChangedInfo);
            showHeader(userInfo);
            Log.d(TAG, String.format("获得的%s金币", String.valueOf(originChangedInfo.cash)));

            // Setting work status to 1 changes how this slave's card is drawn when the adapter
            // rebinds it in updateItem.
            if (slaveUserInfo.work != null) {
                slaveUserInfo.work.status = 1;
            }
            adapter.updateItem(slaveUserInfo);

        }

        @Override
        public void onHarvestChanged(View view, SlaveNetCallBackBase.SlaveHarvestChanged harvestChanged, SlaveUserInfo targetSlave) {
            // Runs the parent implementation first, then redraws the slave's card and plays the
            // coin effect.
            super.onHarvestChanged(view, harvestChanged, targetSlave);
            adapter.updateItem(targetSlave);
            showEarningEffect(view, harvestChanged);
        }

        @Override
        public void onSlaveUpdated(SlaveUserInfo slaveUserInfo) {

        }
    };

    @Override
    public void onStoreSlaveClick(SlaveUserInfo userInfo) {
        // Store slaves open their profile with mode 1 and the uid chosen by getTargetUid; grid
        // avatars use mode 2 and the header avatar uses mode 3.
        SlaveGameService.getInstance().openSlaveProfile(this, presenter.getHomeUid(), 1, getTargetUid(userInfo), "");
    }

    private long getTargetUid(SlaveUserInfo userInfo) {
        // Uses the base uid unless it is 0 or negative and media info is present; then the media
        // person id is used instead. For example, base uid 0 with media info gives personId.
        long ownerId = userInfo.base.uid;

        if (userInfo.base.uid <= 0 && !userInfo.isMediaInfoEmpty()) {
            ownerId = userInfo.mediaInfoWrap.personInfo.personId;
        }

        return ownerId;
    }

    @Override
    public void onSlaveAvatarClick(SlaveUserInfo userInfo) {
        String remarkName = "";
        // The nickname of the home user is passed as remark name; it stays empty while home info
        // has not loaded.
        SlaveUserInfo headInfo = presenter.getHomeUserInfo();
        if (headInfo != null) {
            remarkName = headInfo.base.getNickName();
        }

        SlaveGameService.getInstance().openSlaveProfile(this, presenter.getHomeUid(), 2, userInfo.base.uid, remarkName);
    }

    @Override
    public void onSlaveEarningsClick(View view, SlaveUserInfo info) {
        // When the home user passes isSameInfo, the tap harvests; otherwise it is a steal, which
        // is only requested when the slave can be stolen.
        if (presenter.getHomeUserInfo().isSameInfo()) {
            presenter.harvest(view, info);
        } else {
            if (!info.canSteal()) {
                AuthenToast.show(this, "给ta留点东西吧", 0, 0, 200, 0);
                return;
            }

            presenter.steal(view, info);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the store animation and releases the coin view, the presenter and the sound pool
        // before the base class tears down.
        storeView.stopLoadingAnim();
        collectGoldCoinView.release();
        presenter.onDestroy();
        soundPoolHelper.release();
        super.onDestroy();
    }

    private void showEarningEffect(View view, SlaveNetCallBackBase.SlaveHarvestChanged harvestChanged) {
        soundPoolHelper.play("slave_game_earning_gold", false);
        // The animation label is the cash prefixed with a plus sign: cash 50 shows "+50".
        collectGoldCoinView.showCollectAnim(view, "+" + harvestChanged.cash);
    }

    @Override
    public boolean isToolbarHidden() {
        return false;
    }
}
