/*
 * Drives the slave-game page's actions for one user. Each public action sends a request through
 * SlaveNetReqManager or the chat service. Its subscriber updates the passed SlaveUserInfo in
 * place, records game notices and calls back into the page view. The constructor calls start(),
 * which attaches the view, so the view must be ready to take a presenter when this object is
 * built. Making a flaunt video takes two steps: showPreview binds the material and the person into
 * a preview controller, and once that controller is ready, startCreation asks for a video whose
 * path is passed to the view as media.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.database.SlaveDaoHelper;
import com.valdevan.faceim.slavegame.material.MaterialManager;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataHelper;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.utils.TimeUtils;
import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListPresenter;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

public class SlavePageListPresenter extends AbstractSlaveListPresenter implements SlaveFlingPageContract.Presenter {
    private static final String TAG = "SlavePageListPresenter";
    private static final int REQUEST_CODE_PREVIEW = 11001;
    private static final int REQUEST_CODE_CREATE = 11550;
    /**
     * Uid given at construction; getCurrentUid returns it to the base class.
     */
    private long uid;
    /**
     * The same view object passed to the superclass, held here with the page contract type so the
     * page's own callbacks can be called.
     */
    private SlaveFlingPageContract.View view2;

    /**
     * Sets mContext again after super, then calls start(), so the view receives this presenter
     * before the constructor returns.
     */
    SlavePageListPresenter(Context mContext, SlaveFlingPageContract.View view, long uid) {
        super(view, mContext);
        this.view2 = view;
        this.mContext = mContext;
        this.uid = uid;
        start();
    }

    @Override
    protected long getCurrentUid() {
        return uid;
    }

    @Override
    public void start() {
        view2.attachPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void applyWorkConf(final SlaveUserInfo.WorkConf workConf, final SlaveUserInfo slave) {
        SlaveNetReqManager
                .getInstance()
                .doWork(slave.base.uid, workConf.type)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override public void onNext(Object data) {
                        // The raw subscriber delivers an Object, so this cast relies on doWork
                        // emitting this response type.
                        handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>) data);
                    }

                    public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo> data) {
                        // The base subscriber's onNext runs before the slave is updated.
                        super.onNext(data);
                        SlaveUserInfo slaveInfo = data.getData().slave;
                        if (slaveInfo.work != null) {
                            slave.work = slaveInfo.work;
                            if (slave.isEarningType()) {
                                GameNotifyDataHelper.notifyWorkStarted(slave.getNickName(), workConf.title, slaveInfo.work.left_time, slave.base.uid);
                            } else {
                                SlaveNetCallBackBase.SlaveHarvestChanged slave_changed = data.getData().slave_changed;
                                GameNotifyDataHelper.notifyPunished(slave.getNickName(), workConf.title, slave_changed.price, slave.base.uid);
                                // The change is added rather than assigned: a price of 100 with a
                                // change of 20 becomes 120.
                                slave.game.price += slave_changed.price;
                            }
                            view2.onSlaveUpdated(slave);
                            // SlaveTimerHelper takes an Activity, so with any other context no
                            // timer entry is added for this slave.
                            if (SlavePageListPresenter.this.mContext instanceof Activity) {
                                SlaveTimerHelper.getInstance().addTimeElement((Activity) SlavePageListPresenter.this.mContext, slave.base.uid, SlavePageListPresenter.this.timerListener);
                            }
                        }
                    }

                    // Shows a failure image dialog with the game's message for the server code.
                    // Unlike runAway, it does not call the base onServerError first.
                    @Override public void onServerError(int typeCode, int serverCode) {
                        String tips = SlaveGameContext.getInstance().getErrorMessage(serverCode);
                        CommonDialogManager.showImageTipsDialog(SlavePageListPresenter.this.mContext, serverCode, R.drawable.game_failure, tips);
                    }
                });
    }

    @Override
    public void releaseSlave(final SlaveUserInfo slave) {
        SlaveNetReqManager
                .getInstance()
                .freeSlave(slave.base.uid)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override public void onNext(Object data) {
                        handleResponse((HttpResponse<SlaveNetCallBackBase.FreeSlave>) data);
                    }

                    public void handleResponse(HttpResponse<SlaveNetCallBackBase.FreeSlave> data) {
                        super.onNext(data);
                        // Harvest, database delete and release notice all run while the uid is still
                        // set. Only afterwards is an unregistered slave's uid set to 0, so the
                        // view receives it with uid 0.
                        SlaveNetCallBackBase.SlaveHarvestChanged self_changed = data.getData().self_changed;
                        SlaveGameDataCalculateHelper.applyHarvest(slave, self_changed);
                        SlaveDaoHelper.deleteUserInfo(slave);
                        GameNotifyDataHelper.notifyGameReleased(slave);
                        if (!slave.isRegister()) {
                            slave.base.uid = 0;
                        }
                        view2.onSlaveReleased(slave);
                    }
                });
    }

    @Override
    public void runAway(final SlaveUserInfo slave, final int cost) {
        SlaveNetReqManager
                .getInstance()
                .runAway()
                .subscribe(new BaseSubscriber(mContext) {
                    @Override public void onNext(Object data) {
                        handleResponse((HttpResponse<SlaveNetCallBackBase.SlaveRunAway>) data);
                    }

                    public void handleResponse(HttpResponse<SlaveNetCallBackBase.SlaveRunAway> data) {
                        super.onNext(data);
                        SlaveGameDataCalculateHelper.applyHarvest(slave, data.getData().self_changed);
                        // A result of 1 (got away) sets the follow state to false and records the
                        // success notice; any other result keeps the follow state and records the
                        // failure notice.
                        if (data.getData().result == 1) {
                            view2.onRunAwayResult(slave, false);
                            GameNotifyDataHelper.notifyRunAway(cost, slave.owner.nickname, slave.owner.uid, true);
                        } else {
                            view2.onRunAwayResult(slave, true);
                            GameNotifyDataHelper.notifyRunAway(cost, slave.owner.nickname, slave.owner.uid, false);
                        }
                    }

                    @Override
                    public void onServerError(int typeCode, int serverCode) {
                        super.onServerError(typeCode, serverCode);
                        // Server code 1105 asks for confirmation before showing the media view
                        if (serverCode == 1105) {
                            String tips = SlaveGameContext.getInstance().getErrorMessage(serverCode);
                            CommonDialogManager.showConfirmDialog(SlavePageListPresenter.this.mContext, tips, false, "", new ConfirmDialog.OnConfirmDialogBtnClkLsn() {
                                @Override
                                public void onConfirm() {
                                    // Passes null, so the view gets no MediaData here.
                                    view2.showMedia(null);
                                }
                            });
                        } else {
                            // Any other server code goes to showBuyError.
                            showBuyError(serverCode);
                        }
                    }
                });
    }

    @Override
    public void renameSlave(final SlaveUserInfo slave, final String newName) {
        SlaveNetReqManager
                .getInstance()
                .setSlaveNickname(newName, slave.base.uid)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override public void onNext(Object data) {
                        handleResponse((HttpResponse<Object>) data);
                    }

                    public void handleResponse(HttpResponse<Object> data) {
                        super.onNext(data);
                        slave.base.alias = newName;
                        view2.showSlaveDetail(slave);
                    }
                });
    }

    @Override
    public void resetOwner(SlaveUserInfo info) {
        // Clears owner and work state locally
        info.game.ownerName = "";
        if (info.work != null) {
            // The work record is kept but set to status 1 with no time left, rather than being set
            // to null.
            info.work.status = 1;
            info.work.left_time = 0;
        }
        if (info.work_confs != null) info.work_confs.clear();
        info.game.ownerName = "";
        info.game.owner_uid = 0;
        info.owner.uid = 0;
        info.owner.nickname = "";
        if (info.work_conf_ids != null) info.work_conf_ids.clear();
    }

    @Override
    public void sendCaughtMessage(SlaveUserInfo info, User user) {
        TextContent content = new TextContent();
        String nickName = info.owner.nickname;
        long myUid = LoginApiService.getInstance().getCurrentUser().getUid();
        long peerUid = user.getUid();
        // %1s sets a minimum width of 1, so a nickname is inserted unchanged, while an empty
        // nickname becomes a single space.
        content.content = String.format("我被%1s抓去当佣人了，竟然让我干活，替我赎身好不好~", nickName);
        content.setChat(Chat.createSingle(myUid, peerUid));
        sendChat(content);
    }

    /**
     * Shared by the text and video sends. On success it shows a toast, and for single text
     * messages only, it stores the current time under seek_help_timestamp. A server error is
     * logged after the base handling, and any other error shows a failure toast.
     */
    private void sendChat(ChatContent content) {
        ImService.getInstance()
                .getChatModelService()
                .sendMessage(content)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        handleSent((ChatContent) data);
                    }

                    public void handleSent(ChatContent data) {
                        super.onNext(data);
                        if (TextUtils.equals(data.msgSubType, "CHAT_SINGLE_TEXT")) {
                            SharedPreferencesService.getInstance().putLong("seek_help_timestamp", TimeUtils.getCurrentTime());
                        }
                        ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(), "发送成功");
                        Log.d(TAG, "chat Content send state = " + data.getChat().sendState);
                    }

                    @Override
                    public void onServerError(int typeCode, int serverCode) {
                        super.onServerError(typeCode, serverCode);
                        Log.d(TAG, "chat Content send type = " + typeCode + ",code = " + serverCode);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(), "发送失败");
                    }
                });
    }

    @Override
    public void sendSlaveMediaToUser(SlaveUserInfo info, User user, MediaData data) {
        if (data.type == 1) {
            long myUid = LoginApiService.getInstance().getCurrentUser().getUid();
            long peerUid = user.getUid();
            VideoContent content = new VideoContent();
            content.videoTimeLong = SlaveGameDataCalculateHelper.getVideoDuration(data.path);
            content.videoFileName = StorageService.getInstance().copyIntoMediaCache(data.path, true, peerUid + "", true);
            content.setChat(Chat.createSingle(myUid, peerUid));
            sendChat(content);
        }
    }

    @Override
    public void createFlauntVideo(SlaveUserInfo info) {

        String materialPath = null;
        if (info.work != null) {
            materialPath = MaterialManager.getInstance().getPath(info.work.id);
        }

        // isEmpty covers both a null path and an empty one.
        String finalMaterialPath = TextUtils.isEmpty(materialPath) ? MaterialManager.getInstance().getDefaultPath() : materialPath;
        PersonMediaInfo personMediaInfo = getPersonMediaInfo(info.base.uid);
        showPreview(finalMaterialPath, personMediaInfo);
    }

    /**
     * Only a finished video reaches the view, wrapped as type-1 MediaData with zero for both long
     * fields. Image results and failures are ignored.
     */
    private Creation.ICallback creationCallback = new Creation.ICallback() {
        @Override
        public void onVideoCreated(String path) {
            Log.d("CameraRequest", "onVideo -->" + path);
            MediaData data = new MediaData(1, path, 0L, 0L);
            view2.showMedia(data);
        }

        @Override public void onImageCreated(String path) {
        }

        @Override public void onFailure(int reason) {
        }
    };

    @Override public void setPageKey(String key) {
        pageKey = key;
    }

    /**
     * Builds a video creation request (type 1, keeping the original) bound to creationCallback.
     * The value returned by getController() is discarded.
     */
    private void startCreation() {
        Creation.Request request = Creation.Request.create(creationCallback);
        request.type = 1;
        request.keepOriginal = true;
        request.getController();
    }

    /**
     * Opens a batch preview with no back button and no head tips. The material is bound to the
     * person, and creation started, only when the controller is ready, so creation never begins
     * before the preview exists.
     */
    private void showPreview(final String materialPath, final PersonMediaInfo personMediaInfo) {
        Preview.Request request = Preview.Request.createBatch(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                controller.bindPerson(materialPath, personMediaInfo);
                startCreation();
            }
        });
        request.backButtonVisible = false;
        request.showHeadTips = false;
        request.getController();
    }

    /**
     * Nothing is refreshed on resume.
     */
    @Override public void onResume() {

    }
}
