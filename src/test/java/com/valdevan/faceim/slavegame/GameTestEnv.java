package com.valdevan.faceim.slavegame;

import android.app.Application;
import android.util.SparseArray;

import com.valdevan.faceim.gallery.GalleryServiceImp;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.material.MaterialManager;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.stubs.server.StandInServers;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The game started the way MainApplication's slaveGameService step does it, for a player signed in
 * against the stand-in servers.
 */
public final class GameTestEnv {
    private GameTestEnv() {
    }

    /** Signs a player in by phone and starts the game for that account. */
    public static User start(String phone) {
        LoginTestEnv.install();
        // The manifest's okdownload provider, which a device creates at start (a fresh process:
        // no downloader left from an earlier test's application).
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", null);
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.valdevan.faceim.com.liulishuo.okdownload");
        // Nor the materials an earlier test's process had unpacked (MaterialManager is built from
        // the preferences, which are fresh).
        MaterialManager materials = MaterialManager.getInstance();
        ((Set<?>) ReflectionHelpers.getField(materials, "materialTypes")).clear();
        ((SparseArray<?>) ReflectionHelpers.getField(materials, "holders")).clear();
        ReflectionHelpers.setField(materials, "defaultPath", null);
        User user = LoginTestEnv.login(phone);
        Application app = RuntimeEnvironment.getApplication();
        GalleryService.getInstance().setDelegate(new GalleryServiceImp(app));
        SlaveGameContext.getInstance().initialize(app, user.getUid());
        SlaveGameService.getInstance().setDelegate(SlaveGameContext.getInstance());
        GameNotifyDataService.getInstance().setContext(app);
        return user;
    }

    /** Another account of the stand-in (a player who has never opened the app). */
    public static long newPlayer(String nickname) {
        com.valdevan.faceim.stubs.server.StandInState.Account account = StandInServers.state().createAccount();
        account.nickname = nickname;
        return account.uid;
    }

    /** Sets a player's coins in the game stand-in (the player must have played already). */
    public static void setCash(long uid, long cash) {
        StandInServers.game().setCash(uid, cash);
    }

    /** Runs the main looper until the condition holds (ImTestEnv's wait); returns the last answer. */
    public static boolean await(BooleanSupplier condition) {
        return ImTestEnv.await(condition);
    }

    public static void stop() {
        SlaveGameService.getInstance().clear();
        LoginTestEnv.uninstall();
    }
}
