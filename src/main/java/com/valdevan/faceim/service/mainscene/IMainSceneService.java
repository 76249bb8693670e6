package com.valdevan.faceim.service.mainscene;

public interface IMainSceneService {
    /**
     * Tab indices accepted by selectTab. The camera sits at index 1, between chat and profile.
     */
    int TAB_CHAT = 0;
    int CAMERA = 1;
    int TAB_PROFILE = 2;

    void selectTab(int tab);

    void refresh();

    /**
     * The friend applications list was opened, so its unread mark is cleared.
     */
    void onApplicationsOpened();
}
