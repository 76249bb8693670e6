/*
 * Defines the user record that serves both as a Room table row and as a Gson parse target. Room
 * names the table and columns after the class and field names, while SerializedName changes only
 * the JSON keys. For example, avtUrl is read from avt_url but stored in an avtUrl column.
 */
package com.valdevan.faceim.loginmodel.login.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity
public class UserInfo implements Serializable {

    /**
     * Delete and update in UserDao_Impl find rows by this key, and insert replaces any row that
     * already has it.
     */
    @PrimaryKey
    protected long uid;
    /**
     * Fields are protected so that LoginResponse.toString can read them; string fields may be null
     * and are then stored as SQL NULL.
     */
    protected String token;
    protected String nickname;
    protected String gender;
    @SerializedName("new_user")
    protected int newUser;
    @SerializedName("avt_url")
    protected String avtUrl;

    /**
     * The column keeps the field name bind_faceid, matching the getter and setter Room uses, while
     * the JSON key is need_bind_faceid.
     */
    @SerializedName("need_bind_faceid")
    protected int bind_faceid;

    @SerializedName("user_id")
    protected String userId;

    /**
     * Filled from the JSON key can_set_userid and stored in the isUserIdSetted column.
     */
    @SerializedName("can_set_userid")
    protected int isUserIdSetted;


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getAvtUrl() {
        return avtUrl;
    }

    public void setAvtUrl(String avtUrl) {
        this.avtUrl = avtUrl;
    }

    public int getBind_faceid() {
        return bind_faceid;
    }

    public void setBind_faceid(int bind_faceid) {
        this.bind_faceid = bind_faceid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsUserIdSetted() {
        return isUserIdSetted;
    }

    public void setIsUserIdSetted(int isUserIdSetted) {
        this.isUserIdSetted = isUserIdSetted;
    }


    @Override
    public String toString() {
        return "UserInfo{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", newUser=" + newUser +
                ", avtUrl='" + avtUrl + '\'' +
                ", bind_faceid=" + bind_faceid +
                ", userId='" + userId + '\'' +
                ", isUserIdSet=" + isUserIdSetted +
                '}';
    }

}
