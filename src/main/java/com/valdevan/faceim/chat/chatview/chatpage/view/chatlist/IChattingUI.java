/*
 * Declares a single method that takes the input's visibility flag.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

public interface IChattingUI {

    public void setInputVisible(boolean visible);
}
