/*
 * Plain data holders with public fields, all marked @Keep so their class and field names survive
 * code shrinking. AccountMergeItem pairs a host account (name, url, uid) with a slave account
 * (uid, url), and the nested classes wrap lists of owners, user entries and uids.
 */
package com.valdevan.faceim.loginmodel.account.bean;

import android.support.annotation.Keep;

import com.valdevan.faceim.service.im.user.User;

import java.util.List;

@Keep
public class AccountMergeItem {

    public String hostName;
    public String hostUrl;
    public long hostUid;

    public long slaveUid;
    public String slaveUrl;

    @Keep
    public static class AccountMergeOwner {

        public String nickname;

        /**
         * Unlike the primitive long uids in AccountMergeItem, this field is a boxed Long, so it
         * can be null.
         */
        public Long uid;

        public String slave_avt_url;

        public String avt_url;
    }

    @Keep
    public static class AccountMergeOwners {

        public List<AccountMergeOwner> owners;
    }

    @Keep
    public static class UserDist {
        public User user;
    }

    @Keep
    public static class UserDists {
        public List<UserDist> userdist;
    }

    @Keep
    public static class UidWrap {
        public List<Long> uids;
    }
}
