package com.valdevan.faceim.service.cdn;

import io.reactivex.Observable;

public interface ICdnService {
    /**
     * 获取CDN
     *
     * @param key
     * @param defaultUrl
     * @return
     */
    Observable<CdnData> fetchCdnData(String key, String defaultUrl);

    /**
     * Values for fetchCdnData's key argument, one for each kind of content.
     */
    String CDN_AVATAR_KEY = "avt";//头像对应的key
    String CDN_IMAGE_SINGLE_CHAT_KEY = "im_img_single_chat";//单聊图片对应的key
    String CDN_VIDEO_SINGLE_CHAT_KEY = "im_video_single_chat";//单聊视频对应的key
}
