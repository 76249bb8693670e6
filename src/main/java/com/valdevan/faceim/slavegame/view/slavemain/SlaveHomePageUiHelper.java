/*
 * Static helpers that drive the home page UI: a face scan that turns camera results into slave
 * candidates for CameraArrestSlaveView, the guide page, a per-tick countdown refresh for the card
 * list, an entrance animation and a dialog of game records. The scan chains three callbacks. A
 * face detection starts a scan, the scan's start installs a capture callback that stores the
 * captured bitmap, and the scan's results combine that bitmap with the first match. The methods
 * share no state; each one's threading rests on the Handler or Activity passed in.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdevan.faceim.recyclerview.AppRecyclerView;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.cv.Scan;
import com.valdevan.faceim.service.cv.SearchUserInfo;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.notify.record.SlaveRecordManager;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.view.camerascanpager.CameraArrestSlaveView;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.widget.SlaveRecordDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 奴隶主页的UI逻辑
 */
public class SlaveHomePageUiHelper {
    private static final String TAG = "SlaveHomePageUiHelper";

    /**
     * 开启抓捕奴隶的摄像头预览
     */
    public static void startCameraArrest(Context context) {
        final CameraArrestSlaveView cameraArrestView = new CameraArrestSlaveView(context);
        // A one-slot array lets the anonymous callbacks reach a controller that only exists once
        // request.getController runs near the end of this method.
        final Preview.IController[] controllerHolder = new Preview.IController[1];

        Preview.Request request = Preview.Request.createBatch(new Preview.DefaultCallback() {
            @Override
            public void onDetecting(boolean isSelf) {
                Scan.Request.create(new Scan.ICallback() {
                    // Last bitmap from the capture callback; it stays null if no capture has
                    // arrived when results come in.
                    Bitmap avatar;

                    @Override
                    public void onResults(List<SearchUserInfo> results) {
                        Log.d(TAG, results.size() + "");
                        List<User> users = new ArrayList<>();
                        ArrayList<SlaveNetReqBase.BuySlaveByFaceidBean> unRegisterUserLists = new ArrayList<>();
                        // Only the first search result is used; with no results the view receives
                        // two empty lists.
                        if (results.size() > 0) {
                            //抓捕到的数据
                            SearchUserInfo userInfo = results.get(0);
                            //构造未注册用户(本人也是通过抓捕来操作的，视为未注册帐户）的奴隶数据
                            buildUnregisteredUser(unRegisterUserLists, userInfo, avatar);
                            // The unregistered entry has already been added, so a face with no
                            // matched accounts still yields one candidate.
                            if (userInfo.users != null && userInfo.users.size() > 0) {
                                List<User> userList = userInfo.users;
                                //去除重复的项
                                removeDuplicateUsers(users, userInfo);
                                //添加去重后的项, 最多5个
                                users.addAll(userInfo.users.size() > 5 ? userInfo.users.subList(0, 5) : userList);
                            }
                        }
                        cameraArrestView.setUnRegisterUserLists(unRegisterUserLists);
                        cameraArrestView.setCameraArrestUser(users);
                    }

                    @Override
                    public void onFailure(int error) {

                    }

                    @Override
                    public void onScanStarted() {
                        controllerHolder[0].setCaptureCallback(new Preview.ICaptureCallback() {
                            @Override
                            public void onCapture(Bitmap results) {
                                avatar = results;
                            }

                            @Override
                            public void onCaptureFailed() {

                            }
                        });
                    }

                    private void buildUnregisteredUser(List<SlaveNetReqBase.BuySlaveByFaceidBean> unRegisterSlave, SearchUserInfo userInfo, Bitmap avatar) {
                        SlaveNetReqBase.BuySlaveByFaceidBean beanUnknown = new SlaveNetReqBase.BuySlaveByFaceidBean();
                        // The bean starts from createSlaveInfo(0), then takes the face feature
                        // string, gender "U", zero coordinates and the captured bitmap.
                        SlaveUserInfo unknownUserInfo = SlaveUserInfo.createSlaveInfo(0);
                        beanUnknown.copy(unknownUserInfo);
                        beanUnknown.faceid = Feature.toFeatureString(userInfo.features);
                        beanUnknown.gender = "U";
                        beanUnknown.lat = 0;
                        beanUnknown.lng = 0;
                        beanUnknown.tmpAvatar = avatar;
                        unRegisterSlave.add(beanUnknown);
                    }

                    /**
                     * 去除重复的用户id
                     */
                    private void removeDuplicateUsers(List<User> users, SearchUserInfo userInfo) {
                        // Unique users are gathered first and written back afterwards, because changing
                        // userInfo.users while looping over it would throw
                        // ConcurrentModificationException.
                        List<User> collected = new ArrayList<>();
                        // Keeps the first user for each uid and their order; uids 3, 5, 3, 7
                        // become 3, 5, 7.
                        for (User u : userInfo.users) {
                            boolean seen = false;
                            for (User user : collected) {
                                if (user.getUid() == u.getUid()) {
                                    seen = true;
                                    break;
                                }
                            }
                            if (!seen) {
                                collected.add(u);
                            }
                        }
                        userInfo.users.clear();
                        userInfo.users.addAll(collected);
                    }
                }).getController();
            }
        });
        // Asks the preview to report only the first detected face.
        request.resultType = Preview.Request.RESULT_TYPE_FIRST_FACE;
        Preview.IController c = request.getController();
        controllerHolder[0] = c;
        // The arrest view is given the controller's CV fragment as its parent before it is
        // attached to the controller.
        cameraArrestView.setParentFragment(c.getCvFragment().getFragment());
        c.attachView(cameraArrestView);
    }

