/*
 * Shared presenter for the slave list screens: it turns view actions into SlaveNetReqManager
 * requests and reports each outcome through the SlaveBaseContract.View callbacks. A buy by uid
 * (buySlave) or by face (uploadAvatarAndBuy, which saves and uploads an avatar and then calls
 * buyByFaceid) patches the local SlaveUserInfo from the response, rebuilds its work_confs from the
 * global config and stores it through SlaveDaoHelper. Harvest and steal requests update the
 * slave's work state and pass the result to the view. A lazily built cluster controller maps uids
 * to face-cluster media, and subclasses supply getCurrentUid for the ownership and friendship
 * checks.
 */
package com.valdevan.faceim.slavegame.view.basepresenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.database.SlaveDaoHelper;
import com.valdevan.faceim.slavegame.database.SlaveEntity;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataHelper;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.SingleButtonImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSlaveListPresenter implements SlaveBaseContract.Presenter {
    private static final String TAG = "AbstractSlaveListPresen";
    protected Context mContext;
    protected SlaveBaseContract.View view;
    protected Handler handler;
    protected String pageKey;
    private Cluster.IController clusterController;
    /**
     * Each timer tick is forwarded straight to the view; the same instance is handed out by
     * getTimerListener.
     */
    protected SlaveTimerHelper.TimerLooperListener timerListener = new SlaveTimerHelper.TimerLooperListener() {
        @Override
        public void onTick() {
            view.onTimerTick();
        }
    };

    private List<SlaveUserInfo> cachedSlaves;
    private List<SlaveUserInfo> pendingSlaves;
    private List<SlaveUserInfo> removedSlaves;

    /**
     * The handler is bound to the context's main looper, so anything posted to it runs on the UI
     * thread.
     */
    public AbstractSlaveListPresenter(SlaveBaseContract.View view, Context context) {
        this.view = view;
        this.mContext = context;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * The uid this presenter acts on; isOwnedByOther compares it with the logged-in user, and
     * isCurrentUserFriend looks it up in the IM friend list.
     */
    protected abstract long getCurrentUid();

    @Override
    public boolean isOwnedByOther() {
        // True whenever the two uids differ; for example, acting on uid 42 while logged in as 7
        // gives true.
        return getCurrentUid() != LoginApiService.getInstance().getCurrentUser().getUid();
    }

    /**
     * A fresh list is assigned before any check, so null ids or a missing global config leave
     * work_confs empty. Otherwise, for each id in work_conf_ids, in order, the first global
     * WorkConf with that id is appended and ids with no match are skipped. Example: ids [3, 9]
     * against global ids {1, 3, 5} give [conf 3].
     */
    private void fillWorkConfs(SlaveUserInfo userInfo) {
        SlaveNetCallBackBase.SlaveGlobal globalInfo = SlaveGameContext.getInstance().getSlaveGlobal();
        userInfo.work_confs = new ArrayList<>(userInfo.work_conf_ids != null ? userInfo.work_conf_ids.size() : 0);
        if (userInfo.work_conf_ids == null || globalInfo == null || globalInfo.global == null) {
            return;
        }

        // This is a nested scan costing ids times configs, and a duplicated id appends the same
        // WorkConf twice.
        for (int workConfId : userInfo.work_conf_ids) {
            for (SlaveUserInfo.WorkConf workConf : globalInfo.getWorkConf()) {
                if (workConf.id == workConfId) {
                    userInfo.work_confs.add(workConf);
                    break;
                }
            }
        }
    }

    /**
     * Only uid and nickname come from each stored SlaveEntity, and every other field keeps what
     * createSlaveInfo(0) sets. An empty table gives an empty list.
     */
    @Override
    public List<SlaveUserInfo> loadLocalSlaves() {
        List<SlaveEntity> listEntities = SlaveDaoHelper.getAllSlaves();
        List<SlaveUserInfo> result = new ArrayList<>();
        for (SlaveEntity entity : listEntities) {
            SlaveUserInfo slaveUserInfo = SlaveUserInfo.createSlaveInfo(0);
            slaveUserInfo.base.uid = entity.uid;
            slaveUserInfo.base.nickname = entity.nickname;
            result.add(slaveUserInfo);
        }
        return result;
    }

    @Override
    public Cluster.IController getClusterController() {
        // The controller is built on the first call from a Cluster.Request with an empty callback
        // and is reused afterwards; findMediaInfo and getPersonMediaInfo both go through it.
        if (clusterController == null) {
            Cluster.ICallback iCallback = new Cluster.ICallback() {
            };
            Cluster.Request request = Cluster.Request.create(iCallback);
            clusterController = request.getController();
        }
        return clusterController;
    }

    @Override
    public PersonMediaInfo getPersonMediaInfo(long uid) {
        // The controller's whole person-media table is fetched and searched by findMediaInfo.
        LongSparseArray<List<PersonMediaInfo>> mediaSparseArray = getClusterController().getPersonMedia();
        return findMediaInfo(uid, mediaSparseArray);
    }

    /**
     * Maps the uid to its cluster person ids and returns the first media entry of the first id. It
     * returns null when the uid has no ids, the table is null or empty, or that person has no
     * media. Example: uid gives [11, 12] and the table holds {11: [a, b]}, so the result is a and
     * id 12 is never checked.
     */
    @Override
    public PersonMediaInfo findMediaInfo(long uid,
        LongSparseArray<List<PersonMediaInfo>> mediaSparseArray) {
        List<Long> clusterIds = getClusterController().getPersonIdsByUid(uid);
        PersonMediaInfo mediaInfo = null;
        if (clusterIds != null && clusterIds.size() > 0) {
            if (mediaSparseArray != null && mediaSparseArray.size() > 0) {
                List<PersonMediaInfo> listMedias = mediaSparseArray.get(clusterIds.get(0));
                if (listMedias != null && listMedias.size() > 0) {
                    mediaInfo = listMedias.get(0);
                }
            }
        }
        return mediaInfo;
    }

    @Override
    public void buySlave(Context context, final SlaveUserInfo slaveInfo) {
        SlaveNetReqManager.getInstance().buySlave(slaveInfo.base.uid, slaveInfo.getNickName())
            .subscribe(new BaseSubscriber(mContext) {
                @Override
                public void onNext(Object o) {
                    // The response is cast and handed to handleResponse, which calls super.onNext
                    // so BaseSubscriber's own handling still runs.
                    handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>) o);
                }

                public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo> t) {
                    super.onNext(t);
                    SlaveUserInfo userInfo = t.getData().slave;
                    // If the response carries no slave, nothing after super.onNext happens: no
                    // save and no view update.
                    if (userInfo != null) {
                        if (slaveInfo.owner == null) {
                            // Owner is an inner class of SlaveUserInfo, so a throwaway outer
                            // instance is needed to construct it.
                            slaveInfo.owner = (new SlaveUserInfo()).new Owner();
                        }
                        slaveInfo.owner.uid = SlaveGameContext.getInstance().getLoginUid();
                        slaveInfo.owner.is_free = userInfo.owner.is_free;
                        slaveInfo.work_conf_ids = userInfo.work_conf_ids;
                        slaveInfo.game.ownerName =
                            LoginApiService.getInstance().getCurrentUser().getNickName();
                        slaveInfo.base.gender = userInfo.base.gender;
                        // The work list is rebuilt right after work_conf_ids is replaced, so it
                        // matches the ids returned by the server.
                        fillWorkConfs(slaveInfo);
                        slaveInfo.work = null;
                        GameNotifyDataHelper.notifyGameBought(slaveInfo);
                        // 价格变动
                        SlaveNetCallBackBase.SlaveHarvestChanged slaveChange = t.getData().slave_changed;
                        if(slaveChange != null) {
                            // The delta is added to the current price; for example, a price of 100
                            // with a change of 20 becomes 120.
                            slaveInfo.game.price += slaveChange.price;
                        }
                        // The save comes after the price update, so the stored row holds the new
                        // price.
                        SlaveDaoHelper.save(slaveInfo);

                        // Code 200 tells the view the buy succeeded, and false means no scroll to
                        // the top.
                        view.onSlaveUpdated(slaveInfo, false, 200);
                    }
                }

                @Override
                public void onServerError(int code, int enumCode) {
                    super.onServerError(code, enumCode);
                    if (enumCode == 12524) {
                        // show unlock position
                        SlaveCalHelper.showUnlockPositionDialog(mContext);
                        return;
                    }
                    view.onSlaveUpdated(slaveInfo, false, enumCode);
                    showBuyError(enumCode);
                }
            });
    }

    @Override
    public void harvestSlave(final View view, final SlaveUserInfo slaveInfo) {
        // On success the harvest notice uses slaveInfo.work.work_title, so the slave must have
        // a work entry.
        SlaveNetReqManager.getInstance().harvest(slaveInfo.base.uid)
            .subscribe(new BaseSubscriber(mContext) {
                @Override
                public void onNext(Object o) {
                    handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveHarvest>) o);

                }

                public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveHarvest> t) {
                    super.onNext(t);
                    SlaveNetCallBackBase.SlaveHarvest harvest = t.getData();
                    // The harvest notice is posted only when self_changed is present, but
                    // onHarvested is called in either case.
                    if (harvest.self_changed != null) {
                        GameNotifyDataHelper
                            .notifyHarvest(slaveInfo.getNickName(), slaveInfo.work.work_title,
                                harvest.self_changed.cash, harvest.self_changed.frnd_added_cash,
                                slaveInfo.base.uid);
                    }
                    AbstractSlaveListPresenter.this.view.onHarvested(view, harvest, slaveInfo);
                }

                @Override
                public void onServerError(int code, int enumCode) {
                    super.onServerError(code, enumCode);
                    // Any other code gets only BaseSubscriber's default handling and no view
                    // callback.
                    if (enumCode == 12901) {
                        // remove slave from UI
                        AbstractSlaveListPresenter.this.view.onSlaveRemoved(slaveInfo);
                    }
                }
            });
    }

    @Override
    public void stealFromSlave(final View view, final SlaveUserInfo slaveInfo) {
        // The steal is refused locally, with the 12902 message, when the current uid is not in the
        // IM friend list. No request is sent.
        if (!isCurrentUserFriend()) {
            CommonDialogManager.showImageTipsDialog(mContext, 12902, R.drawable.game_failure,
                SlaveGameContext.getInstance().getErrorMessage(12902));
            return;
        }
        SlaveNetReqManager.getInstance().stealFrndHarvest(slaveInfo.base.uid)
            .subscribe(new BaseSubscriber(mContext) {
                @Override
                public void onNext(Object o) {
                    handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveHarvest>) o);

                }

                public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveHarvest> t) {
                    super.onNext(t);
                    SlaveNetCallBackBase.SlaveHarvest harvest = t.getData();
                    // After a successful steal the slave is marked locally as not stealable before
                    // the view gets the cash change.
                    slaveInfo.work.can_steal = 0;
                    AbstractSlaveListPresenter.this.view.onHarvestChanged(view, harvest.self_changed, slaveInfo);
                }

                @Override
                public void onServerError(int code, int enumCode) {
                    super.onServerError(code, enumCode);
                    if (enumCode == 13061) {
                        ToastUtil.showToast(mContext, "给ta留点东西吧");
                        return;
                    }
                    CommonDialogManager.showImageTipsDialog(mContext, enumCode,
                        R.drawable.game_failure, SlaveGameContext.getInstance().getErrorMessage(enumCode));

                    if (13062 == enumCode) {
                        slaveInfo.work.can_steal = 0;
                        AbstractSlaveListPresenter.this.view.onHarvestChanged(view, null, slaveInfo);
                    }
                }
            });
    }

    /**
     * Scans the IM friend list linearly for getCurrentUid; an empty list gives false.
     */
    private boolean isCurrentUserFriend() {
        for (User user: ImService.getInstance().getRelationService().getFriendList()) {
            if (user.getUid() == getCurrentUid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void uploadAvatarAndBuy(final SlaveNetReqBase.BuySlaveByFaceidBean buyBean,
        final boolean showErrorTip) {
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = buyBean.mediaInfoWrap.personMediaInfo.getBitmap();
                if (buyBean.tmpAvatar != null) {
                    bitmap = buyBean.tmpAvatar;
                }
                if (bitmap == null) {
                    buyByFaceid(buyBean, showErrorTip);
                    return;
                }
                // The temp file name is the current time in milliseconds plus a fixed suffix,
                // placed in the storage service's temp directory.
                String avtName =
                    String.valueOf(System.currentTimeMillis()) + ".jpg.face";
                String path =
                    StorageService.getInstance().getTempDirectory() + File.separator + avtName;
                boolean result = StorageService.getInstance().saveBitmap(bitmap, path);
                if (result) {
                    // The saved file is uploaded under the "avt" type, and on success the returned
                    // key becomes the bean's avt_file_key before buying.
                    CdnService.getInstance().fetchCdnData("avt", path)
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleCdnData((CdnData) o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                buyByFaceid(buyBean, showErrorTip);
                            }

                            public void handleCdnData(CdnData data) {
                                super.onNext(data);
                                buyBean.avt_file_key = data.key;
                                buyByFaceid(buyBean, showErrorTip);
                            }
                        });
                } else {
                    buyByFaceid(buyBean, showErrorTip);
                }
            }
        });
    }

    @Override
    public void buyByFaceid(final SlaveNetReqBase.BuySlaveByFaceidBean buyBean, final boolean showErrorTip) {
        SlaveNetReqBase.BuySlaveByFaceidBean buyBeanPart = new SlaveNetReqBase.BuySlaveByFaceidBean();
        buyBeanPart.avt_file_key = buyBean.avt_file_key;
        buyBeanPart.faceid = buyBean.faceid;
        buyBeanPart.lat = buyBean.lat;
        buyBeanPart.lng = buyBean.lng;
        buyBeanPart.gender = buyBean.gender;

        SlaveNetReqManager.getInstance().buySlaveByFaceid(buyBeanPart)
            .subscribe(new BaseSubscriber(mContext) {
            @Override
            public void onNext(Object o) {
                handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>) o);
            }

            public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo> t) {
                super.onNext(t);
                SlaveUserInfo userInfo = t.getData().user;
                if (userInfo != null) {
                    PersonMediaInfoWrap mediaInfoWrap = buyBean.mediaInfoWrap;

                    // The face cluster person is linked to the uid returned by the server, so
                    // later findMediaInfo lookups for that uid can find this face.
                    bindPersonToUser(mediaInfoWrap.personMediaInfo.personId,
                        userInfo.base.uid);
                    buyBean.owner.uid = SlaveGameContext.getInstance().getLoginUid();
                    buyBean.game.ownerName =
                        LoginApiService.getInstance().getCurrentUser().getNickName();
                    buyBean.owner.is_free = userInfo.owner.is_free;
                    buyBean.work_conf_ids = userInfo.work_conf_ids;
                    buyBean.base.gender = userInfo.base.gender;
                    fillWorkConfs(buyBean);
                    // copy runs after the owner and work fields are set. mediaInfoWrap is kept in
                    // a local beforehand and reassigned after, so the bean keeps its face media
                    // whatever copy does, and work is cleared last.
                    buyBean.copy(userInfo);
                    buyBean.mediaInfoWrap = mediaInfoWrap;
                    buyBean.work = null;
                    // The bought notification gets the server's userInfo, not the patched bean.
                    GameNotifyDataHelper.notifyGameBought(userInfo);
                    // 价格变动
                    SlaveNetCallBackBase.SlaveHarvestChanged slaveChange = t.getData().slave_changed;
                    if(slaveChange != null) {
                        buyBean.game.price += slaveChange.price;
                    }
                    // true asks the view to scroll to the top. The view is updated before the
                    // background save is queued.
                    view.onSlaveUpdated(buyBean, true, 200);
                    saveBoughtSlave(buyBean);
                }
            }

            @Override
            public void onServerError(int code, int enumCode) {
                // Unlike buySlave, the view is always told of the failure first, 12524 included;
                // the error dialog appears only when showErrorTip is set.
                super.onServerError(code, enumCode);
                view.onSlaveUpdated(buyBean, true, enumCode);
                if (enumCode == 12524) {
                    // show unlock position
                    SlaveCalHelper.showUnlockPositionDialog(mContext);
                    return;
                }
                if (showErrorTip) {
                    showBuyError(enumCode);
                }
            }
        });
    }

    /**
     * The message comes from the server error table, with a default string when it is empty. Only
     * code 12503 gets a button label; every other code passes an empty one. Confirming opens an
     * in-app web page through WebJsService.
     */
    protected void showBuyError(int code) {
        int singleImage = R.drawable.game_failure;
        String message = SlaveGameContext.getInstance().getErrorMessage(code);
        if (TextUtils.isEmpty(message)) {
            message =
                mContext.getResources().getString(R.string.slave_buy_error_default_content);
        }
        String title = mContext.getResources().getString(R.string.slave_buy_error_title);
        String buttonText = "";
        if (12503 == code) {
            buttonText = mContext.getString(R.string.slave_get_more_money);
        }
        CommonDialogManager.showSingleButtonImageDialog(mContext, title, message,
            buttonText,
            singleImage, new SingleButtonImageDialog.OnImageDialogConfirmClkLsn() {
                @Override
                public void onConfirm() {
                    WebJsService.getInstance().openWebPage(mContext,
                        "https://static.game-notes.example/hard-game-note/index.html#sixth");
                }

                @Override
                public void onCancel() {
                }
            });
    }

    /**
     * Skipped for personId of zero or below; otherwise a fresh controller records the
     * person-to-uid link.
     */
    private void bindPersonToUser(long personId, long uid) {
        if (personId > 0) {
            Cluster.ICallback iCallback = new Cluster.ICallback() {
            };
            Cluster.Request request = Cluster.Request.create(iCallback);
            request.getController().addUid(personId, uid);
        }
    }

    /**
     * The bean is copied into a plain SlaveUserInfo on the calling thread, and only that copy is
     * written on the thread pool.
     */
    private void saveBoughtSlave(SlaveNetReqBase.BuySlaveByFaceidBean buyBean) {
        final SlaveUserInfo slaveUserInfo = new SlaveUserInfo();
        slaveUserInfo.copy(buyBean);
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SlaveDaoHelper.save(slaveUserInfo);
            }
        });
    }

    /**
     * start, onPause and onResume do nothing here, so subclasses override what they need.
     */
    @Override
    public void start() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Only an Activity context is removed from SlaveTimerHelper; any other context skips this.
     */
    @Override
    public void onDestroy() {
        if (mContext instanceof Activity) {
            SlaveTimerHelper.getInstance().removeActivity((Activity) mContext);
        }
    }

    @Override
    public SlaveTimerHelper.TimerLooperListener getTimerListener() {
        return timerListener;
    }
}
