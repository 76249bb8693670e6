/*
 * Holds the parsed login reply. It inherits every UserInfo field along with that class's JSON key
 * mappings, and adds the user_flag object as a nested Config. Gson fills fields by reflection,
 * matching JSON keys to SerializedName values or else to field names, and the Keep annotations
 * stop code shrinking from renaming or removing these classes. Only the inherited UserInfo part
 * can be passed to UserDao; config has no column and is not stored.
 */
package com.valdevan.faceim.loginmodel.login.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valdevan.faceim.service.settings.entity.PolicyConfig;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;

@Keep
public class LoginResponse extends UserInfo {

    /**
     * Stays null when the reply has no user_flag key.
     */
    @SerializedName("user_flag")
    private Config config;

    public Config getConfig() {
        return this.config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Reads UserInfo's protected fields directly, so a field renamed there must be renamed
        // here too; isUserIdSet labels the inherited isUserIdSetted value, not the one in
        // Config.Other.
        return "LoginResponse{" +
                "config=" + config +
                ", uid=" + uid +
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

    /**
     * Maps the user_flag object. It has no SerializedName annotations, so its JSON keys are the
     * field names remind, privacy and other, and any absent key leaves its field null.
     */
    @Keep
    public static class Config {
        private RecommendConfig remind;
        private PolicyConfig privacy;
        private Other other;

        public RecommendConfig getRemind() {
            return remind;
        }

        public void setRemind(RecommendConfig remind) {
            this.remind = remind;
        }

        public PolicyConfig getPrivacy() {
            return privacy;
        }

        public void setPrivacy(PolicyConfig privacy) {
            this.privacy = privacy;
        }

        public Other getOther() {
            return other;
        }

        public void setOther(Other other) {
            this.other = other;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "remind=" + remind +
                    ", privacy=" + privacy +
                    ", other=" + other +
                    '}';
        }

        /**
         * Gson matches JSON keys to field names, so this value is read from slave_game even though
         * its accessors are named SlaveGame.
         */
        public static class RemindBean {
            private int remindItem1;
            private int remindItem2;
            private int remindItem3;
            private int slave_game;

            public int getRemindItem1() {
                return remindItem1;
            }

            public void setRemindItem1(int remindItem1) {
                this.remindItem1 = remindItem1;
            }

            public int getRemindItem2() {
                return remindItem2;
            }

            public void setRemindItem2(int remindItem2) {
                this.remindItem2 = remindItem2;
            }

            public int getRemindItem3() {
                return remindItem3;
            }

            public void setRemindItem3(int remindItem3) {
                this.remindItem3 = remindItem3;
            }

            public int getSlaveGame() {
                return slave_game;
            }

            public void setSlaveGame(int slave_game) {
                this.slave_game = slave_game;
            }
        }

        /**
         * Five plain int fields; when Gson fills this class, any key missing from the JSON leaves
         * its value at 0.
         */
        public static class PrivacyBean {
            private int privacyItem1;
            private int privacyItem2;
            private int privacyItem3;
            private int privacyItem4;
            private int privacyItem5;

            public int getPrivacyItem1() {
                return privacyItem1;
            }

            public void setPrivacyItem1(int privacyItem1) {
                this.privacyItem1 = privacyItem1;
            }

            public int getPrivacyItem2() {
                return privacyItem2;
            }

            public void setPrivacyItem2(int privacyItem2) {
                this.privacyItem2 = privacyItem2;
            }

            public int getPrivacyItem3() {
                return privacyItem3;
            }

            public void setPrivacyItem3(int privacyItem3) {
                this.privacyItem3 = privacyItem3;
            }

            public int getPrivacyItem4() {
                return privacyItem4;
            }

            public void setPrivacyItem4(int privacyItem4) {
                this.privacyItem4 = privacyItem4;
            }

            public int getPrivacyItem5() {
                return privacyItem5;
            }

            public void setPrivacyItem5(int privacyItem5) {
                this.privacyItem5 = privacyItem5;
            }
        }

        /**
         * Kept by name like its enclosing classes, since Gson creates it reflectively from the
         * other key.
         */
        @Keep
        public static class Other {

            /**
             * Filled from userid_is_setted, a different key from the can_set_userid key that fills
             * UserInfo's isUserIdSetted, so the two values are parsed independently.
             */
            @SerializedName("userid_is_setted")
            private int isUserIdSetted;

            public int getIsUserIdSetted() {
                return isUserIdSetted;
            }

            public void setIsUserIdSetted(int isUserIdSetted) {
                this.isUserIdSetted = isUserIdSetted;
            }

            @Override
            public String toString() {
                return "Other{" +
                        "isUserIdSet=" + isUserIdSetted +
                        '}';
            }
        }
    }
}
