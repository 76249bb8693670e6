/*
 * Lifecycle hooks a gallery presenter answers: start, resume, pause and destroy.
 */
package com.valdevan.faceim.mediagallery.contract;

public interface IBasePresenter {

    void start();

    void onDestroy();

    void onResume();

    void onPause();
}
