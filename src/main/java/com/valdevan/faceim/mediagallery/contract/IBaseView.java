/*
 * Lets a gallery view receive the presenter it is paired with.
 */
package com.valdevan.faceim.mediagallery.contract;

public interface IBaseView<VIEW> {
    void setPresenter(VIEW vp);
}
