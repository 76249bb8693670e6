/*
 * Groups the payload classes that the game endpoints decode into inside HttpResponse. Each is a
 * public-field holder marked @Keep so code shrinking keeps its class and field names, which a
 * name-based JSON decoder depends on. Many action responses share SlaveHarvestChanged to report
 * the caller's and the slave's figures after the action. SlaveGlobal adds null-tolerant getters
 * over the global config block.
 */
package com.valdevan.faceim.slavegame.request;

import android.support.annotation.Keep;

import com.valdevan.faceim.slavegame.data.GoAwaySlaveInfo;
import com.valdevan.faceim.slavegame.data.SlaveSellingPrice;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SlaveNetCallBackBase {

    /**
     * Payload of user_profile and buy_slave_by_faceid: the user plus changed figures for the
     * caller (self_changed) and for the slave (slave_changed).
     */
    @Keep
    public class SlaveNetReqUserInfo {

        public SlaveUserInfo user;

        public SlaveHarvestChanged self_changed;
        public SlaveHarvestChanged slave_changed;
    }

    @Keep
    public class SlaveNetReqSlaveInfo {

        public SlaveUserInfo slave;
        public SlaveHarvestChanged self_changed;
        public SlaveHarvestChanged slave_changed;
        public int run_away_cost_ratio;
    }

    @Keep
    public class SlaveLists {

        public ArrayList<SlaveUserInfo> users;
        public ArrayList<GoAwaySlaveInfo> go_away_slaves;
        public int active_position_count;
        public int frnd_add;
    }

    @Keep
    public class SlaveWorkLists {

        public ArrayList<SlaveUserInfo.Work> list;
    }

    @Keep
    public class IncomeInfoCallBack {

        public SlaveNetCallBackBase.IncomeInfo income_info;
    }

    @Keep
    public class IncomeInfo {

        public long left_time;
        public int type;
    }

    @Keep
    public class SlaveSellingPriceLists {

        public ArrayList<SlaveSellingPrice> list;
    }

    @Keep
    public class BuySlave {

        public SlaveUserInfo user;
        public SlaveHarvestChanged self_changed;
        public SlaveHarvestChanged slave_changed;
    }

    /**
     * Returned by both free_slave and unlock_position, carrying only the caller's changed figures.
     */
    @Keep
    public class FreeSlave {

        public SlaveNetCallBackBase.SlaveHarvestChanged self_changed;
    }

    @Keep
    public class SlaveRunAway {

        public SlaveNetCallBackBase.SlaveHarvestChanged self_changed;
        public int result;
    }

    @Keep
    public class SlaveGlobal {

        public SlaveGlobalCallBack global;

        /**
         * Returns 0 when the global block is missing, so callers see no capacity instead of
         * hitting a NullPointerException.
         */
        public int getMaxSlaveCount() {
            if (global == null) {
                return 0;
            }
            return global.max_slave_count;
        }

        /**
         * Gives a fresh empty list only when global is null; otherwise it hands back the decoded
         * work_confs list itself, so changes made through it reach the stored config.
         */
        public List<SlaveUserInfo.WorkConf> getWorkConf() {
            if (global == null) {
                return new ArrayList<>();
            }
            return global.work_confs;
        }

        /**
         * Checks both global and its position_confs, so a missing block or a missing list each
         * yield a new empty list; otherwise the decoded list itself is returned.
         */
        public List<PositionConfs> getPositionConfigs() {
            if (global == null || global.position_confs == null) {
                return new ArrayList<>();
            }
            return global.position_confs;
        }
    }

    /**
     * Serves both as a decoded entry of position_confs and, in unlockPosition, as the request
     * body, so changing its fields affects what is read and what is sent.
     */
    @Keep
    public class PositionConfs {
        public int index;
        public int price;
        public boolean isShow = false;
    }

    @Keep
    public class SlaveGlobalCallBack {

        public int max_slave_count;
        public int run_away_cost_ratio;
        public int frnd_add;
        public long game_rank_client_refresh_time;
        public List<SlaveUserInfo.WorkConf> work_confs;
        public String fusion_uri;
        public String fusion_template_image_url;
        public String fusion_app_name;
        public List<SlaveUserInfo.SlavePositionConfig> slave_position_confs;
        public List<PositionConfs> position_confs;
    }

    @Keep
    public class SlaveHarvest {

        public SlaveNetCallBackBase.SlaveHarvestChanged self_changed;
        public SlaveNetCallBackBase.SlaveHarvestChanged slave_changed;
    }

    /**
     * Reports updated figures after harvest, purchase, work or release, for the caller and, where
     * present, the slave.
     */
    @Keep
    public class SlaveHarvestChanged {
        public int cash;
        public int price;
        public int property;
        public int frnd_added_cash;

        /**
         * Prints cash, price and property only; frnd_added_cash is left out of the text.
         */
        @Override
        public String toString() {
            return "SlaveHarvestChanged{" +
                    "cash=" + cash +
                    ", price=" + price +
                    ", property=" + property +
                    '}';
        }
    }

    @Keep
    public class FrndHarvestState {
        public int state;
    }

    /**
     * Payload of ranking_data: a bare list of integers in server order.
     */
    @Keep
    public class SlaveRankValue {
        public List<Integer> values;
    }
}
