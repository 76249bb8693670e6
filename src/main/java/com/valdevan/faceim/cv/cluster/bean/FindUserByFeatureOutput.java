/*
 * Gson target for the user lookup response: fs_result holds one entry per index, and each entry
 * lists candidate users with a float distance. The fields are public and non-final so Gson can
 * fill them.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindUserByFeatureOutput {
    @SerializedName("fs_result")
    public List<UserDistList> userDistList;

    public static class UserDistList{
        @SerializedName("index")
        public int index;
        @SerializedName("userdist")
        public List<UserDist> userdist;
    }

    public static class UserDist{
        @SerializedName("user")
        public UserInfo user;
        @SerializedName("dist")
        public float dist;
    }

    /**
     * Per-user data returned with each match: uid, gender, avatar URL, a new_user integer, a token
     * and a nickname.
     */
    public static class UserInfo{

        @SerializedName("uid")
        public long uid;
        @SerializedName("gender")
        public String gender;
        @SerializedName("avt_url")
        public String avt_url;
        @SerializedName("new_user")
        public int newUser;
        @SerializedName("token")
        public String token;
        @SerializedName("nickname")
        public String nickname;

    }
}
