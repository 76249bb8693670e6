/*
 * Reads the ctrl section of a push payload from a JSON string into public fields for badge, sound,
 * vibrator, LED, media, silent and source settings. PushData creates it and calls parseJson only
 * with a non-empty string.
 */
package com.valdevan.faceim.push.push.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushExtra {

    public int badge;
    public String sound;
    public int vibrator;
    public int led;
    public int mediaType;
    public int mediaSubType;
    public String mediaUrl;
    public int silent;
    public String source;

    /**
     * Fills fields in place and returns this; an absent key yields 0 or an empty string, and
     * malformed JSON is caught below, leaving every field at its default of 0 or null.
     */
    public PushExtra parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            badge = jsonObject.optInt("badge");
            sound = jsonObject.optString("sound");
            vibrator = jsonObject.optInt("vibrator");
            led = jsonObject.optInt("led");
            mediaType = jsonObject.optInt("media_type");
            mediaSubType = jsonObject.optInt("media_sub_type");
            mediaUrl = jsonObject.optString("media_url");
            silent = jsonObject.optInt("silent");
            source = jsonObject.optString("source");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return "PushExtra{" +
                "badge=" + badge +
                ", sound='" + sound + '\'' +
                ", vibrator=" + vibrator +
                ", led=" + led +
                ", media_type=" + mediaType +
                ", media_sub_type=" + mediaSubType +
                ", media_url='" + mediaUrl + '\'' +
                ", silent=" + silent +
                ", source='" + source + '\'' +
                '}';
    }
}
