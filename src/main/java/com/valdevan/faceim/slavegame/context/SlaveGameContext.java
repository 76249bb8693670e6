/*
 * Process-wide singleton holding the logged-in player's game session: a per-uid database, cash,
 * price and rank values, and tables that turn server error codes and event codes into display
 * text. initialize stores the context, opens the database, registers the socket listener, fills
 * the tables and starts the global config request, which this class delegates to SlaveDataManager
 * along with listener handling. reset clears session fields, the config and the database, while
 * the message tables and context remain. The guide flag and price rank live in shared preferences
 * keyed by the login uid, so they outlive reset.
 */
package com.valdevan.faceim.slavegame.context;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.valdevan.faceim.service.game.ISlaveNotifyChangeListener;
import com.valdevan.faceim.service.game.ISlaveService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.slavegame.database.SlaveDatabase;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;

/**
 * Process-wide game state for the logged-in player. Most of it is cleared by reset().
 */
public class SlaveGameContext implements ISlaveService {
    private static final String TAG = "SlaveGameContext";
    /**
     * Written by reset into loginUid and currentPrice; getLoginUid treats it as unset because it
     * is not positive.
     */
    public static final int UNKNOWN = -1;


    private SlaveDatabase database;
    private static SlaveGameContext instance;
    public static SlaveGameContext getInstance() {
        return instance;
    }

    static {
        // Built eagerly, but nothing works until initialize supplies a context.
        instance = new SlaveGameContext();
    }

    private Context mContext;
    private long loginUid;
    /**
     * cash and activePositionCount are not touched by reset and keep their last values across
     * accounts.
     */
    private String cash;
    private int activePositionCount;
    /**
     * Code 0 is the fallback entry used by getErrorMessage for unknown codes.
     */
    private SimpleArrayMap<Integer, String> errorMessages = new SimpleArrayMap<>();
    /**
     * Templates where each $$ marks a slot in the message text.
     */
    private SimpleArrayMap<Integer, String> eventMessages = new SimpleArrayMap<Integer, String>();
    private long currentPrice;
    private int priceRankNumber;
    // The uid of the shown player's owner, kept apart from loginUid (the logged-in player).
    private long masterUid;


