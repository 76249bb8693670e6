/*
 * Shows the store's list of slaves for sale, with the player's cash in the toolbar, and handles
 * buying. Two presenters drive it. A store presenter, which the activity gets only through
 * listView.attachPresenter, loads local slaves and runs purchases. A query presenter, created only
 * for a logged-in user, delivers user info and the list through queryView. Each onResume clears
 * the list, wraps the adapter and local slaves in a new StorePageStrategy, binds it and reloads
 * the user's info. A purchase sets buyInProgress; onSlaveUpdated clears it and redraws the bought
 * slave's row.
 */
package com.valdevan.faceim.slavegame.view.slaveshop;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.datastrategy.store.StorePageStrategy;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListView;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContractDefaultView;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryPresenter;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;
import com.valdevan.faceim.style.imagegrid.ItemData;
import com.valdevan.faceim.style.imagegrid.slave.SlaveItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店生成奴隶列表
 */
@Route(path = "/game/SlaveStoreActivity")
public class SlaveStoreActivity extends GameWrapperActivity implements SlaveStoreAdapter.OnItemButtonClickListener {

    private static final String TAG = "SlaveStoreActivity";

    private View emptyView;

    private TextView moneyText;

    private SlaveStorePresenter storePresenter;

    private SlaveQueryContract.Presenter queryPresenter;

    /**
     * Last non-empty list received from the query presenter; onButtonClick indexes it by adapter
     * position, so its order must match the adapter's rows.
     */
    private List<SlaveUserInfo> slaveList;

    private SlaveStoreAdapter slaveAdapter;

    private StorePageStrategy storePageStrategy;

    private SlaveUserInfo selectedSlave;

