/*
 * Models one player of the slave game as four parts: the Base profile, the Game economy, the Owner
 * account and the current Work, plus local face media and work configurations. The query methods
 * read these parts, and for login checks and work lookups they also read the shared
 * SlaveGameContext singleton. Instances come from the User or SlaveEntity constructors, from
 * createSlaveInfo, or from the no-argument constructor with fields filled in later. copy merges
 * another instance into this one, part by part.
 */
package com.valdevan.faceim.slavegame.data;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.database.SlaveEntity;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SlaveUserInfo {
    private static final String TAG = "SlaveUserInfo";
    /**
     * Default value of type; the extend section lets a caller tag an instance with another kind.
     */
    public static final String SLAVE_USER_INFO_BASE_TYPE = "slave_user_info_base_type";
    //extend section start
    public String type = SLAVE_USER_INFO_BASE_TYPE;

    /**
     * 0 unless createSlaveInfo is given another card type.
     */
    public int slaveCardType = 0;

    //extend section end

    public Base base;

    @Keep
    public class Base {
        /**
         * getNickName prefers this over nickname whenever it is non-empty.
         */
        public String alias;

        public String avt_url;
        public long uid;
        public String nickname;//这里的注册昵称不能用，不是真实的的，应该用 alias
        public String coverUrl;

        public String gender;


        /**
         * A null source is ignored; otherwise every profile field is overwritten, nulls included.
         */
        public void copy(Base base) {
            if (base == null) {
                return;
            }
            uid = base.uid;
            alias = base.alias;
            nickname = base.nickname;
            avt_url = base.avt_url;
            coverUrl = base.coverUrl;
            gender = base.gender;
        }


    }

    public Game game;

    @Keep
    public class Game {
        public long owner_uid;
        public String ownerName;
        public int price;
        public String cash;
        public String property;
        public String slave_count;
        public int active_position_count;
        public int is_free;
        public int flag;

        /**
         * true when is_free is 0. Owner-based isFree instead tests owner.is_free == 1.
         */
        public boolean isGameFree() {
            return is_free == 0;//0 自由
        }


        /**
         * active_position_count and flag are not copied, so they keep this object's values.
         */
        public void copy(Game game) {
            if (game == null) {
                return;
            }
            owner_uid = game.owner_uid;
            price = game.price;
            cash = game.cash;
            property = game.property;
            slave_count = game.slave_count;
            is_free = game.is_free;
            ownerName = game.ownerName;
        }

        /**
         * Scales price by the global per-mille ratio and truncates to int: a ratio of 200 and a
         * price of 1500 give 0.2 × 1500 = 300.
         */
        public int costRunAway() {//逃跑成本
            float run_away_cost_ratio = SlaveGameContext.getInstance().getSlaveGlobal().global.run_away_cost_ratio;
            return (int) ((run_away_cost_ratio / 1000.0f) * price);
        }
    }

    public Owner owner;

    @Keep
    public class Owner {
        public long uid;
        public int is_free;
        public String nickname;

        /**
         * A null source is ignored; otherwise uid, is_free and nickname are overwritten.
         */
        public void copy(Owner owner) {
            if (owner == null) {
                return;
            }
            is_free = owner.is_free;
            uid = owner.uid;
            nickname = owner.nickname;
        }
    }//老板的信息 老板的账户

    /**
     * -1 by default, so neither isRunAwayType (0) nor isRobedSType (1) holds.
     */
    public int go_away_type = -1;//逃跑的时候用的
    public long protect_left_time = -1;


    @Keep
    public class Work {
        public String work_image;
        public String work_title;
        public String tips;
        public String animation_resource;
        public int id;
        public int can_steal;
        public int steal_limit;
        public int status;

        /**
         * With the defaults status 0 and left_time -1, completionOfJobs returns true and
         * workingState returns false.
         */
        public long left_time = -1;
        public int type;

        /**
         * Copies only status, tips, left_time, type and work_title; id, can_steal, steal_limit,
         * images and animation keep this object's values.
         */
        public void copy(Work work) {
            if (work == null) {
                return;
            }
            status = work.status;
            tips = work.tips;
            left_time = work.left_time;
            type = work.type;
            work_title = work.work_title;
        }
    }

    public Work work;

    /**
     * Fills uid, avatar and nickname from the IM user; the other three parts start with default
     * values.
     */
    public SlaveUserInfo(User user) {
        base = new Base();
        base.uid = user.getUid();
        base.avt_url = user.getAvtUrl();
        base.nickname = user.getNickName();

        game = new Game();
        owner = new Owner();
        work = new Work();
    }

    /**
     * Fills uid, avatar and nickname from the stored row; alias and gender stay null.
     */
    public SlaveUserInfo(SlaveEntity slaveEntity) {
        base = new Base();
        base.uid = slaveEntity.uid;
        base.avt_url = slaveEntity.avt_url;
        base.nickname = slaveEntity.nickname;
        game = new Game();
        owner = new Owner();
        work = new Work();
    }

    public boolean isRunAwayType() {
        return go_away_type == 0;
    }

    public boolean isRobedSType() {
        return go_away_type == 1;
    }

    /**
     * true when there is no wrapper or the wrapper holds null.
     */
    public boolean isMediaInfoEmpty() {
        if (mediaInfoWrap == null) {
            return true;
        }
        return mediaInfoWrap.personMediaInfo == null;
    }

    @Expose(deserialize = false, serialize = false)
    public PersonMediaInfoWrap mediaInfoWrap;

    /**
     * 返回 WorkConf
     *
     * @param id id
     * @return WorkConf
     */
    public WorkConf getWorkConf(int id) {
        // Returns the first global WorkConf whose id matches, or null when the global config is
        // missing or no entry matches.
        SlaveNetCallBackBase.SlaveGlobal slaveGlobal = SlaveGameContext.getInstance().getSlaveGlobal();
        if (work_conf_ids == null || slaveGlobal == null || slaveGlobal.global == null) {
            return null;
        }
        List<WorkConf> workConfList = slaveGlobal.getWorkConf();
        for (WorkConf workConf : workConfList) {
            if (workConf.id == id) {
                return workConf;
            }
        }
        return null;
    }

    /**
     * First case: this user belongs to the login account, the work has just finished and is an
     * earning type, so the owner can collect. Otherwise the result is true only when can_steal is
     * 1, steal_limit is not 1 and this user is not the login account.
     */
    public boolean canCollect() {
        boolean res = false;
        if (game == null) {
            return res;
        }
        if (isLoginAccountSlave() && completionOfJobs() && isEarningType()) {
            return true;
        }
        boolean steal_limit = false;
        boolean can_steal = false;
        if (work != null) {
            steal_limit = work.steal_limit == 1;
            can_steal = work.can_steal == 1;
        }
        boolean loginAccount = isLoginAccount();
        if (!steal_limit && can_steal) {
            if (!loginAccount) {
                res = true;
            }
        }
        return res;
    }

    /**
     * true when the login uid equals either game.owner_uid or owner.uid; a missing part counts as
     * no match.
     */
    public boolean isLoginAccountSlave() {
        boolean myceo = false;
        if (game != null) {
            myceo = game.owner_uid == SlaveGameContext.getInstance().getLoginUid();
        }
        boolean myslave = false;
        if (owner != null) {
            myslave = owner.uid == SlaveGameContext.getInstance().getLoginUid();
        }
        return myceo || myslave;
    }

    /**
     * uid 0 is neither temporary nor registered.
     */
    public boolean isTemporaryAccount() {
        return base.uid < 0;
    }

    public boolean isRegister() {
        return base.uid > 0;
    }

    public boolean isEmpty() {
        return base == null && game == null && work == null && owner == null && work_confs != null;
    }

    /**
     * false when owner is null; otherwise true only for is_free == 1.
     */
    public boolean isFree() {
        boolean res = false;
        if (owner == null) {
            return res;
        }
        return owner.is_free == 1;
    }

    /**
     * -1 when no media info is attached.
     */
    public long getMediaPersonId() {
        if (mediaInfoWrap != null && mediaInfoWrap.personMediaInfo != null) {
            return mediaInfoWrap.personMediaInfo.personId;
        }
        return -1;
    }

    public SlaveNetCallBackBase.PositionConfs positionConf;

    @Keep
    public class WorkConf {

        public int id;//对应全局的一个id
        public String title;
        public String work_image;
        public String animation_resource;

        public long work_time;
        public int price_ratio;
        public int fusion_template_id;  //多人融图Id
        public int type;


    }

    @Keep
    public class SlavePositionConfig {
        public int index;

        public int price;
    }

    /**
     * Starts empty; copy replaces it with the source's list object, so both instances then share
     * one list.
     */
    public List<Integer> work_conf_ids = new ArrayList<>();//工作id

    public List<WorkConf> work_confs = new ArrayList<>();//工作配置 里面存放的是所有的工作类型

    /**
     * Empty string when no media info is attached.
     */
    public String getMediaPersonPath() {
        if (mediaInfoWrap != null && mediaInfoWrap.personMediaInfo != null) {
            return mediaInfoWrap.personMediaInfo.path;
        }
        return "";
    }

    /**
     * 0 when base is null, so 0 means no profile here.
     */
    public long getUid() {
        if (base == null) {
            return 0;
        }
        return base.uid;
    }

    public long getPersonMediaInfoUid() {
        if (mediaInfoWrap != null && mediaInfoWrap.personMediaInfo != null) {
            return mediaInfoWrap.personMediaInfo.getUid();
        }
        return -1;
    }


    /**
     * Base, Owner, Work and Game are inner classes, so each needs an enclosing instance; each one
     * here is created through a new, separate SlaveUserInfo.
     */
    public static SlaveUserInfo createSlaveInfo(int slaveCardType) {
        SlaveUserInfo slaveUserInfo = new SlaveUserInfo();
        slaveUserInfo.slaveCardType = slaveCardType;
        slaveUserInfo.base = new SlaveUserInfo().new Base();
        slaveUserInfo.owner = new SlaveUserInfo().new Owner();
        slaveUserInfo.work = new SlaveUserInfo().new Work();
        slaveUserInfo.game = new SlaveUserInfo().new Game();
        return slaveUserInfo;

    }

    /**
     * Card type 0 plus a default media wrapper, so isMediaInfoEmpty returns false from the start.
     */
    public static SlaveUserInfo createSlaveInfoLocal() {
        SlaveUserInfo slaveUserInfo = createSlaveInfo(0);
        slaveUserInfo.mediaInfoWrap = new PersonMediaInfoWrap();
        return slaveUserInfo;
    }

    /**
     * Reads base directly, so base must be non-null; logs the alias and uid before comparing the
     * uid with the login uid.
     */
    public boolean isLoginAccount() {
        Log.d(TAG, "this.base.name = %s ,this.base.uid = %d", base.alias, Long.valueOf(base.uid));
        return base.uid == SlaveGameContext.getInstance().getLoginUid();
    }

    public SlaveUserInfo() {
    }


    /**
     * An owner uid of 0 or below means no owner.
     */
    public boolean isSlave() {
        return owner != null && owner.uid > 0;
    }

    /**
     * userInfo must be non-null. Missing parts are created first, so each part copy always has a
     * target; a null source part leaves the target part unchanged.
     */
    public void copy(SlaveUserInfo userInfo) {
        if (owner == null) {
            owner = new Owner();
        }
        owner.copy(userInfo.owner);
        if (game == null) {
            game = new Game();
        }
        game.copy(userInfo.game);
        if (base == null) {
            base = new Base();
        }
        base.copy(userInfo.base);
        if (work == null) {
            work = new Work();
        }
        work.copy(userInfo.work);

        if (mediaInfoWrap == null) {
            mediaInfoWrap = new PersonMediaInfoWrap();
        }
        // Shares the source's PersonMediaInfo object rather than cloning it; a source without a
        // wrapper leaves this media unchanged.
        if (userInfo.mediaInfoWrap != null) {
            mediaInfoWrap.setPersonMediaInfo(userInfo.mediaInfoWrap.personMediaInfo);
        }
        if (userInfo.work_confs != null) {
            this.work_confs = userInfo.work_confs;
        }
        if (userInfo.work_conf_ids != null) {
            this.work_conf_ids = userInfo.work_conf_ids;
        }
    }

    /**
     * "M" and "U" give the male pronoun; any other value, null included, gives the female one.
     */
    public String getSex() {
        if (TextUtils.equals(base.gender, "U") || TextUtils.equals(base.gender, "M")) {
            return "他";
        }
        return "她";
    }

    /**
     * Asks the IM relation service whether base.uid is a friend; base must be non-null.
     */
    public boolean isFriend() {
        return ImService.getInstance().getRelationService().isFriend(base.uid);
    }

    /**
     * Order: no base, or a nickname equal to the uid (uid 42 with nickname "42"), gives the fixed
     * fallback; then a non-empty alias, then a non-empty nickname, then the fallback again.
     */
    public String getNickName() {
        if (base == null) {
            return "未注册";
        }
        if (TextUtils.equals(base.nickname, String.valueOf(base.uid))) {
            return "未注册";
        }
        if (!TextUtils.isEmpty(base.alias)) {
            return base.alias;
        }
        if (!TextUtils.isEmpty(base.nickname)) {
            return base.nickname;
        }
        return "未注册";
    }

    /**
     * A null work counts as normal; otherwise it needs status 1 with left_time exactly 0.
     */
    public boolean normalState() {
        if (work == null) {
            return true;
        }
        return work.status == 1 && work.left_time == 0;
    }

    /**
     * Status 0 with time still left; status 0 with left_time ≤ 0 is completionOfJobs instead.
     */
    public boolean workingState() {
        if (work == null) {
            return false;
        }
        return work.status == 0 && work.left_time > 0;
    }

    public boolean completionOfJobs() {//刚完成工作
        if (work == null) {
            return false;
        }
        return work.status == 0 && work.left_time <= 0;
    }

    public int getPrice() {
        if (game == null) {
            return 0;
        }
        return game.price;
    }

    public List<WorkConf> getWorkConfigLists() {
        return work_confs;
    }

    /**
     * A positive work.type decides directly (1 means earning). When the type is 0 or below, the
     * type of the global WorkConf matching work.id decides; no match gives false.
     */
    public boolean isEarningType() {
        if (work == null) {
            return false;
        }
        if (work.type > 0) {
            return work.type == 1;
        }
        if (SlaveGameContext.getInstance().getSlaveGlobal() == null) {
            return false;
        }
        List<WorkConf> workConfList = SlaveGameContext.getInstance().getSlaveGlobal().getWorkConf();
        for (WorkConf workConf : workConfList) {
            if (workConf.id == work.id) {
                return workConf.type == 1;
            }
        }
        return false;
    }


}
