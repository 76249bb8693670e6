/*
 * Contract for turning a PROTOCOL result into a ChatContent.
 */
package com.valdevan.faceim.socket.socket.codec;

import com.valdevan.faceim.service.im.chat.ChatContent;

public interface IProtocolEncoder<PROTOCOL> {

    ChatContent toChatContent(PROTOCOL result);
}
