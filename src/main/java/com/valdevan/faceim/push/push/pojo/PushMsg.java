/*
 * Holds the msg section of a push payload as type, title, content, deep link and data strings.
 * PushData builds it when extra_str has a non-empty msg.
 */
package com.valdevan.faceim.push.push.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg {

    public String type;
    public String title;
    public String content;
    public String deepLink;
    public String data;

    /**
     * Missing keys become empty strings; invalid JSON is caught, leaving all fields null.
     */
    public PushMsg parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            type = jsonObject.optString("type");
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            deepLink = jsonObject.optString("deep_link");
            data = jsonObject.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public String toString() {
        return "PushMsg{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", deep_link='" + deepLink + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
