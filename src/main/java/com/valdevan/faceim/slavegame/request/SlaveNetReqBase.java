/*
 * Defines the request objects that SlaveNetReqManager encodes into JSON bodies for the game
 * endpoints. Most requests extend SlaveBaseReq, which carries the target uid, and each adds at
 * most one field. The package-private ones can only be built inside this package.
 * BuySlaveByFaceidBean instead extends SlaveUserInfo and tags itself through the inherited type
 * field with its own constant.
 */
package com.valdevan.faceim.slavegame.request;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.List;

@Keep
public class SlaveNetReqBase {

    @Keep
    static class SlaveBaseReq {
        private long uid;

        SlaveBaseReq(long uid) {
            this.uid = uid;
        }
    }

    @Keep
    static class UpdateSlaveNickName extends SlaveBaseReq {
        private String alias;

        UpdateSlaveNickName(long uid, String alias) {
            super(uid);
            this.alias = alias;
        }
    }

    @Keep
    static class SlavePullUserInfoReq extends SlaveBaseReq {
        /**
         * getUserProfile sends TYPE_DETAIL.
         */
        public static final int TYPE_DETAIL = 0;
        public static final int TYPE_BASE = 1;

        private int type;

        SlavePullUserInfoReq(int type, long uid) {
            super(uid);
            this.type = type;
        }
    }

    @Keep
    static class SlaveDoWork extends SlaveBaseReq {
        private int work_type;

        SlaveDoWork(long uid, int work_type) {
            super(uid);
            this.work_type = work_type;
        }
    }

    @Keep
    static class SlavePullBuySlave extends SlaveBaseReq {
        private String nickname;

        SlavePullBuySlave(long uid, String nickname) {
            super(uid);
            this.nickname = nickname;
        }
    }

    /**
     * Shares its name with SlaveNetCallBackBase.SlaveLists but is a request: the uid list sent to
     * batch_get_shop_user.
     */
    @Keep
    static class SlaveLists {
        private List<Long> uids;

        public SlaveLists(List<Long> uids) {
            this.uids = uids;
        }
    }

    /**
     * Passed unchanged as the body for both ranking_data and query_frnd_harvest.
     */
    @Keep
    public static class SlaveRank {
        public String type;
        public List<Long> uids;
    }

    @Keep
    public static class SlaveRankState {
        public List<Integer> status;
    }

    @Keep
    public static class BuySlaveByFaceidBean extends SlaveUserInfo {

        public static final String BUY_SLAVE_BY_FACEID_TYPE = "buy_slave_by_faceid_type";

        public String avt_file_key;
        public String faceid;
        public String gender;
        public float lat;
        public float lng;

        public Bitmap tmpAvatar;

        /**
         * Sets the inherited type field to BUY_SLAVE_BY_FACEID_TYPE, so each instance is tagged
         * from creation.
         */
        public BuySlaveByFaceidBean() {
            this.type = BUY_SLAVE_BY_FACEID_TYPE;
        }

        /**
         * Copies six fields by reference, so the Bitmap is shared rather than duplicated; type and
         * any other inherited fields stay as they were, and a null argument throws
         * NullPointerException.
         */
        public void copy(BuySlaveByFaceidBean slaveRequestBean) {
            this.faceid = slaveRequestBean.faceid;
            this.lng = slaveRequestBean.lng;
            this.lat = slaveRequestBean.lat;
            this.gender = slaveRequestBean.gender;
            this.avt_file_key = slaveRequestBean.avt_file_key;
            this.tmpAvatar = slaveRequestBean.tmpAvatar;
        }
    }
}
