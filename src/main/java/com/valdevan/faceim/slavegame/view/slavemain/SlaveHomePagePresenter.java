/*
 * Presenter for a home page list that belongs to one uid, fixed when it is built. It inherits list
 * loading and lifecycle handling from AbstractSlaveListPresenter, and compares its uid with the
 * game context's login uid to tell the view whether the page is the player's own.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;

import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListPresenter;

/**
 * 首页的Page(list)Presenter
 */
public class SlaveHomePagePresenter extends AbstractSlaveListPresenter implements SlaveHomePageContract.Presenter {

    private static final String TAG = "SlaveHomePagePresenter";

    private SlaveHomePageContract.View homeView;
    private long userId;

    /**
     * Package-private, so only classes in this package build it; uid is the user whose page is
     * shown.
     */
    SlaveHomePagePresenter(Context context, SlaveHomePageContract.View view, long uid) {
        super(view, context);
        this.homeView = view;
        this.mContext = context;
        this.userId = uid;
        // Attached last, after the fields are set, so the view can call getCurrentUid or
        // isLoginAccount as soon as it receives the presenter.
        view.attachPresenter(this);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public long getCurrentUid() {
        return userId;
    }

    @Override
    public boolean isLoginAccount() {
        // True only when the shown uid equals the game context's logged-in uid.
        return getCurrentUid() == SlaveGameContext.getInstance().getLoginUid();
    }
}
