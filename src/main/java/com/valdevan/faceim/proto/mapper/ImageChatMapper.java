/*
 * Builds the outgoing single-chat image request from an ImageContent, stamping every request with
 * the header given at construction.
 */
package com.valdevan.faceim.proto.mapper;

import com.valdevan.faceim.service.im.chat.ImageContent;

import dataaccess.Service;

public class ImageChatMapper implements IBaseMapper {

    private Service.RequestHeader header;

    /**
     * Raw-typed override: the argument is cast to ImageContent, so any other type throws
     * ClassCastException.
     */
    @Override
    public Object transform(Object source) {
        ImageContent content = (ImageContent) source;
        return toImageRequest(content);
    }

    public ImageChatMapper(Service.RequestHeader header) {
        this.header = header;
    }

    /**
     * 发送图片消息原型
     */
    public Service.ChatSingleImgRequest toImageRequest(ImageContent chatContent) {
        Service.ChatSingleImgRequest.Builder b = Service.ChatSingleImgRequest.newBuilder();
        b.setRecvUid(chatContent.getChat().getRecvId());
        // The uploaded file key, not the image URL, is sent as the file name.
        b.setImgFileName(chatContent.imgFileKey);
        b.setText(chatContent.text);
        b.setHeader(header);
        b.setImgWidth(chatContent.imgWidth);
        b.setImgHeight(chatContent.imgHeight);
        return b.build();
    }
}
