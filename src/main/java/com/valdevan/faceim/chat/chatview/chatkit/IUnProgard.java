package com.valdevan.faceim.chat.chatview.chatkit;

/**
 * 不可混淆的接口
 */

public interface IUnProgard {
}
