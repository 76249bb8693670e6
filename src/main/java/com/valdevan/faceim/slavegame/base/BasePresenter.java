/*
 * Lifecycle callbacks a presenter receives: start, resume, pause and destroy.
 */
package com.valdevan.faceim.slavegame.base;

public interface BasePresenter {

    void  start();
    void  onResume();
    void  onPause();
    void  onDestroy();
}