    public SlaveDatabase getDatabase() {
        // Reopens lazily after reset nulls the field, using whatever getLoginUid returns at that
        // moment.
        if(database == null) {
            database = SlaveDatabase.createInstance(getLoginUid(), mContext);
            return database;
        }
        return database;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    private void init(long uid, Context applicationContext) {
        mContext = applicationContext;

        // The database uses the uid passed in here. loginUid itself is still resolved lazily by
        // getLoginUid().
        database = SlaveDatabase.createInstance(uid, mContext);

        // Registers the socket listener once per call, so it repeats on each initialize.
        GameNotifyDataService.getInstance().registerSocketListener();

        // Must stay present, since getErrorMessage falls back to this entry.
        errorMessages.put(0, "网络错误");
        errorMessages.put(12502, "你拥有的佣人数量已达上限");
        errorMessages.put(12503, "你当前拥有的金币数量不足以购买ta");
        errorMessages.put(12505, "ta正处于逃跑后的1天保护期内，不可以购买");
        errorMessages.put(12507, "今天购买佣人数量已达上限");
        errorMessages.put(12508, "ta今天已经被买卖很多次了，明天再来吧");
        errorMessages.put(12551, "佣人正在干活");
        errorMessages.put(1104, "对方已经关闭佣人游戏");
        errorMessages.put(12902, "你不是ta的好友，不能收取ta的佣人收益哦");
        errorMessages.put(1010, "ta还没有同意你的好友申请，不可以偷取");
        errorMessages.put(13061, "给ta留点东西吧");
        errorMessages.put(12514, "不可以将自己主人变为佣人");
        errorMessages.put(12501, "佣人正在干活，不可购买");
        errorMessages.put(13062, "没有偷到任何东西");
        errorMessages.put(1105, "金币不足，是否找好友求助");
        errorMessages.put(1107, "对方拒绝接受你的好友申请");
        errorMessages.put(1100, "ta被你添加进了黑名单，请先移除");
        errorMessages.put(1100, "ta被你添加进了黑名单，请先移除");
        errorMessages.put(13104, "你当前拥有的金币数量不足以解锁位置");

        eventMessages.put(-1001, "你购买了$$，花费了$$金币");
        eventMessages.put(1000, "$$在$$期间，替你赚了$$金币，其中好友加成部分为$$金币");
        eventMessages.put(-1002, "你让$$去$$$$，替你赚钱");
        eventMessages.put(1001, "你把$$释放了，损失了$$金币");
        eventMessages.put(-1003, "你用$$惩罚$$，导致ta身价降低$$金币");
        eventMessages.put(1002, "你在替$$期间$$期间，获得了$$金币");
        eventMessages.put(-1004, "你花费$$金币试图从$$手中逃走，但是失败了");
        eventMessages.put(-1005, "你花费$$金币从$$手中成功逃走了，恢复自由身");
        eventMessages.put(-1006, "你已经拥有了10个佣人，将不再是任何人的佣人");
        eventMessages.put(-1007, "你录制了一段视频成功分享给好友，获得$$金币");
        eventMessages.put(-1008, "你要请了以为QQ/微信好友，获得$$金币");
        eventMessages.put(-1009, "你使用了一次人脸表情包功能，获得$$金币");
        eventMessages.put(12524, "你当前拥有的金币数量不足以购买ta");

        // Starts the config fetch only after the context and tables are set up, passing the
        // application context.
        SlaveDataManager.getInstance().requestGlobalConfig(mContext.getApplicationContext());
    }

    public int getActivePositionCount() {
        return this.activePositionCount;
    }

    public void setActivePositionCount(int count) {
        this.activePositionCount = count;
    }

    public String getCash() {
        return this.cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public boolean isSelf(long uid) {
        // Goes through getLoginUid, so a cached uid is used and an unset one is looked up first.
        return uid == getInstance().getLoginUid();
    }

    public long getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(long price) {
        this.currentPrice = price;
    }

    public long getLoginUid() {
        // Only positive values are cached. After reset sets -1, the next call asks the login
        // service again; with no current user it returns 0 before any login or -1 after reset.
        if (loginUid > 0) {
            return loginUid;
        }
        if(LoginApiService.getInstance().getCurrentUser() != null){
            loginUid = LoginApiService.getInstance().getCurrentUser().getUid();
        }
        return loginUid;
    }

    public void setMasterUid(long uid) {
        this.masterUid = uid;
    }

    public long getMasterUid() {
        return masterUid;
    }

    /**
     * The logged-in player who has not seen the game's guide yet.
     */
    public boolean isNewPlayer(long uid) {
        // uid > 0 rules out unset values. For uid 42 the flag key is the prefix plus 42 and
        // defaults to false, so a player who has not seen the guide counts as new.
        return uid > 0 && isSelf(uid)
                && !SharedPreferencesService.getInstance().getBoolean("slave_game_guide_shown" + uid, false);
    }

    public void setGuideShown() {
        SharedPreferencesService.getInstance().putBoolean("slave_game_guide_shown" + getLoginUid(), true);
    }

    public String getEventMessage(int event) {
        // Returns null for an event with no template; unlike errors, there is no fallback.
        return eventMessages.get(event);
    }

    public String getErrorMessage(int code) {
        String msg = errorMessages.get(code);
        // An unknown or empty code, e.g. 99999, falls back to the text stored under code 0.
        if (TextUtils.isEmpty(msg)) {
            msg = errorMessages.get(0);
        }
        return msg;
    }

    public void requestGlobalConfig(Context context) {
        SlaveDataManager.getInstance().requestGlobalConfig(context);
    }

    public void addGlobalConfigListener(SlaveContextContract.OnSlaveGlobalConfigListener listener) {
        SlaveDataManager.getInstance().addListener(listener);
    }

    public void removeGlobalConfigListener(SlaveContextContract.OnSlaveGlobalConfigListener listener) {
        SlaveDataManager.getInstance().removeListener(listener);
    }

    public SlaveNetCallBackBase.SlaveGlobal getSlaveGlobal(){
        return SlaveDataManager.getInstance().getSlaveGlobal();
    }

    @Override
    public void initialize(Context context, long uid) {
        // Argument order differs from init, which takes uid first.
        init(uid, context);
    }

    @Override
    public void reset() {
        //清除数据对象，不需要保存的在此清除
        this.loginUid = UNKNOWN;
        this.currentPrice = UNKNOWN;
        this.masterUid = 0;
        this.priceRankNumber = 0;
        //清除上下文所用到的manager
        SlaveDataManager manager = SlaveDataManager.getInstance();
        if (manager != null) {
            manager.clearGlobal();
        }

        // Clears through the database class's own instance, and the field is nulled so getDatabase
        // opens a new one for the next uid.
        SlaveDatabase database = SlaveDatabase.getInstance();
        if (database != null) {
            database.clearClusterDatabase();
        }

        this.database = null;
    }

    @Override
    public void setNotifyChangeListener(ISlaveNotifyChangeListener listener) {
        GameNotifyDataService.getInstance().setChangeListener(listener);
    }


    public boolean isCurrentUser(long uid) {
        User user = LoginApiService.getInstance().getCurrentUser();
        // Unlike isSelf, reads the login service directly each time and caches nothing.
        return user != null && uid == user.getUid();
    }


    public int getPriceRankNumber() {
        // 0 means not loaded yet. A stored 0, or none, keeps it 0, so the preference is read again
        // on every call.
        if(priceRankNumber == 0){
            String key = "slave_login_account_price_rank_number" + getLoginUid();
            priceRankNumber = SharedPreferencesService.getInstance().getInt(key, priceRankNumber);
        }
        return priceRankNumber;
    }

    public void setPriceRankNumber(int rank) {
        // Stored per logged-in uid, so switching accounts keeps separate values.
        String key = "slave_login_account_price_rank_number" + getLoginUid();
        // Written to preferences before the field, so the stored value and the memory value match
        // after the call.
        SharedPreferencesService.getInstance().putInt(key, rank);
        this.priceRankNumber = rank;
    }

    /**
     * Not cleared by reset, so it survives account switches until set again.
     */
    private String nextCollectText;

    public void setNextCollectText(String nextCollectText){
        this.nextCollectText = nextCollectText;
    }

    public String getNextCollectText(){
        return nextCollectText;
    }



}
