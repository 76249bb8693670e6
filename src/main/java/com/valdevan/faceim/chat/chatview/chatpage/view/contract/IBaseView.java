/*
 * Lets a view be handed its presenter, typed by the VIEW parameter.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.contract;

public interface IBaseView<VIEW> {

    void setPresenter(VIEW ps);
}
