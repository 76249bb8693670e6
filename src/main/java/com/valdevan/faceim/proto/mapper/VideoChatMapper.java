/*
 * Converts a VideoContent into a single-chat video request carrying the uploaded video and cover
 * keys, the cover size and the duration, with the constructor's header on every request.
 */
package com.valdevan.faceim.proto.mapper;

import com.valdevan.faceim.service.im.chat.VideoContent;

import dataaccess.Service;

public class VideoChatMapper implements IBaseMapper {

    private Service.RequestHeader header;

    /**
     * Casts the raw argument to VideoContent; any other type throws ClassCastException.
     */
    @Override
    public Object transform(Object source) {
        VideoContent content = (VideoContent) source;
        return toVideoRequest(content);
    }

    public VideoChatMapper(Service.RequestHeader header) {
        this.header = header;
    }
    /**
     * 发送视频消息原型
     */
    public Service.ChatSingleVideoRequest toVideoRequest(VideoContent content) {
        Service.ChatSingleVideoRequest.Builder b = Service.ChatSingleVideoRequest.newBuilder();
        b.setRecvUid(content.getChat().getRecvId());
        b.setVideoFileName(content.videoFileKey);
        b.setCoverFileName(content.coverFileKey);
        b.setText(content.text);
        b.setHeader(header);
        // The long duration is narrowed to int, so values beyond Integer.MAX_VALUE wrap instead of
        // failing.
        b.setVideoDuration((int) content.videoTimeLong);
        b.setCoverWidth(content.coverWidth);
        b.setCoverHeight(content.coverHeight);
        return b.build();
    }
}
