/*
 * Screen that lists all stored game notifications. initData builds the title bar, the RecyclerView
 * with its adapter and the empty view before it creates the presenter. The presenter's constructor
 * registers itself through setPresenter, so the presenter field is set before loadNotifications
 * runs. The presenter delivers results from a worker thread, and showNotifications moves the work
 * onto the UI thread. Link taps from the adapter come back through onDeeplinkClick.
 */
package com.valdevan.faceim.slavegame.notify.view;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDatabase;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;
import com.valdevan.faceim.style.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/game/SlaveNotifyActivity")
public class SlaveNotifyActivity extends GameWrapperActivity
        implements SlaveNotifyAdapter.OnNotifyDeeplinkClk, SlaveNotifyContract.View {
    private static final String TAG = "SlaveNotifyActivity";
    private SlaveNotifyContract.Presenter presenter;
    private SlaveNotifyAdapter adapter;
    private View emptyView;

    @Override
    public void setPresenter(SlaveNotifyContract.Presenter o) {
        // The cast is redundant given the parameter type; it simply stores the presenter.
        bindPresenter((SlaveNotifyContract.Presenter) o);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.slave_notify_pager);
    }

    @Override
    protected void initData() {
        super.initData();
        LayoutTitle layoutTitle = findViewById(R.id.slave_notify_title);
        layoutTitle.setOnBackClickListener(this::finish);
        layoutTitle.setTitleTextView("通知");
        // The title's more button deletes every stored notification, swaps in an empty list and
        // shows the empty view, all without asking the presenter.
        layoutTitle.setMoreClickListener((View v) -> {
            GameNotifyDatabase.deleteNotifies(GameNotifyDatabase.getAll());
            adapter.setNotifyMsgs(new ArrayList<>());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        });

        SlaveNotifyRecyclerView rcvSlaveNotify = findViewById(R.id.rcv_slave_notify);
        rcvSlaveNotify.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SlaveNotifyAdapter(this);
        adapter.setDeeplinkListener(this);
        rcvSlaveNotify.setAdapter(adapter);

        emptyView = findViewById(R.id.slave_notify_empty_view);

        // initial data
        new SlaveNotifyPresenter(this, this);
        presenter.loadNotifications();
    }

    public void bindPresenter(SlaveNotifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNotifications(List<GameNotifyMsg> notifications) {
        // Results arrive from the presenter's pool thread, so the view changes are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notifications == null || notifications.size() == 0) {
                    // An empty result only shows the empty view; the adapter keeps whatever list
                    // it had.
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setNotifyMsgs(notifications);
                }
            }
        });
    }

    @Override
    public void onDeeplinkClick(String deeplink) {
        // Null or empty links are ignored; any other string is parsed as a Uri and passed to the
        // app's deep-link router.
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }

        PushService.getInstance().getDeepLinkRoute().routeUri(this, Uri.parse(deeplink));
    }
}
