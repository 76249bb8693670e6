/*
 * Holds the fields of one notification and turns them into the nested JSON the push layer takes.
 * toJson builds three levels: the outer object carries id and, under extra_str, an object whose
 * ctrl entry holds the display fields and whose msg entry holds type, title, content, deep_link
 * and data.
 */
package com.valdevan.faceim.service.push;

import com.valdevan.faceim.service.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OutPushArgument {
    private static final String TAG = "OutPushArgument";

    public String id;
    public String text;
    public String imageUrl;
    public String openUrl;
    public String title;
    private String msg;

    public String useLed;
    public boolean sound;
    public String useVibrator;
    public String mediaType;
    public String msgType;
    public String imageType;

    public JSONObject toJson() {
        JSONObject pushContent = new JSONObject();

        JSONObject extra = new JSONObject();

        JSONObject header = new JSONObject();

        // header and extra are attached before they are filled; JSONObject keeps the object
        // itself, so later puts still show in the result, and a null field leaves its key out.
        try {
            pushContent.put("extra_str", header);
            pushContent.put("id", id);

            header.put("ctrl", extra);

            extra.put("text", text);
            extra.put("media_url", imageUrl);
            extra.put("id", id);
            extra.put("led", useLed);
            // The boolean is written as a number, 1 when on and 0 when off.
            extra.put("sound", sound ? 1 : 0);
            extra.put("vibrator", useVibrator);
            extra.put("media_type", mediaType);
            extra.put("msg_type", msgType);
            extra.put("media_sub_type", imageType);
            extra.put("open_url", openUrl);

            JSONObject msg = new JSONObject();
            msg.put("type", msgType);
            msg.put("title", title);
            msg.put("content", text);
            msg.put("deep_link", openUrl);
            msg.put("data", text);
            // The msg object is also kept as a string in the private field.
            this.msg = msg.toString();
            header.put("msg", msg);

            Log.d(TAG, "inner push content = " + header.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a JSONException the partly built object is still returned.
        return pushContent;
    }

}