    /**
     * Blocks a second purchase while one is pending; set in onButtonClick and cleared by
     * onSlaveUpdated or when no face feature is found.
     */
    private boolean buyInProgress = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        Toolbar toolbar = findViewById(R.id.slave_store_tool_bar);
        toolbar.setTitle("");
        setToolbar(toolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The new presenter is not kept here; storePresenter is assigned only when
        // listView.attachPresenter receives it.
        new SlaveStorePresenter(listView, this);

        RecyclerView recyclerView = findViewById(R.id.fl_slave_shop_container);
        slaveAdapter = new SlaveStoreAdapter(this);
        recyclerView.setAdapter(slaveAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        slaveAdapter.setItemButtonClickListener(this);

        User owner = LoginApiService.getInstance().getCurrentUser();
        if (owner != null) {
            // Only a logged-in user gets a query presenter; onResume returns early when there is
            // no user, so queryPresenter is not used in that case.
            new SlaveQueryPresenter(this, queryView, owner.getUid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingView.hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.store_tool_bar_menu, menu);
        MenuItem item = menu.findItem(R.id.layout_menu_money_item);
        View view = item.getActionView();
        moneyText = view.findViewById(R.id.tv_rightmost_text);
        // The menu can be built after the user info has arrived; in that case the saved cash is
        // shown now, otherwise showUserInfo or onSlaveChanged fills it once moneyText exists.
        if (selectedSlave != null) {
            moneyText.setText(SlaveCalHelper.formatCount(Integer.valueOf(selectedSlave.game.cash)));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User owner = LoginApiService.getInstance().getCurrentUser();
        if (owner == null) {
            return;
        }
        // Clears the rows first so the previous list is not shown while the new one loads.
        showSlaves(new ArrayList<SlaveUserInfo>());
        storePageStrategy = new StorePageStrategy(slaveAdapter, storePresenter.loadLocalSlaves());
        loadingView.show();
        // The strategy is bound before loadUserInfo starts, so it is in place when the load
        // begins.
        queryPresenter.bindStoreStrategy(storePageStrategy);
        queryPresenter.loadUserInfo(SlaveGameContext.getInstance().getLoginUid(), true, null);
    }

    private SlaveQueryContract.View queryView = new SlaveQueryContractDefaultView() {

        @Override
        public void showSlaves(List<SlaveUserInfo> slaves) {
            // An empty result shows the empty view and keeps the earlier slaveList; the loading
            // view is hidden either way.
            if (slaves.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                slaveList = slaves;
                SlaveStoreActivity.this.showSlaves(slaves);
            }
            loadingView.hide();
        }

        @Override
        public void setPresenter(SlaveQueryContract.Presenter presenter) {
            bindPresenter((SlaveQueryContract.Presenter) presenter);
        }

        @Override
        public void bindPresenter(SlaveQueryContract.Presenter presenter) {
            queryPresenter = presenter;
        }

        @Override
        public void showUserInfo(SlaveUserInfo userInfo) {
            // Kept so onCreateOptionsMenu can show this cash if the menu is built later.
            selectedSlave = userInfo;
            if (moneyText != null) {
                moneyText.setText(SlaveCalHelper.formatCount(Integer.valueOf(userInfo.game.cash)));
            }
        }
    };

    private AbstractSlaveListView listView = new AbstractSlaveListView() {
        @Override
        public void setPresenter(SlaveBaseContract.Presenter presenter) {
            attachPresenter((SlaveBaseContract.Presenter) presenter);
        }

        @Override
        public void onSlaveChanged(SlaveUserInfo slaveUserInfo) {
            selectedSlave = slaveUserInfo;
            if (moneyText != null) {
                moneyText.setText(SlaveCalHelper.formatCount(Integer.valueOf(slaveUserInfo.game.cash)));
            }
        }

        @Override
        public void onSlaveUpdated(SlaveUserInfo slave, boolean success, int errCode) {
            // Any code other than 200 is a failure; the flag is released only after 800 ms, so
            // taps in that window are still ignored.
            if (errCode != 200) {
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buyInProgress = false;
                    }
                }, 800);
                Log.d(TAG, "onButtonClicking3 = " + buyInProgress);
                return;
            }
            int pos = -1;
            // A row matches by uid when either side is a registered user, otherwise by the
            // mediaInfoWrap person id. For example, a bought registered user with uid 42 matches
            // the row whose base.uid is 42, and that row's owner is updated through owner.copy.
            for (int i = 0; i < slaveList.size(); i++) {
                SlaveUserInfo slaveInfo = slaveList.get(i);
                if (slave.isRegister() || slaveInfo.isRegister()) {
                    if (slaveInfo.base.uid == slave.base.uid) {
                        slaveInfo.owner.copy(slave.owner);
                        pos = i;
                        break;
                    }
                } else {
                    if (slave.mediaInfoWrap.personMediaInfo.personId == slaveInfo.mediaInfoWrap.personMediaInfo.personId) {
                        slaveInfo.owner.copy(slave.owner);
                        pos = i;
                        break;
                    }
                }
            }
            // If a row matched, its item state is set to 0 and only that row is redrawn; with no
            // match nothing is redrawn, but the flag is still cleared.
            if (pos >= 0) {
                ItemData itemData = slaveAdapter.getItem(pos);
                if (itemData != null && itemData instanceof SlaveItemData) {
                    SlaveItemData item = (SlaveItemData) itemData;
                    item.state = 0;
                }
                slaveAdapter.refreshItem(pos);
            }
            buyInProgress = false;
            Log.d(TAG, "onButtonClicking4 = " + buyInProgress);
        }

        @Override
        public void attachPresenter(SlaveBaseContract.Presenter presenter) {
            // Only a SlaveStorePresenter is accepted, and it is started as soon as it is attached.
            if (presenter instanceof SlaveStorePresenter) {
                storePresenter = (SlaveStorePresenter) presenter;
                storePresenter.start();
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.layout_slave_shop_activity);
        // emptyView is looked up here because queryView.showSlaves toggles it.
        emptyView = findViewById(R.id.slave_store_empty);
    }

    private void showSlaves(List<SlaveUserInfo> slaves) {
        // The same item list goes to the adapter and, once the strategy exists, to the page
        // strategy.
        List<ItemData> itemDataList = SlaveCalHelper.toItemDataList(slaves);
        slaveAdapter.setItems(itemDataList);
        if (storePageStrategy != null) {
            storePageStrategy.setItemDataList(itemDataList);
        }
    }

    /**
     * Taps on a row itself do nothing; only its button starts a purchase.
     */
    @Override
    public void onItemClick(ItemData item, int position) {
    }

    @Override
    public void onButtonClick(ItemData item, int position) {
        SlaveUserInfo slave = slaveList.get(position);
        // A slave already owned by the logged-in user cannot be bought again, and any tap while a
        // purchase is pending is dropped.
        boolean isOwner = slave.owner != null && slave.owner.uid == SlaveGameContext.getInstance().getLoginUid();
        if (buyInProgress || isOwner) {
            return;
        }
        buyInProgress = true;
        Log.d(TAG, "onButtonClicking1 = " + buyInProgress);
        // Registered users are bought directly; others are bought by face, using the first stored
        // feature for their person id.
        if (slave.isRegister()) {
            storePresenter.buySlave(this, slave);
        } else {
            List faceids = storePresenter.getClusterController().getFeatures(slave.mediaInfoWrap.personMediaInfo.personId, 1);
            if (faceids.size() > 0) {
                SlaveNetReqBase.BuySlaveByFaceidBean buySlave = new SlaveNetReqBase.BuySlaveByFaceidBean();
                buySlave.copy(slave);
                // The feature becomes the faceid string; location is sent as 0,0, gender as U and
                // the avatar key as empty, and the person media info is set on the bean before
                // uploadAvatarAndBuy.
                buySlave.faceid = Feature.toFeatureString((float[]) faceids.get(0));
                buySlave.lng = 0;
                buySlave.lat = 0;
                buySlave.gender = "U";
                buySlave.avt_file_key = "";
                buySlave.mediaInfoWrap.setPersonMediaInfo(slave.mediaInfoWrap.personMediaInfo);
                storePresenter.uploadAvatarAndBuy(buySlave, true);
            } else {
                // With no stored feature nothing is sent, and the flag is released at once.
                buyInProgress = false;
                Log.d(TAG, "onButtonClicking2 = " + buyInProgress);
            }
        }

    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }
}
