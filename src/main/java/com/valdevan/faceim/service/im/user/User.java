/*
 * Holds a user's profile as both a Room table row and a Gson-mapped JSON object, with
 * @SerializedName bridging field names to JSON keys. Plain setters always overwrite a field. Each
 * set...Check setter writes only when the value differs and returns whether it changed, so a
 * caller can tell whether a refresh altered anything. copy builds a detached User holding the
 * seven fields the main constructor takes.
 */
package com.valdevan.faceim.service.im.user;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * table for storing user info
 */
@Entity
public class User {

    /**
     * uid is the Room primary key; no autoGenerate is set, so callers must supply it.
     */
    @PrimaryKey
    protected long uid;

    @ColumnInfo
    protected String token;

    @SerializedName("nickname")
    @ColumnInfo
    protected String nickName;

    @ColumnInfo
    protected String gender;

    @SerializedName("new_user")
    @ColumnInfo
    protected int newUser;

    @SerializedName("avt_url")
    @ColumnInfo
    protected String avtUrl;

    @SerializedName("bind_faceid")
    @ColumnInfo
    protected int bindFaceid;

    @SerializedName("user_id")
    protected String userId;

    @SerializedName("can_set_userid")
    protected int isUserIdSet;

    @Ignore
    public User(long uid, String token, String nickName, String gender, int newUser, String avtUrl, int bindFaceid) {
        this.uid = uid;
        this.token = token;
        this.nickName = nickName;
        this.gender = gender;
        this.newUser = newUser;
        this.avtUrl = avtUrl;
        this.bindFaceid = bindFaceid;
    }

    public User() {

    }

    /**
     * Copies field by field into a new User: userId and isUserIdSet are not carried over, and when
     * called on a RequestUser the result is still a plain User without the request fields.
     */
    public User copy() {
        User ret = new User();
        ret.uid = uid;
        ret.token = token;
        ret.nickName = nickName;
        ret.gender = gender;
        ret.newUser = newUser;
        ret.avtUrl = avtUrl;
        ret.bindFaceid = bindFaceid;
        return ret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so the field is written and true returned only
     * on a real change. For example, with userId "a", passing "a" returns false, while passing "b"
     * stores it and returns true; null to null returns false.
     */
    public boolean setUserIdCheck(String userId) {
        if(TextUtils.equals(this.userId, userId)) {
            return false;
        } else {
            this.userId = userId;
            return true;
        }
    }

    /**
     * Returns the raw int flag, not a boolean.
     */
    public int isUserIdSet() {
        return isUserIdSet;
    }
    public void setIsUserIdSet(int isUserIdSet) {
        this.isUserIdSet = isUserIdSet;
    }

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean setNickNameCheck(String nickName) {
        if(TextUtils.equals(this.nickName, nickName)) {
            return false;
        } else {
            this.nickName = nickName;
            return true;
        }

    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean setGenderCheck(String gender) {
        if (TextUtils.equals(this.gender, gender)) {
            return false;
        } else {
            this.gender = gender;
            return true;
        }
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    /**
     * Int variant of the check setters, comparing with ==: 0 to 0 returns false, while 0 to 1
     * stores 1 and returns true.
     */
    public boolean setNewUserCheck(int newUser) {
        if(this.newUser == newUser) {
            return false;
        } else {
            this.newUser = newUser;
            return true;
        }
    }

    public String getAvtUrl() {
        return avtUrl;
    }

    public void setAvtUrl(String avtUrl) {
        this.avtUrl = avtUrl;
    }

    public boolean setAvtUrlCheck(String avtUrl) {
        if (TextUtils.equals(this.avtUrl, avtUrl)) {
            return false;
        } else {
            this.avtUrl = avtUrl;
            return true;
        }
    }

    public int getBindFaceid() {
        return bindFaceid;
    }

    public void setBindFaceid(int bindFaceid) {
        this.bindFaceid = bindFaceid;
    }

    public boolean setBindFaceidCheck(int bindFaceid) {
        if(this.bindFaceid == bindFaceid) {
            return false;
        } else {
            this.bindFaceid = bindFaceid;
            return true;
        }
    }

    /**
     * userId and isUserIdSet are not printed, while the token is.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", nickname='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", newUser=" + newUser +
                ", avtUrl='" + avtUrl + '\'' +
                ", bindFaceid=" + bindFaceid +
                '}';
    }
}
