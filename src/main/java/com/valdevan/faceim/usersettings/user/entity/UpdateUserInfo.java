/*
 * A user record that Gson fills by reflection and exposes only through getters; @Keep stops
 * shrinking tools from renaming the fields Gson writes to.
 */
package com.valdevan.faceim.usersettings.user.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One user of base/v1/user_profiles.
 */
@Keep
public class UpdateUserInfo {
    private long uid;
    private String nickname;
    /**
     * The JSON keys avt_url and user_id map onto these fields; the other fields use their own
     * names as keys.
     */
    @SerializedName("avt_url")
    private String avtUrl;
    @SerializedName("user_id")
    private String userId;
    private String gender;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvtUrl() {
        return avtUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }
}
