/*
 * Turns a TextContent into a single-chat text request addressed to its chat's receiver, reusing
 * the constructor's header for every request.
 */
package com.valdevan.faceim.proto.mapper;

import com.valdevan.faceim.service.im.chat.TextContent;

import dataaccess.Service;

public class TextChatMapper implements IBaseMapper {

    private Service.RequestHeader header;

    /**
     * Casts the raw argument to TextContent; any other type throws ClassCastException.
     */
    @Override
    public Object transform(Object source) {
        TextContent content = (TextContent) source;
        return toTextRequest(content);
    }

    public TextChatMapper(Service.RequestHeader header) {
        this.header = header;
    }

    public Service.ChatSingleTextRequest toTextRequest(TextContent chatContent) {
        Service.ChatSingleTextRequest.Builder b = Service.ChatSingleTextRequest.newBuilder();
        b.setRecvUid(chatContent.getChat().getRecvId());
        b.setContent(chatContent.content);
        b.setHeader(header);
        return b.build();
    }
}
