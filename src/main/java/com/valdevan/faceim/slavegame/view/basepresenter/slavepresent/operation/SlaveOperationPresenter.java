/*
 * Drives the slave game's actions on one slave record: buying by uid or by face id, harvesting,
 * stealing, renaming, starting work, releasing and unlocking a position. Each action that passes
 * its local checks sends one request through the SlaveNetReqManager singleton. It subscribes a
 * BaseSubscriber that casts the response, runs the base onNext, then updates the passed
 * SlaveUserInfo in place and reports it to the view. The view is bound in the constructor, and
 * mContext and currentUid are shared by every callback. Server errors are mapped per action to
 * toasts, dialogs or view callbacks.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.database.SlaveDaoHelper;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataHelper;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.slavegame.view.cluster.SlaveClusterManager;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageDialogHelper;
import com.valdevan.faceim.slavegame.view.widget.SlaveDialogHelper;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ImageTipsDialog;

public class SlaveOperationPresenter implements SlaveOperationContract.Presenter {

    /**
     * Receives every result. It is set once in the constructor and never replaced.
     */
    private SlaveOperationContract.View view;
    /**
     * Serves as the BaseSubscriber context and for every dialog and toast. releaseSlave casts it
     * to Activity, and startWork registers a timer only when it is one.
     */
    private Context mContext;
    /**
     * The uid given at construction. stealFromSlave checks it with isImContact before any request,
     * and applySelfChanged checks it with isSelf before a self change reaches the view.
     */
    private long currentUid;

    /**
     * Fields are assigned before setPresenter, so the view can call back into a fully set
     * presenter as soon as it is bound.
     */
    public SlaveOperationPresenter(Context context, SlaveOperationContract.View view, long currentUid) {
        this.mContext = context;
        this.currentUid = currentUid;
        this.view = view;
        this.view.setPresenter(this);
    }


    /**
     * Buys the slave by its uid and nickname. On success the passed slaveUserInfo itself becomes
     * the bought record, owned by the logged-in user, and is saved and shown with fromScan false.
     */
    @Override
    public void catchSlave(final Context context, final SlaveUserInfo slaveUserInfo) {
        SlaveNetReqManager.getInstance().buySlave(slaveUserInfo.base.uid, slaveUserInfo.getNickName())
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the response is cast to the type this
                        // request is expected to emit before it is handled.
                        onCatchResponse((HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>) o);
                    }

                    public void onCatchResponse(HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo> response) {
                        // Base handling runs before the local record is touched, as in every
                        // handler in this class.
                        super.onNext(response);
                        SlaveUserInfo slaveInfo = response.getData().slave;
                        // A response without a slave changes nothing, and the view is not told.
                        if (slaveInfo != null) {
                            // Owner is an inner class, so it is created through a SlaveUserInfo
                            // instance.
                            if (slaveUserInfo.owner == null) {
                                slaveUserInfo.owner = new SlaveUserInfo().new Owner();
                            }

                            slaveUserInfo.owner.uid = SlaveGameContext.getInstance().getLoginUid();
                            slaveUserInfo.owner.is_free = slaveInfo.owner.is_free;
                            slaveUserInfo.work_conf_ids = slaveInfo.work_conf_ids;
                            slaveUserInfo.game.ownerName = LoginApiService.getInstance().getCurrentUser().getNickName();

                            slaveUserInfo.base.gender = slaveInfo.base.gender;
                            // Runs after work_conf_ids is copied from the response and before the
                            // current work is cleared, so the bought slave starts with no work
                            // running.
                            SlaveCalHelper.fillWorkConfs(slaveUserInfo);
                            slaveUserInfo.work = null;

                            // The notice is sent before the price change below is applied, so it
                            // sees the old price.
                            GameNotifyDataHelper.notifyGameBought(slaveUserInfo);


                            SlaveNetCallBackBase.SlaveHarvestChanged slave_changed = response.getData().slave_changed;
                            // slave_changed carries a delta: a price of 100 and a change of 30
                            // give 130. A missing delta leaves the price as it is.
                            if (slave_changed != null) {
                                slaveUserInfo.game.price += slave_changed.price;
                            }

                            SlaveDaoHelper.save(slaveUserInfo);
                            slaveUserInfo.go_away_type = -1;

                            // The value 200 marks success for showCatchResult; the error path
                            // passes the server code instead.
                            view.showCatchResult(slaveUserInfo, false, 200);
                        }

                    }

                    @Override
                    public void onServerError(int errType, int errorCode) {
                        super.onServerError(errType, errorCode);
                        // The view hears the failure first. Code 12524 then opens the
                        // unlock-position dialog, and every other code opens the buy error dialog.
                        view.showCatchResult(slaveUserInfo, false, errorCode);
                        if (errorCode == 12524) {
                            SlaveCalHelper.showUnlockPositionDialog(mContext);
                        } else {
                            SlaveCalHelper.showBuyErrorDialog(mContext, errorCode);
                        }
                    }
                });
    }


    @Override
    public void start() {

    }

    /**
     * Collects the slave's earnings. The view is told of every successful response, whether or not
     * a harvest notice was recorded.
     */
    @Override
    public void harvestSlave(final View itemView, final SlaveUserInfo slaveUserInfo) {

        SlaveNetReqManager.getInstance().harvest(slaveUserInfo.base.uid)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onHarvestResponse((HttpResponse<SlaveNetCallBackBase.SlaveHarvest>) o);
                    }

                    public void onHarvestResponse(HttpResponse<SlaveNetCallBackBase.SlaveHarvest> response) {
                        super.onNext(response);
                        SlaveNetCallBackBase.SlaveHarvest getHarvest = response.getData();
                        // Reads slaveUserInfo.work, so it is expected to be set when harvesting. A
                        // result without self_changed records no harvest notice.
                        if (getHarvest.self_changed != null) {
                            GameNotifyDataHelper.notifyHarvest(slaveUserInfo.getNickName(), slaveUserInfo.work.work_title,
                                    getHarvest.self_changed.cash, getHarvest.self_changed.frnd_added_cash, slaveUserInfo.base.uid);
                        }
                        view.onHarvestDone(itemView, getHarvest, slaveUserInfo);
                    }

                    @Override
                    public void onServerError(int errType, int errorCode) {
                        // Only the base error handling runs, and the view gets no callback on
                        // failure.
                        super.onServerError(errType, errorCode);
                    }
                });
    }


    /**
     * Steals from another user's slave. The target's can_steal is cleared on success and on two
     * error codes, so the view gets a slave marked as no longer stealable.
     */
    @Override
    public void stealFromSlave(final View itemView, final SlaveUserInfo slaveUserInfo) {

        // No request is sent unless currentUid passes isImContact. Otherwise the fixed code 12902
        // is shown with its message in the failure dialog.
        if (!SlaveCalHelper.isImContact(currentUid)) {
            CommonDialogManager.showImageTipsDialog(mContext, 12902,
                    R.drawable.game_failure, SlaveGameContext.getInstance().getErrorMessage(12902));
            return;
        }
        SlaveNetReqManager.getInstance().stealFrndHarvest(slaveUserInfo.base.uid)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onStealResponse((HttpResponse<SlaveNetCallBackBase.SlaveHarvest>) o);
                    }

                    public void onStealResponse(HttpResponse<SlaveNetCallBackBase.SlaveHarvest> response) {
                        super.onNext(response);
                        SlaveNetCallBackBase.SlaveHarvest getHarvest = response.getData();
                        // can_steal is cleared before the view is called, so the record the view
                        // receives is already marked as stolen from.
                        slaveUserInfo.work.can_steal = 0;
                        // Only the self_changed part of the response is passed on, not the whole
                        // harvest.
                        view.onStealDone(itemView, getHarvest.self_changed, slaveUserInfo);
                    }

                    @Override
                    public void onServerError(int errType, int errorCode) {
                        super.onServerError(errType, errorCode);
                        // Code 1010 shows its message as a toast and 13061 shows a fixed toast.
                        // Both leave the slave and view unchanged.
                        if (errorCode == 1010) {
                            String message = SlaveGameContext.getInstance().getErrorMessage(errorCode);
                            ToastUtil.showToast(mContext, message);
                        } else if (errorCode == 13061) {
                            ToastUtil.showToast(mContext, "给ta留点东西吧");
                        } else if (errorCode == 13055) {
                            ToastUtil.showToast(mContext, "没有偷到任何东西");
                            slaveUserInfo.work.status = 1;
                            slaveUserInfo.work.left_time = 0;
                            slaveUserInfo.work.can_steal = 0;
                            view.onStealDone(itemView, null, slaveUserInfo);
                        } else {
                            CommonDialogManager.showImageTipsDialog(mContext, errorCode,
                                    R.drawable.game_failure, SlaveGameContext.getInstance().getErrorMessage(errorCode));
                            // Code 13062 gets the failure dialog and also clears can_steal, with a
                            // null change passed to the view.
                            if (13062 == errorCode) {
                                slaveUserInfo.work.can_steal = 0;
                                view.onStealDone(itemView, null, slaveUserInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Buys the person matched by a face scan. The request carries a fresh bean with only the file
     * key, face id, location and gender. The caller's bean is the record updated and reported with
     * fromScan true.
     */
    @Override
    public void buySlaveByFaceId(final SlaveNetReqBase.BuySlaveByFaceidBean bean, final boolean showError) {
        SlaveNetReqBase.BuySlaveByFaceidBean newBean = new SlaveNetReqBase.BuySlaveByFaceidBean();
        newBean.avt_file_key = bean.avt_file_key;
        newBean.faceid = bean.faceid;
        newBean.lat = bean.lat;
        newBean.lng = bean.lng;
        newBean.gender = bean.gender;

        SlaveNetReqManager.getInstance().buySlaveByFaceid(newBean)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onBuyResponse((HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>) o);

                    }

                    public void onBuyResponse(HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo> response) {
                        super.onNext(response);
                        SlaveUserInfo slaveInfo = response.getData().user;
                        // When the response has no user, nothing happens, not even a view call.
                        if (slaveInfo != null) {
                            PersonMediaInfoWrap mediaInfoWrap = bean.mediaInfoWrap;
                            // Links the scanned person to the uid the server returned before the
                            // bean is rewritten.
                            SlaveClusterManager.getInstance().bindPersonMedia(mediaInfoWrap.personMediaInfo.personId,
                                    slaveInfo.base.uid);
                            bean.owner.uid = SlaveGameContext.getInstance().getLoginUid();
                            bean.game.ownerName = LoginApiService.getInstance().getCurrentUser().getNickName();

                            bean.owner.is_free = slaveInfo.owner.is_free;
                            bean.work_conf_ids = slaveInfo.work_conf_ids;
                            bean.base.gender = slaveInfo.base.gender;

                            SlaveCalHelper.fillWorkConfs(bean);
                            // copy takes the server's fields into the bean. mediaInfoWrap is held
                            // in a local beforehand and put back afterwards, so the scan media
                            // stays on the bean whatever copy writes.
                            bean.copy(slaveInfo);
                            bean.mediaInfoWrap = mediaInfoWrap;
                            bean.work = null;

                            // The notice uses the server's user object, not the bean.
                            GameNotifyDataHelper.notifyGameBought(slaveInfo);

                            SlaveNetCallBackBase.SlaveHarvestChanged slave_changed = response.getData().slave_changed;
                            if (slave_changed != null) {
                                bean.game.price += slave_changed.price;
                            }


                            // The view is told before saveBoughtSlaveAsync is called.
                            view.showCatchResult(bean, true, 200);

                            SlaveCalHelper.saveBoughtSlaveAsync(bean);
                        }

                    }

                    @Override
                    public void onServerError(int errType, int errorCode) {
                        super.onServerError(errType, errorCode);
                        view.showCatchResult(bean, true, errorCode);
                        // Code 12524 always shows the unlock-position dialog. Other codes show the
                        // buy error dialog only when showError is true, yet showCatchResult is
                        // called for every code.
                        if (errorCode == 12524) {
                            SlaveCalHelper.showUnlockPositionDialog(mContext);
                        } else {
                            if (showError) {
                                SlaveCalHelper.showBuyErrorDialog(mContext, errorCode);
                            }
                        }
                    }
                });
    }


    /**
     * The local nickname changes only once the server accepts the new name. Failures fall to the
     * base subscriber and leave the record and view unchanged.
     */
    @Override
    public void renameSlave(final SlaveUserInfo slaveUserInfo, final String newName) {
        SlaveNetReqManager.getInstance().setSlaveNickname(newName, slaveUserInfo.base.uid)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onRenameResponse((HttpResponse<Object>) o);
                    }

                    public void onRenameResponse(HttpResponse<Object> response) {
                        super.onNext(response);
                        slaveUserInfo.base.nickname = newName;
                        view.refreshSlave(slaveUserInfo, false);
                    }
                });
    }

    /**
     * Starts work type workTypeId on the slave. If the returned slave has no work, nothing
     * changes. Otherwise the work replaces the local one, a notice is sent, the view is refreshed
     * and, for an Activity context, a timer is added for the slave's uid.
     */
    @Override
    public void startWork(int workTypeId, final SlaveUserInfo slaveUserInfo) {
        SlaveNetReqManager.getInstance().doWork(slaveUserInfo.base.uid, workTypeId)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onWorkResponse((HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>) o);
                    }

                    public void onWorkResponse(HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo> response) {
                        super.onNext(response);
                        SlaveUserInfo slaveInfo = response.getData().slave;
                        if (slaveInfo.work != null) {
                            slaveUserInfo.work = slaveInfo.work;
                            // The work image comes from the returned slave's config for the work
                            // id, not from the work object.
                            slaveUserInfo.work.work_image = slaveInfo.getWorkConf(slaveInfo.work.id).work_image;
                            // Earning work sends a started notice with the remaining time. Any
                            // other type is a punishment that adds the server's price change to
                            // the slave's price and passes self_changed to applySelfChanged.
                            if (slaveUserInfo.isEarningType()) {
                                GameNotifyDataHelper.notifyWorkStarted(slaveUserInfo.getNickName(), slaveUserInfo.work.work_title,
                                        slaveInfo.work.left_time,
                                        slaveUserInfo.base.uid);
                            } else {
                                SlaveNetCallBackBase.SlaveHarvestChanged slave_changed = response.getData().slave_changed;
                                GameNotifyDataHelper.notifyPunished(slaveUserInfo.getNickName(), slaveUserInfo.work.work_title,
                                        slave_changed.price, slaveUserInfo.base.uid);
                                slaveUserInfo.game.price += slave_changed.price;
                                applySelfChanged(response.getData().self_changed);
                            }
                            view.refreshSlave(slaveUserInfo, false);
                            // Timers are registered only for an Activity context. The context also
                            // serves as the timer listener when it implements TimerLooperListener;
                            // otherwise null is passed.
                            if (mContext instanceof Activity) {
                                SlaveTimerHelper.TimerLooperListener timerLooperListener = null;
                                if (mContext instanceof SlaveTimerHelper.TimerLooperListener) {
                                    timerLooperListener = (SlaveTimerHelper.TimerLooperListener) mContext;
                                }
                                SlaveTimerHelper.getInstance().addTimeElement((Activity) mContext, slaveUserInfo.base.uid, timerLooperListener);
                            }
                        }
                    }

                    @Override
                    public void onServerError(int errType, int errorCode) {
                        // Any server error here shows the image dialog with the game_failure
                        // drawable and the message for that code.
                        CommonDialogManager.showImageTipsDialog(mContext, errorCode,
                                R.drawable.game_failure, SlaveGameContext.getInstance().getErrorMessage(errorCode));
                    }
                });
    }


    /**
     * Frees the slave and resets its owner fields. after selects whether initSlaveInfo also resets
     * the record once the success dialog closes.
     */
    @Override
    public void releaseSlave(final SlaveUserInfo slaveUserInfo, final boolean after) {
        // A record with uid 0 and no nickname is treated as empty: the view is refreshed and no
        // request is sent.
        if (slaveUserInfo.getUid() == 0 && TextUtils.isEmpty(slaveUserInfo.getNickName())) {
            view.refreshSlave(slaveUserInfo, false);
            return;
        }
        SlaveNetReqManager.getInstance().freeSlave(slaveUserInfo.base.uid)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onReleaseResponse((HttpResponse<SlaveNetCallBackBase.FreeSlave>) o);
                    }

                    public void onReleaseResponse(HttpResponse<SlaveNetCallBackBase.FreeSlave> response) {
                        super.onNext(response);
                        applySelfChanged(response.getData().self_changed);
                        // The local record is deleted and the release notification is sent while the
                        // slave still carries its old owner fields. Those fields are cleared only
                        // afterwards.
                        SlaveDaoHelper.deleteUserInfo(slaveUserInfo);
                        GameNotifyDataHelper.notifyGameReleased(slaveUserInfo);
                        slaveUserInfo.game.owner_uid = 0; //重新设置为无主
                        slaveUserInfo.game.ownerName = "";
                        slaveUserInfo.game.is_free = 1;
                        if (slaveUserInfo.owner != null) {
                            slaveUserInfo.owner.uid = 0; //重新设置为无主
                            slaveUserInfo.owner.nickname = "";
                        }
                        // The uid is cleared only for slaves that are not registered users; a
                        // registered one keeps its uid.
                        if (!slaveUserInfo.isRegister()) {
                            slaveUserInfo.base.uid = 0; //重新设置为无主
                        }

                        // Confirm and dismiss run the same steps, so the view is refreshed however
                        // the dialog closes.
                        SlaveFlingPageDialogHelper.showReleaseSuccessDialog((Activity) mContext,
                                slaveUserInfo, new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                                    @Override
                                    public void onConfirm() {
                                        if (after) {
                                            SlaveCalHelper.initSlaveInfo(slaveUserInfo);
                                        }
                                        view.refreshSlave(slaveUserInfo, false);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        if (after) {
                                            SlaveCalHelper.initSlaveInfo(slaveUserInfo);
                                        }
                                        view.refreshSlave(slaveUserInfo, false);
                                    }
                                });
                    }

                    // When a failure reaches onError, the view is refreshed with the record as it
                    // was, since the reset above never ran.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.refreshSlave(slaveUserInfo, false);
                    }
                });
    }

    /**
     * Unlocks the position in slaveUserInfo.positionConf. On success the card type becomes 1, and
     * the view gets the unlocked slave with fromScan true, then the self change.
     */
    @Override
    public void unlockSlave(final SlaveUserInfo slaveUserInfo) {
        SlaveNetReqManager.getInstance().unlockPosition(slaveUserInfo.positionConf)
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onUnlockResponse((HttpResponse<SlaveNetCallBackBase.FreeSlave>) o);
                    }

                    public void onUnlockResponse(HttpResponse<SlaveNetCallBackBase.FreeSlave> response) {
                        super.onNext(response);

                        slaveUserInfo.slaveCardType = 1;
                        view.onSlaveUnlocked(slaveUserInfo, true);
                        // This calls showSelfChanged directly, without the isSelf and null checks
                        // of applySelfChanged.
                        view.showSelfChanged(response.getData().self_changed);

                    }

                    @Override
                    public void onServerError(int errType, int errorCode) {
                        // Code 13104 shows the more-money dialog in place of the base error
                        // handling. All other codes go to the base.
                        if (errorCode == 13104) {
                            SlaveDialogHelper.showMoreMoneyDialog(mContext, errorCode, "解锁失败");
                        } else {
                            super.onServerError(errType, errorCode);
                        }
                    }
                });
    }

    /**
     * Shared by startWork and releaseSlave. It passes the change to the view only when isSelf
     * accepts currentUid and a change is present.
     */
    private void applySelfChanged(SlaveNetCallBackBase.SlaveHarvestChanged selfChanged) {
        if (SlaveGameContext.getInstance().isSelf(currentUid) && selfChanged != null) {
            view.showSelfChanged(selfChanged);
        }
    }

    /**
     * The lifecycle callbacks are empty. No subscription is kept in a field, so none is cancelled
     * on pause or destroy.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }
}
