/*
 * Lifecycle callbacks a presenter receives: start, resume, pause and destroy.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.contract;

public interface IBasePresenter {
    void onResume();

    void start();

    void onPause();

    void onDestroy();

}
