/*
 * Process-wide singleton that forwards tab selection, refresh and the applications-opened signal
 * to the delegate from setDelegate; each call dereferences that delegate, so it must be set first.
 * MAIN_PATH and EXTRA_TAB_INDEX give a route and an extra key for the main screen.
 */
package com.valdevan.faceim.service.mainscene;

public class MainSceneService implements IMainSceneService {

    public static final String MAIN_PATH = "/app/main";
    public static final String EXTRA_TAB_INDEX = "EXTRA_TAB_INDEX";

    private IMainSceneService delegate;
    private static final MainSceneService instance = new MainSceneService();

    public static MainSceneService getInstance() {
        return instance;
    }

    private MainSceneService() {
    }

    public void setDelegate(IMainSceneService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void selectTab(int tab) {
        delegate.selectTab(tab);
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public void onApplicationsOpened() {
        delegate.onApplicationsOpened();
    }
}
