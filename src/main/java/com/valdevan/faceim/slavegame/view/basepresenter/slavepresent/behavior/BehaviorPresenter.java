/*
 * Presenter for the behavior screen that connects the view to the network, IM chat, routing and
 * camera services. runAway sends the request, applies the returned harvest changes to the record,
 * posts a notification and reports success or failure to the view. Code 1105 shows a confirm
 * dialog that calls onMediaReady(null), and other server errors reuse the purchase error dialog.
 * The chat helpers build a text or video message from the current user to the chosen contact and
 * send it through one shared sender, which records a timestamp for text. The preview and creation
 * path passes a recorded video to the view through onMediaReady; the lifecycle methods do nothing.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataHelper;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.utils.TimeUtils;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

public class BehaviorPresenter implements SlaveBehaviorContract.Presenter {

    private static final String TAG = "BehaviorPresenter";
    private Context mContext;
    private SlaveBehaviorContract.View view;

    /**
     * Registers itself with the view right away, so the view must exist before the presenter is
     * built.
     */
    public BehaviorPresenter(Context context, SlaveBehaviorContract.View behaviorView) {
        mContext = context;
        view = behaviorView;
        view.setPresenter(this);
    }

    @Override
    public void runAway(final SlaveUserInfo info, final int cost) {
        //逃跑请求
        SlaveNetReqManager.getInstance()
                .runAway()
                .subscribe(new BaseSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: the request is assumed to emit this response type.
                        HttpResponse<SlaveNetCallBackBase.SlaveRunAway> response = (HttpResponse<SlaveNetCallBackBase.SlaveRunAway>) o;
                        handleRunAwayResponse(response);
                    }

                    public void handleRunAwayResponse(HttpResponse<SlaveNetCallBackBase.SlaveRunAway> response) {
                        // The base subscriber's handling runs before the record is updated.
                        super.onNext(response);
                        // The record is updated before the view is told, so the view sees the
                        // changed values.
                        SlaveGameDataCalculateHelper.applyHarvest(info, response.getData().self_changed);

                        // Result 1 is a successful run-away; any other value a failed one. The
                        // same branch picks the notification's template.
                        if (response.getData().result == 1) {
                            GameNotifyDataHelper.notifyRunAway(cost, info.owner.nickname, info.owner.uid, true);
                            view.onRunAwayResult(info, true);
                        } else {
                            GameNotifyDataHelper.notifyRunAway(cost, info.owner.nickname, info.owner.uid, false);
                            view.onRunAwayResult(info, false);
                        }
                    }

                    @Override
                    public void onServerError(int type, int res) {
                        super.onServerError(type, res);
                        // Only 1105 shows the server message in a confirm dialog; confirming calls
                        // onMediaReady with no media.
                        if (res == 1105) {
                            String msg = SlaveGameContext.getInstance().getErrorMessage(res);
                            CommonDialogManager.showConfirmDialog(mContext, msg, false, "", new ConfirmDialog.OnConfirmDialogBtnClkLsn() {
                                @Override
                                public void onConfirm() {
                                    view.onMediaReady(null);
                                }
                            });
                        } else {
                            // Other codes reuse the purchase error dialog, so 12503 also gets its
                            // extra button here.
                            SlaveCalHelper.showBuyErrorDialog(mContext, res);
                        }
                    }
                });
    }

    /**
     * Clears the owner on the record in place. work and the config lists are null-checked, but
     * game and owner are assumed non-null.
     */
    @Override
    public void resetOwner(SlaveUserInfo info) {
        //主人信息
        info.game.ownerName = "";
        if (info.work != null) {
            // Work is reset to status 1 with no time left.
            info.work.status = 1;
            info.work.left_time = 0;
        }
        if (info.work_confs != null) {
            info.work_confs.clear();
        }
        info.game.ownerName = "";
        info.game.owner_uid = 0;
        info.owner.uid = 0;
        info.owner.nickname = "";
        if (info.work_conf_ids != null) {
            info.work_conf_ids.clear();
        }
    }

    @Override
    public void sendCaughtMessage(SlaveUserInfo info, User im) {
        //文字信息
        TextContent content = new TextContent();
        String nickName = info.owner.nickname;
        long formUid = LoginApiService.getInstance().getCurrentUser().getUid();
        long toUid = im.getUid();
        // %1s only sets a minimum width of 1, so the owner nickname is inserted unchanged.
        content.content = String.format("我被%1s抓去当佣人了，竟然让我干活，替我赎身好不好~", nickName);
        content.setChat(Chat.createSingle(formUid, toUid));
        sendChatContent(content);
    }

    @Override
    public void sendVideoMessage(SlaveUserInfo info, User im, MediaData data) {
        // Only type 1 media is sent, the type videoCallback creates; any other type is ignored
        // without notice.
        if (data.type == 1) {
            //发送视频
            long formUid = LoginApiService.getInstance().getCurrentUser().getUid();
            long toUid = im.getUid();
            VideoContent videoContent = new VideoContent();
            videoContent.videoTimeLong = SlaveGameDataCalculateHelper.getVideoDuration(data.path);
            // The video is copied into the media cache under the recipient's uid, and the returned
            // file name is what gets sent.
            videoContent.videoFileName = StorageService.getInstance().copyIntoMediaCache(data.path, true, String.valueOf(toUid), true);
            videoContent.setChat(Chat.createSingle(formUid, toUid));
            sendChatContent(videoContent);
        }
    }

    @Override
    public void openFlauntPage(SlaveUserInfo info) {
        //打开炫耀页面，传递奴隶uid
        ARouter.getInstance().build("/game/SLAVE_FLAUNT_PAGE")
                .withLong("enter_flaunt_pager_uid", info.getUid())
                .navigation();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void start() {

    }

    private void showPreview(String prePath, PersonMediaInfo info) {
        Preview.Request request = Preview.Request.createBatch(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                // Binds the person and then starts video creation at once, so recording begins
                // without another step.
                controller.bindPerson(prePath, info);
                //直接走视频录制流程
                startVideoCreation();
            }
        });

        request.backButtonVisible = false;
        request.showHeadTips = false;
        // Both flags must be set before getController is called.
        request.getController();
    }

    /**
     * 自动拍摄
     */
    private void startVideoCreation() {
        // The result goes to videoCallback; keepOriginal is set along with type 1.
        Creation.Request request = Creation.Request.create(videoCallback);
        request.type = 1;
        request.keepOriginal = true;
        request.getController();
    }

    /**
     * Shared callback for video creation; only a finished video is handled, while image results
     * and failures are ignored.
     */
    Creation.ICallback videoCallback = new Creation.ICallback() {
        @Override
        public void onImageCreated(String path) {

        }

        @Override
        public void onVideoCreated(String path) {
            Log.d("CameraRequest", "onVideo -->" + path);
            // Wrapped as type 1, the one type sendVideoMessage accepts, with both other values set
            // to 0.
            MediaData mediaData = new MediaData(1, path, 0, 0);
            view.onMediaReady(mediaData);
        }

        @Override
        public void onFailure(int code) {

        }
    };

    /**
     * Shared sender for text and video messages; results only produce toasts and logs.
     */
    private void sendChatContent(ChatContent content) {
        ImService.getInstance().getChatModelService().sendMessage(content).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleChatResult( (ChatContent)o);
            }

            public void handleChatResult(ChatContent sendContent) {
                super.onNext(sendContent);
                //如果是文字信息，记录信息发送的时间
                if (TextUtils.equals(sendContent.msgSubType, "CHAT_SINGLE_TEXT")) {
                    SharedPreferencesService.getInstance().putLong("seek_help_timestamp", TimeUtils.getCurrentTimestamp());
                }
                ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(), "发送成功");
                Log.d(TAG, "chat Content send state = " + sendContent.getChat().sendState);
            }

            @Override
            public void onServerError(int type, int code) {
                // Server errors are only logged with no toast, while onError shows the failure
                // toast.
                super.onServerError(type, code);
                Log.d(TAG, "chat Content send type = " + type + ",code = " + code);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToast(SlaveGameContext.getInstance().getApplicationContext(), "发送失败");
            }
        });
    }
}
