package com.valdevan.faceim.service.channel;

/**
 * App channel info
 */
public class ChannelService {

    /**
     * Public and not final, so any code can overwrite the channel at runtime. It defaults to
     * "Release".
     */
    public static String CHANNEL = "Release";
}
