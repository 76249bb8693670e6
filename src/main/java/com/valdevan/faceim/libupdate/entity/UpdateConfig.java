package com.valdevan.faceim.libupdate.entity;

import android.support.annotation.Keep;

/**
 * An app update offer: cd holds what the upgrade dialog shows and downloads.
 */
@Keep
public class UpdateConfig {

    private Cd cd;

    public Cd getCd() {
        return cd;
    }

    @Keep
    public static class Cd {
        /**
         * 1 lets the user dismiss the offer; any other value makes the update forced.
         */
        private int warntype;
        private String downloadurl;
        private String md5apk;
        private String title;
        private String content;

        public int getWarntype() {
            return warntype;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getMd5apk() {
            return md5apk;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