    /**
     * The new player's guide: the game's help page, opened once per account.
     */
    public static void showGuide(Handler handler, final Activity activity) {
        // Runs on the handler's thread; the guide is marked as shown before the page is opened.
        handler.post(() -> {
            SlaveGameContext.getInstance().setGuideShown();
            WebJsService.getInstance().openWebPage(activity, "https://static.example/hard-game-note/index.html");
        });
    }

    /**
     * 更新每个card的倒计时时间, 更新逻辑要在UI线程中
     */
    public static void refreshCardTimers(final LinearLayoutManager manager, final AppRecyclerView pagerListView, final SlaveMainAdapter adapter, final Activity ac) {
        // Only cards in the visible range get UI updates, but every item's countdown is
        // decremented.
        int firstVisibleIdx = manager.findFirstVisibleItemPosition();
        int lastVisibleIdx = manager.findLastVisibleItemPosition();
        // i is an adapter position and items are indexed after the headers; with 1 header and 3
        // items, i runs from 1 to 3 and reads items 0 to 2.
        for (int i = adapter.getHeaderCount(); i < adapter.getDataCount() + adapter.getHeaderCount(); i++) {
            SlaveUserInfo s = adapter.getItem(i - adapter.getHeaderCount());
            if (s == null || s.work == null) continue;
            SlaveUserInfo.Work w = s.work;
            // The value before the decrement decides the refresh: a card that still had time while
            // working is redrawn, and a count that stops at 0 stays there.
            long lastTime = w.left_time;
            if (w.left_time > 0) {
                w.left_time--;
            }
            boolean shouldUpdate = false;
            if (!(i < firstVisibleIdx || i > lastVisibleIdx)) {
                RecyclerView.ViewHolder v = pagerListView.findViewHolderForAdapterPosition(i);
                if (v instanceof SlaveMainPagerCardViewHolder) {
                    shouldUpdate = lastTime > 0 && s.workingState();
                    boolean justFinished = false;
                    // A visible card whose job reports as complete is removed from
                    // SlaveTimerHelper, so the timer stops tracking its uid.
                    if (lastTime >= 0 && s.completionOfJobs()) {
                        Log.d("SlaveTimerHelper", s.base.uid + " \u521a\u521a\u597d\u5b8c\u6210\u5de5\u4f5c");
                        justFinished = true;
                        //主动把这个item从定时器中删掉
                        SlaveTimerHelper.getInstance().removeTimeElement(ac, s.base.uid);
                    }
                    shouldUpdate = shouldUpdate || justFinished;

                    if (shouldUpdate) {
                        final boolean finalJustFinished = justFinished;
                        // The model changes and adapter calls are posted to the UI thread: a
                        // finished job replaces the whole item, and any other case only updates
                        // the holder's time text.
                        ac.runOnUiThread(() -> {
                            if (finalJustFinished) {
                                //刚刚好完成工作
                                if (!s.isEarningType()) {
                                    // Items that are not of the earning type are set to status 1
                                    // with no time left before being replaced.
                                    s.work.status = 1;
                                    s.work.left_time = 0;
                                }
                                adapter.replace(s);
                            } else {
                                adapter.updateWorkTime((SlaveMainPagerCardViewHolder) v, s);
                            }
                        });
                    }
                }
            }
        }


    }

    public static void playEntranceAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each property has three keyframes spread over the 400 ms, so the view grows from 10% to
        // 47.5% scale, drops from one height above into place and fades in by the midpoint, then
        // finishes scaling to full size.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 0.1f, 0.475f, 1f),
                ObjectAnimator.ofFloat(v, "scaleY", 0.1f, 0.475f, 1f),
                ObjectAnimator.ofFloat(v, "translationY", -v.getBottom(), 0, 0),
                ObjectAnimator.ofFloat(v, "alpha", 0f, 1f, 1f)
        );
        animatorSet.setDuration(400);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * 注册records的查询
     */
    public static void registerRecordListener(Handler handler, Context context) {
        // 触发加载游戏记录
        SlaveRecordManager.getInstance().loadRecords(new SlaveRecordManager.OnNotifyMsgRecordListener() {
            @Override
            public void onRecordsLoaded
                    (@WorkerThread List<GameNotifyMsg> records, int recordType) {
                // Records arrive on a worker thread, so the dialog is shown through the handler,
                // and only when there is at least one record.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (records.size() > 0) {
                            new SlaveRecordDialog(context, records, recordType).show();
                        }
                    }
                });
            }
        });
    }


}
