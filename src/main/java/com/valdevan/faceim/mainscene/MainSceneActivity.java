/*
 * Registers itself as MainSceneService's delegate, then waits for the login dependency before
 * building any page. Until then tab requests are only remembered in pendingTab. selectTab then
 * swaps pages with show and hide in one synchronous fragment transaction, creating each page on
 * its first visit and tagging it with its tab index. The profile tab's badge reads a per-user
 * count from MMKV.
 */
package com.valdevan.faceim.mainscene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.valdevan.faceim.R;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.camera.CameraService;
import com.valdevan.faceim.service.cv.ICvFragment;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.mainscene.IMainSceneService;
import com.valdevan.faceim.service.mainscene.MainSceneService;

/**
 * The main screen (/app/main): the chat page (/chat/session), the camera and the profile page
 * (/discover/main) as three tabs, started at EXTRA_TAB_INDEX. It first runs the login graph (socket,
 * IM, game), which after a fresh login nothing else has run, then shows the pages.
 */
@Route(path = MainSceneService.MAIN_PATH)
public class MainSceneActivity extends BaseActivity implements IMainSceneService {
    private static final String KEY_APPLICATION_COUNT = "key_application_count";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TabItemLayout[] tabs = new TabItemLayout[3];
    private final Fragment[] pages = new Fragment[3];
    private ICvFragment cameraPage;
    /**
     * -1 until the first page is shown; selectTab uses it to tell the first selection apart.
     */
    private int currentTab = -1;
    private int pendingTab = TAB_CHAT;
    /**
     * Set only in onLoginReady. Before that, selectTab only records the tab.
     */
    private boolean ready;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main_scene);
        tabs[TAB_CHAT] = findViewById(R.id.main_tab_chat);
        tabs[CAMERA] = findViewById(R.id.main_tab_camera);
        tabs[TAB_PROFILE] = findViewById(R.id.main_tab_profile);
        tabs[TAB_CHAT].setTitle(R.string.main_tab_chat);
        tabs[CAMERA].setTitle(R.string.main_tab_camera);
        tabs[TAB_PROFILE].setTitle(R.string.main_tab_profile);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(v -> selectTab(tab));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // An activity already finishing registers no delegate and starts no login work.
        if (isFinishing()) {
            return;
        }
        MainSceneService.getInstance().setDelegate(this);
        pendingTab = getIntent().getIntExtra(MainSceneService.EXTRA_TAB_INDEX, TAB_CHAT);
        // Posting through the main-looper handler runs onLoginReady on the main thread, whatever
        // thread the dependency calls back on. onDestroy drops a post still pending.
        EntryService.getInstance().getLoginDependency().execute(() -> handler.post(this::onLoginReady));
    }

    private void onLoginReady() {
        // The login work can finish after the screen was closed; no fragment transaction is
        // attempted then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ready = true;
        new MessageTabTipsHelper().bindSessionTips(tabs[TAB_CHAT]);
        refresh();
        selectTab(pendingTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras. Only an intent that names a tab
        // changes the page.
        setIntent(intent);
        if (intent.hasExtra(MainSceneService.EXTRA_TAB_INDEX)) {
            selectTab(intent.getIntExtra(MainSceneService.EXTRA_TAB_INDEX, TAB_CHAT));
        }
    }

    @Override
    public void selectTab(int tab) {
        // Any index outside the three tabs falls back to the chat tab.
        if (tab < TAB_CHAT || tab > TAB_PROFILE) {
            tab = TAB_CHAT;
        }
        if (!ready) {
            pendingTab = tab;
            return;
        }
        if (tab == currentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab >= 0 && pages[currentTab] != null) {
            transaction.hide(pages[currentTab]);
        }
        // After a restore the fragment manager already holds pages tagged "0", "1" and "2". Chat
        // and profile are reused and hidden. The camera page is removed, because cameraPage is set
        // only in createPage and would otherwise stay null for a restored camera fragment.
        if (currentTab < 0) {
            for (int i = 0; i < pages.length; i++) {
                Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
                if (restored == null) {
                    continue;
                }
                if (i == CAMERA) {
                    transaction.remove(restored);
                } else {
                    pages[i] = restored;
                    transaction.hide(restored);
                }
            }
        }
        if (pages[tab] == null) {
            pages[tab] = createPage(tab);
            transaction.add(R.id.main_scene_container, pages[tab], String.valueOf(tab));
        } else {
            transaction.show(pages[tab]);
        }
        // Commits synchronously, and still works after the state was saved, as when onNewIntent
        // runs.
        transaction.commitNowAllowingStateLoss();
        if (cameraPage != null) {
            cameraPage.setBackButtonVisible(tab == CAMERA);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        currentTab = tab;
    }

    private Fragment createPage(int tab) {
        switch (tab) {
            case CAMERA:
                // Also kept in cameraPage, so each tab change can switch the camera page's back
                // button.
                cameraPage = CameraService.getInstance().getSharedFragment();
                return cameraPage.getFragment();
            case TAB_PROFILE:
                return (Fragment) ARouter.getInstance().build("/discover/main").navigation(this);
            default:
                return (Fragment) ARouter.getInstance().build("/chat/session").navigation(this);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the signed-in user's count of unanswered friend applications on the profile tab.
     */
    @Override
    public void refresh() {
        User user = LoginApiService.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // The count lives in an MMKV instance named after the user's uid and defaults to 0. For
        // example, a stored 3 shows "3", and 0 hides the badge.
        int count = MMKV.mmkvWithID(String.valueOf(user.getUid())).decodeInt(KEY_APPLICATION_COUNT, 0);
        tabs[TAB_PROFILE].setTips(String.valueOf(count));
        tabs[TAB_PROFILE].setShowTips(count > 0);
    }

    @Override
    public void onApplicationsOpened() {
        // Only the badge is hidden; the stored count is left as it is, so the next refresh can
        // show it again.
        tabs[TAB_PROFILE].setShowTips(false);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        MainSceneService.getInstance().setDelegate(null);
        super.onDestroy();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        // The main screen lays its content out below the status bar, not under it.
        return false;
    }
}
