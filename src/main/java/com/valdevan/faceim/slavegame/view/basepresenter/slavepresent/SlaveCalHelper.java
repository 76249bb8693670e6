/*
 * Static helpers that prepare slave-game user records for display and storage. They resolve work
 * config ids against the global config, reconcile the local database with the server's slave list,
 * and pad the logged-in owner's list with empty and locked position cards. They also merge caught
 * slaves, selling prices and device media into the records, and convert records to grid item data.
 * The class keeps no state of its own: each method mutates the lists or records passed in.
 * toItemDataList reads mediaInfoWrap, so attachMediaInfo has to run first for local media to
 * appear.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.GoAwaySlaveInfo;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveSellingPrice;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.database.SlaveDaoHelper;
import com.valdevan.faceim.slavegame.database.SlaveEntity;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.cluster.SlaveClusterManager;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ImageTipsDialog;
import com.valdevan.faceim.style.dialog.SingleButtonImageDialog;
import com.valdevan.faceim.style.imagegrid.ItemData;
import com.valdevan.faceim.style.imagegrid.slave.SlaveItemData;

import java.util.ArrayList;
import java.util.List;

public class SlaveCalHelper {

    /**
     * 填充职业
     */
    public static void fillWorkConfs(SlaveUserInfo slaveUserInfo) {
        SlaveNetCallBackBase.SlaveGlobal data = SlaveGameContext.getInstance().getSlaveGlobal();
        // Always replaced with a new list, so earlier entries are discarded; null ids, or a
        // missing global config, leave it empty rather than null.
        slaveUserInfo.work_confs = new ArrayList<>(slaveUserInfo.work_conf_ids != null ? slaveUserInfo.work_conf_ids.size() : 0);
        if (slaveUserInfo.work_conf_ids != null && data != null && data.global != null) {
            for (Integer id : slaveUserInfo.work_conf_ids) {
                // Linear search per id, keeping only the first matching config; ids with no
                // matching config are skipped without notice.
                for (SlaveUserInfo.WorkConf conf : data.getWorkConf()) {
                    if (conf.id == id) {
                        slaveUserInfo.work_confs.add(conf);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 同步数据库数据
     *
     * @param slaveList 线上奴隶数据
     */
    public static void syncSlaveEntities(ArrayList<SlaveUserInfo> slaveList) {
        //计算同步情况
        List<SlaveEntity> sqlSlave = SlaveDaoHelper.getAllSlaves();
        // Collects the database rows whose uid appears in the server list; whatever is left in
        // sqlSlave afterwards gets deleted.
        List<SlaveEntity> copySqlList = new ArrayList<>();
        for (SlaveUserInfo info : slaveList) {
            for (int i = 0; i < sqlSlave.size(); i++) {
                SlaveEntity sqlEntity = sqlSlave.get(i);
                if (sqlEntity.uid == info.base.uid) {
                    //从删除列表取出，不删除
                    copySqlList.add(sqlEntity);
                    break;
                }
            }
            // Every server record is saved, whether it was new or already stored.
            SlaveDaoHelper.save(info);
        }
        // The removed elements were taken from sqlSlave itself, so removeAll matches them even by
        // object identity.
        sqlSlave.removeAll(copySqlList);
        //删除
        if (sqlSlave.size() > 0) {
            // Example: database uids 1, 2, 3 and server uids 2, 4 save 2 and 4, then delete 1 and
            // 3.
            for (SlaveEntity del : sqlSlave) {
                SlaveDaoHelper.delete(del);
            }
        }
    }

    /**
     * 填充slave list数据
     */
    public static void fillSlaveList(ArrayList<SlaveUserInfo> slaveList, long host_uid) {
        //非主人的用户信息
        if (host_uid != LoginApiService.getInstance().getCurrentUser().getUid()) {
            // For another user's list, unregistered entries are dropped and no padding or locked
            // cards are added.
            List<SlaveUserInfo> shouldDel = new ArrayList<>();
            for (SlaveUserInfo info : slaveList) {
                if (!info.isRegister()) {
                    shouldDel.add(info);
                }
            }
            slaveList.removeAll(shouldDel);
        } else {
            //我的奴隶信息
            //判断是不是自己的，不是自己的就不填充
            int maxPos = SlaveGameContext.getInstance().getActivePositionCount();
            // Pads with type 1 cards up to the active position count, e.g. 2 slaves with 5 active
            // positions gives 3 extra cards.
            if (slaveList.size() < maxPos) {
                //奴隶小于现有排名
                int add = maxPos - slaveList.size();
                for (int i = 0; i < add; i++) {
                    slaveList.add(SlaveUserInfo.createSlaveInfo(1));
                }
            }
            // This branch reads the global config without a null check, so it must be loaded
            // before the owner's list is filled.
            List<SlaveNetCallBackBase.PositionConfs> totalPos = SlaveGameContext.getInstance().getSlaveGlobal().getPositionConfigs();
            int totalPosLen = totalPos.size();
            // The start index works out to maxPos, so this takes the positions past the active
            // ones. With 8 configs and 3 active positions it is subList(3, 8), giving 5 locked cards. maxPos
            // must lie in 0..size or subList throws.
            List<SlaveNetCallBackBase.PositionConfs> subPositions = totalPos.subList((totalPosLen - (totalPosLen - maxPos)), totalPosLen);
            // The final order is real slaves, then type 1 padding, then type 2 locked cards. For
            // example, 2 slaves with 3 active positions and 8 configs give 2 + 1 + 5 = 8 items.
            for (int i = 0; i < subPositions.size(); i++) {
                SlaveUserInfo info = SlaveUserInfo.createSlaveInfo(2);
                info.positionConf = subPositions.get(i);
                //第一个显示，剩下的不显示
                info.positionConf.isShow = (i == 0);
                slaveList.add(info);
            }
        }
    }

    /**
     * 抓到数据
     *
     * @param response 请求数据
     * @param slaveList 数据
     */
    public static void addGoAwaySlaves(HttpResponse<SlaveNetCallBackBase.SlaveLists> response, ArrayList<SlaveUserInfo> slaveList) {
        // Assumes the response carries data; the go-away list itself may be null or empty.
        ArrayList<GoAwaySlaveInfo> caughtSlave = response.getData().go_away_slaves;
        if(caughtSlave != null && caughtSlave.size() > 0) {
            for (GoAwaySlaveInfo info : caughtSlave) {
                // The go-away fields are copied onto the embedded user record, because that record
                // is what gets appended.
                info.user.go_away_type = info.go_away_type;
                //免战时间
                info.user.protect_left_time = info.protect_left_time;
                //避战中，工作中
                if (info.protect_left_time > 0) {
                    // Work is an inner class, so a throwaway SlaveUserInfo serves as its outer
                    // instance. The remaining protection time becomes the work time, so the record
                    // shows as busy.
                    info.user.work = new SlaveUserInfo().new Work();
                    info.user.work.left_time = info.protect_left_time;
                }
                slaveList.add(info.user);
            }
        }
    }

    /**
     * 附加媒体数据
     *
     * @param allMedia  手机所有媒体数据
     * @param filterList 过滤指定数据
     */
    public static void attachMediaInfo(LongSparseArray<List<PersonMediaInfo>> allMedia, List<SlaveUserInfo> filterList) {
        for (SlaveUserInfo info : filterList) {
            PersonMediaInfo mediaInfo = SlaveClusterManager.getInstance().findMediaInfo(allMedia, info.base.uid);
            // Records with no match keep any earlier wrap untouched, so old media is not cleared.
            if (mediaInfo != null) {
                if (info.mediaInfoWrap == null) {
                    info.mediaInfoWrap = new PersonMediaInfoWrap();
                }
                info.mediaInfoWrap.personMediaInfo = mediaInfo;
            }
        }
    }

    /**
     * 填充奴隶信息，防止空引用
     *
     * @param slaveInfo 填充的奴隶信息
     */
    public static void initSlaveInfo(SlaveUserInfo slaveInfo) {
        // Replaces base and game with fresh empty objects and discards their previous values; the
        // empty lists keep later loops from hitting null.
        slaveInfo.base = new SlaveUserInfo().new Base();
        slaveInfo.game = new SlaveUserInfo().new Game();
        slaveInfo.work_confs = new ArrayList<>();
        slaveInfo.work_conf_ids = new ArrayList<>();
        // Card type 1 is the same type fillSlaveList uses for its padding cards.
        slaveInfo.slaveCardType = 1;
    }

    /**
     * 根据售价，填充推荐列表信息
     *
     * @param prices  列表
     * @param slaveList  要填充的数据
     */
    public static void applySellingPrices(ArrayList<SlaveSellingPrice> prices, List<SlaveUserInfo> slaveList, long host_uid) {
        // Each price applies only to the first record with the same uid; prices with no matching
        // record are ignored.
        for (SlaveSellingPrice sellingPrice : prices) {
            for (SlaveUserInfo obj : slaveList) {
                if (obj.base.uid == sellingPrice.uid) {
                    obj.game.price = sellingPrice.price;
                    //主人信息
                    obj.base.uid = sellingPrice.uid;
                    obj.base.nickname = sellingPrice.self_nickname;
                    obj.game.ownerName = sellingPrice.owner_nickname;
                    //配置过主人的才配置
                    if (SlaveGameDataCalculateHelper.isSaved(obj)) {
                        obj.game.owner_uid = host_uid;
                    }
                    break;
                }

            }
        }
    }

    /**
     * 显示购买失败弹窗
     *
     * @param context 上下文
     * @param errorCode 错误代码
     */
    public static void showBuyErrorDialog(final Context context, int errorCode) {
        int imageRes = R.drawable.game_failure;
        String err = SlaveGameContext.getInstance().getErrorMessage(errorCode);
        // Falls back to the default text when the error message is null or empty.
        String message = TextUtils.isEmpty(err)? context.getResources().getString(R.string.slave_buy_error_default_content) : err;
        //标题，文案，按钮，图片，回调
        CommonDialogManager.showSingleButtonImageDialog(context, context.getResources().getString(R.string.slave_buy_error_title),
                message, (12503 == errorCode)? context.getString(R.string.slave_get_more_money) : "", imageRes,
                new SingleButtonImageDialog.OnImageDialogConfirmClkLsn() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens the same fixed help page whatever the error code was.
                        WebJsService.getInstance().openWebPage(context,
                                "https://static.app.example/hard-game-note/index.html#sixth");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 是否是IM的联系人
     *
     * @param uid 用户uid
     * @return 是否是IM的联系人
     */
    public static boolean isImContact(long uid) {
        // Linear scan of the friend list; an empty list returns false.
        List<User> friends = ImService.getInstance().getRelationService().getFriendList();
        for (User user : friends) {
            if (user.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存购买的奴隶信息
     *
     * @param obj 购买结果
     */
    public static void saveBoughtSlaveAsync(SlaveNetReqBase.BuySlaveByFaceidBean obj) {
        // The copy is made on the calling thread before the hand-off, so the background task reads
        // only localSlave.
        final SlaveUserInfo localSlave = new SlaveUserInfo();
        localSlave.copy(obj);
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread with no result or error passed back to the caller.
                SlaveDaoHelper.save(localSlave);
            }
        });
    }

    /**
     * 将奴隶转为grid奴隶
     *
     * @param slaveInfoList 原始奴隶数据
     * @return 奴隶卡数据
     */
    @NonNull
    public static List<ItemData> toItemDataList(List<SlaveUserInfo> slaveInfoList) {
        List<ItemData> itemDataList = new ArrayList<>();
        for (SlaveUserInfo sObj : slaveInfoList) {
            // showPrice is 0 when isLoginAccountSlave() is true and 1 otherwise.
            int showPrice = !sObj.isLoginAccountSlave() ? 1 : 0;
            // Without media the card uses the avatar URL, no media info and false as its last
            // flag.
            if (sObj.mediaInfoWrap == null) {
                String name = sObj.getNickName();
                itemDataList.add(new SlaveItemData(sObj.base.avt_url, null, name, sObj.game.price, showPrice, false));
                continue;
            }
            // attachMediaInfo creates a wrap only together with non-null media, so personMediaInfo
            // is expected to be set here.
            PersonMediaInfo personMediaInfo = sObj.mediaInfoWrap.personMediaInfo;
            String name = sObj.getNickName();
            itemDataList.add(new SlaveItemData(personMediaInfo.path, personMediaInfo, name, sObj.game.price, showPrice, true));
        }
        return itemDataList;
    }

    /**
     * Shows a fixed "unlock more positions first" tip titled "purchase failed"; both callbacks do
     * nothing.
     */
    public static void showUnlockPositionDialog(Context context) {
        CommonDialogManager.showImageTipsDialog(context, "你需要先解锁更多的位置", "购买失败", R.drawable.game_failure,
                new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                });
    }

    /**
     * Counts below 10000 are returned as plain digits, and negatives too. Larger counts are
     * truncated, not rounded. 12345 becomes "1.2w", 123456 becomes "12w", and 123456789 becomes
     * 1.23456789 after two divisions, giving "1.2亿".
     */
    public static String formatCount(int calCount) {
        double rount = 0;
        String results = String.valueOf(calCount);
        if(calCount >= 10000) {
            rount = calCount/10000.0;
            if(calCount < 100000) {
                String resultFloat = String.valueOf(rount);
                //保留一位小数
                return resultFloat.substring(0, indexOfString(resultFloat, ".") + 2) + "w";
            } else if(calCount < 100000000) {
                String resultFloat = String.valueOf(rount);
                // Between 100000 and 99999999 the decimal part is dropped entirely.
                return resultFloat.substring(0, indexOfString(resultFloat, ".")) + "w";
            } else {
                rount = rount / 10000;
                String resultFloat = String.valueOf(rount);
                return resultFloat.substring(0, indexOfString(resultFloat, ".") + 2) + "亿";
            }
        }
        return results;
    }

    /**
     * Returns the first start index of str2 in str1, or -1. Start positions are tried only below
     * length(str1) - length(str2), so a match that ends at the last character is not found.
     * Strings from String.valueOf(double) always have a digit after the point, so formatCount
     * still finds its ".".
     */
    private static int indexOfString(String str1, String str2) {
        int position = -1;
        for (int i = 0; i < str1.length() - str2.length(); i++) {
            int j;
            for (j = 0; j < str2.length(); j++) {
                if (str1.charAt(i + j) != str2.charAt(j)) {
                    break;
                }
            }
            if (j == str2.length()) {// 全部相等
                position = i;
                break;
            }
        }
        return position;
    }
}
