/*
 * Single entry point between the app and the game module. Pages open through ARouter by path with
 * extras, so callers need no game classes, and each of the many open methods ends in openHomePage,
 * openNoticePage, openSlaveStore, openRankPage or openSlaveProfile. Lifecycle calls reach the
 * delegate only when one is set. The delegate's one notice listener is replaced by a dispatcher
 * that passes each unread count on to the listeners registered here.
 */
package com.valdevan.faceim.service.game;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton through which the app opens the game's pages and hears its unread notice count. The
 * delegate (the game context) holds one notice listener; this service takes that place and passes
 * each count on to every listener added here.
 */
public class SlaveGameService {
    public static final String PATH_HOME_PAGE = "/game/SlaveHomePageActivity";
    public static final String PATH_NOTIFY = "/game/SlaveNotifyActivity";
    public static final String PATH_RANK = "/game/SlaveRankActivity";
    public static final String PATH_STORE = "/game/SlaveStoreActivity";
    public static final String PATH_PROFILE = "/game/SlaveListPageActivity";

    /**
     * The receiving pages have to read these same key strings.
     */
    public static final String EXTRA_HOME_UID = "enter_slave_home_pager_uid";
    public static final String EXTRA_RANK_FLAG = "rank_enter_slave_home_pager";
    public static final String EXTRA_NEW_INSTALL = "enter_slave_home_type";
    public static final String EXTRA_STORE_CASH = "enter_slave_store_cash";
    public static final String EXTRA_PROFILE_TYPE = "enter_slave_profile_type";
    public static final String EXTRA_SESSION_ID = "extra_session_id";
    public static final String EXTRA_NICK_NAME = "enter_slave_profile_nick_name";

    private static final SlaveGameService INSTANCE = new SlaveGameService();

    private ISlaveService delegate;
    /**
     * The list is copy-on-write, so a listener can add or remove itself while a count is being
     * dispatched.
     */
    private final List<ISlaveNotifyChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final ISlaveNotifyChangeListener dispatcher = new ISlaveNotifyChangeListener() {
        @Override
        public void onUnreadCountChanged(int count) {
            // The list is read at dispatch time, so listeners added before or after setDelegate
            // all receive counts.
            for (ISlaveNotifyChangeListener listener : listeners) {
                listener.onUnreadCountChanged(count);
            }
        }
    };

    private SlaveGameService() {
    }

    public static SlaveGameService getInstance() {
        return INSTANCE;
    }

    public void setDelegate(ISlaveService delegate) {
        this.delegate = delegate;
        // Installing the dispatcher here keeps app listeners apart from the delegate; passing null
        // only clears the delegate, after which initialize and clear do nothing.
        if (delegate != null) {
            delegate.setNotifyChangeListener(dispatcher);
        }
    }

    public void initialize(Context context, long uid) {
        // Without a delegate the call is skipped silently.
        if (delegate != null) {
            delegate.initialize(context, uid);
        }
    }

    /** Logout: the game forgets the account. */
    public void clear() {
        if (delegate != null) {
            // The listeners registered here stay in place across this reset.
            delegate.reset();
        }
    }

    public void addNotifyListener(ISlaveNotifyChangeListener listener) {
        // Duplicates are ignored, so adding the same listener twice still gives one callback per
        // count.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNotifyListener(ISlaveNotifyChangeListener listener) {
        // Removing a listener that is not in the list does nothing.
        listeners.remove(listener);
    }

    public void addNotifyChangeListener(ISlaveNotifyChangeListener listener) {
        addNotifyListener(listener);
    }

    public void removeNotifyChangeListener(ISlaveNotifyChangeListener listener) {
        removeNotifyListener(listener);
    }

    /**
     * Opens the game home page of uid. rankFlag 1 means it was entered from the rank page;
     * newInstall shows the new player's guide.
     */
    public void openHomePage(Context context, long uid, int rankFlag, boolean newInstall, boolean fromCard) {
        // Each argument put into the route goes under its EXTRA_ key, where the home page can read
        // it.
        ARouter.getInstance().build(PATH_HOME_PAGE)
                .withLong(EXTRA_HOME_UID, uid)
                .withInt(EXTRA_RANK_FLAG, rankFlag)
                .withBoolean(EXTRA_NEW_INSTALL, newInstall)
                .navigation(context);
    }

    public void openHomePage(Context context, long uid, int rankFlag) {
        // By default the new player's guide is off and fromCard is false.
        openHomePage(context, uid, rankFlag, false, false);
    }

    public void startGame(Context context, long uid, int rankFlag, boolean newInstall, boolean fromCard) {
        openHomePage(context, uid, rankFlag, newInstall, fromCard);
    }

    public void openSlaveGame(Context context, long uid, int rankFlag, boolean newInstall, boolean fromCard) {
        openHomePage(context, uid, rankFlag, newInstall, fromCard);
    }

    public void openUserGamePage(Context context, long uid, int rankFlag, boolean newInstall, boolean fromCard) {
        openHomePage(context, uid, rankFlag, newInstall, fromCard);
    }

    public void openSlaveHomePage(Context context, long uid, int rankFlag, boolean newInstall, boolean fromCard) {
        openHomePage(context, uid, rankFlag, newInstall, fromCard);
    }

    public void openRankPage(Context context) {
        // The rank and notice pages take no extras.
        ARouter.getInstance().build(PATH_RANK).navigation(context);
    }

    public void openNoticePage(Context context) {
        ARouter.getInstance().build(PATH_NOTIFY).navigation(context);
    }

    public void openNotifyPage(Context context) {
        openNoticePage(context);
    }

    public void openMessagePage(Context context) {
        openNoticePage(context);
    }

    public void openSlaveStore(Context context, String cash) {
        // cash is passed on as a string extra without being parsed.
        ARouter.getInstance().build(PATH_STORE)
                .withString(EXTRA_STORE_CASH, cash)
                .navigation(context);
    }

    public void openBazaar(Context context, String cash) {
        openSlaveStore(context, cash);
    }

    /**
     * Opens the profile pager of homeUid's slaves: type 1 store, 2 my slave, 3 owner, 4 visitor;
     * the pager starts at targetUid.
     */
    public void openSlaveProfile(Context context, long homeUid, int type, long targetUid, String nickName) {
        // targetUid travels under the EXTRA_SESSION_ID key, not under a key named for a uid.
        ARouter.getInstance().build(PATH_PROFILE)
                .withLong(EXTRA_HOME_UID, homeUid)
                .withInt(EXTRA_PROFILE_TYPE, type)
                .withLong(EXTRA_SESSION_ID, targetUid)
                .withString(EXTRA_NICK_NAME, nickName)
                .navigation(context);
    }
}
