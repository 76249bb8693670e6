/*
 * Parses a push payload JSON string into flat public fields, then reads its extra_str value as a
 * second JSON object whose ctrl and msg strings go to PushExtra and PushMsg. parseJson fills the
 * receiver in place and returns it, so it can be chained after construction. toString renders the
 * payload only once both nested objects exist.
 */
package com.valdevan.faceim.push.push.pojo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushData {
    public String extraStr;

    public PushExtra pushExtra;
    public PushMsg pushMsg;

    public int id;
    public String openUrl;
    public boolean sound;
    public String text;
    public String title;
    public int useLed;
    public int passThrough;

    /**
     * Returns this unchanged for null or empty input; missing keys give an empty string, 0 or
     * false through the opt getters rather than throwing.
     */
    public PushData parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return this;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            extraStr = jsonObject.optString("extra_str");
            id = jsonObject.optInt("id");
            openUrl = jsonObject.optString("open_url");
            sound = jsonObject.optBoolean("sound");
            text = jsonObject.optString("text");
            title = jsonObject.optString("title");
            useLed = jsonObject.optInt("use_led");
            passThrough = jsonObject.optInt("pass_through");

            // Without extra_str, pushExtra and pushMsg stay null.
            if (TextUtils.isEmpty(extraStr)) {
                return this;
            }

            // If extra_str is not valid JSON this throws, leaving the top-level fields already set
            // but both nested objects null.
            JSONObject jsonObjectExtra = new JSONObject(extraStr);

            String ctrl = jsonObjectExtra.optString("ctrl");
            if (!TextUtils.isEmpty(ctrl)) {
                pushExtra = new PushExtra();
                pushExtra.parseJson(ctrl);
            }

            String msg = jsonObjectExtra.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                pushMsg = new PushMsg();
                pushMsg.parseJson(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public String toString() {
        // Gives an empty string when either nested object is missing, for example a payload whose
        // extra has no msg.
        if (pushMsg == null || pushExtra == null) {
            return "";
        } else {
            return "PushData{" +
                    "extra_str='" + extraStr + '\'' +
                    ", id=" + id +
                    ", open_url='" + openUrl + '\'' +
                    ", sound=" + sound +
                    ", text='" + text + '\'' +
                    ", title='" + title + '\'' +
                    ", use_led=" + useLed +
                    ", pass_through=" + passThrough +
                    ", pushExtra=" + pushExtra.toString() +
                    ", pushMsg=" + pushMsg.toString() +
                    '}';
        }
    }
}
