/*
 * Generic view contract that lets a view be bound to its presenter type.
 */
package com.valdevan.faceim.slavegame.base;

public interface BaseView<VIEW> {

    void setPresenter(VIEW presenter);
}
