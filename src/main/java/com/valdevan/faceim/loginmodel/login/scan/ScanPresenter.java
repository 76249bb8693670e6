/*
 * Collects face-feature vectors from four head poses (turned either way and tilted either way) and
 * sends them to the server to bind a face login. onFacesDetected checks each single-face frame for
 * a yaw or pitch in range and calls captureFeature for angles that are neither captured nor
 * pending. The Feature callback stores the vector, sets its bit in capturedMask and reports
 * progress on the main thread. When the mask reaches ProgressGravity.ALL, uploadFeatures posts the
 * vectors, and a failed bind clears the count and mask so collection starts over. startScan asks
 * for camera and storage permission and only then tells the view to start collecting.
 */
package com.valdevan.faceim.loginmodel.login.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.scan.entity.BindResult;
import com.valdevan.faceim.loginmodel.login.scan.entity.FaceFeature;
import com.valdevan.faceim.loginmodel.login.widget.scanprogressview.ProgressGravity;
import com.valdevan.faceim.loginmodel.relation.service.IHttpService;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanPresenter implements ScanConstract.IScanPresenter {

    /**
     * Both ranges are compared with the absolute angle, so a face turned 15 degrees either way
     * qualifies for yaw, and the sign then picks the side.
     */
    private static final int YAW_MIN_ANGLE = 10;
    private static final int YAW_MAX_ANGLE = 20;
    private static final int PITCH_MIN_ANGLE = 5;
    private static final int PITCH_MAX_ANGLE = 20;

    private ScanConstract.IScanView view;
    /*
     * features的长度只有4位，是因为只录入4个角度的人脸id
     * */
    private float[][] features = new float[4][];
    /**
     * Used as the next free row in features; it grows by one per newly set bit, so it reaches at
     * most 4 before a reset.
     */
    private int featureCount = 0;//已获取的特征值的数量
    /*
     * 用bit记录不同angle是否已经被采集
     * yaw    0001 / 0010
     * pitch  0100 / 1000
     *
     * */
    private AtomicInteger capturedMask = new AtomicInteger(0);
    /**
     * View updates from the detection and head callbacks are posted through this handler so they
     * run on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A bit stays here from the moment a request starts until its callback succeeds or fails, so
     * the same angle is never requested twice at once.
     */
    private ConcurrentSkipListSet<Integer> pendingCaptures = new ConcurrentSkipListSet<>();//正在被捕获的anglebit

    private IHttpService httpService;

    ScanPresenter(ScanConstract.IScanView view) {
        this.view = view;
        httpService = RetrofitManager.getInstance().createService(IHttpService.class);
    }

    @Override
    public void onFacesDetected(Face[] faces) {
        // With no face the positioning hint is shown; with two or more faces nothing happens at
        // all.
        if (faces.length == 0) {
            mainHandler.post(() -> view.showFacePosition());
        } else if (faces.length == 1) {//捕获时只检测一张脸
            mainHandler.post(() -> view.hideFacePosition());
            if (faces[0] != null) {
                float yaw = Math.abs(faces[0].yaw);
                if (yaw >= YAW_MIN_ANGLE && yaw <= YAW_MAX_ANGLE) {
                    // Negative yaw maps to bit 2 (RIGHT) and positive yaw to bit 1 (LEFT); e.g.
                    // yaw -12 gives abs 12, inside 10..20, so bit 2 is tried.
                    int bit = faces[0].yaw < 0 ? 2 : 1;
                    if (shouldCapture(bit)) {
                        captureFeature(bit);
                    }
                }
                // Pitch is checked independently of yaw, so one frame can start both a yaw and a
                // pitch capture.
                float pitch = Math.abs(faces[0].pitch);
                if (pitch >= PITCH_MIN_ANGLE && pitch <= PITCH_MAX_ANGLE) {
                    // Negative pitch maps to bit 4 (TOP) and positive pitch to bit 8 (BOTTOM); a
                    // pitch of 3 is below the 5-degree minimum and is ignored.
                    int bit = faces[0].pitch < 0 ? 4 : 8;
                    if (shouldCapture(bit)) {
                        captureFeature(bit);
                    }
                }
            }
        }
    }

    @Override
    public void startScan(Context context) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Collection starts at once only when both permissions are held and none is marked always
        // denied; otherwise the runtime request decides.
        if (AndPermission.hasPermissions(context, permissions) && !AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            view.startFaceCollect();
        } else {
            AndPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .onGranted(
                            (list) -> {
                                view.startFaceCollect();
                            }
                    )
                    .onDenied(
                            (list) -> {
                                // Denial opens the permission route for a result with request code
                                // 2; context must be an Activity or this cast throws.
                                ARouter.getInstance().build("/entry/permission")
                                        .withTransition(R.anim.animation_state_silent, R.anim.exit_disappear_quick)
                                        .navigation((Activity) context, 2);
                            }
                    ).start();
        }
    }

    /**
     * 是否需要捕获某个角度的人脸特征值
     *
     * @param angleBit
     * @return 返回true代表需要捕获,false代表不需要
     */
    private boolean shouldCapture(int angleBit) {
        // True when angleBit is not yet set in the mask and no request for it is pending; e.g.
        // mask 5 (LEFT|TOP) with bit 2 gives 5|2=7, not 5, so capture, while bit 4 gives 5|4=5, so
        // skip.
        return (this.capturedMask.get() == 0 || (this.capturedMask.get() != angleBit && (this.capturedMask.get() | angleBit) != this.capturedMask.get()))
                && !this.pendingCaptures.contains(angleBit);
    }

    /**
     * 捕获角度
     *
     * @param angleBit
     */
    private void captureFeature(int angleBit) {
        // The bit is marked pending before the request is created, so frames arriving meanwhile
        // are filtered out by shouldCapture.
        pendingCaptures.add(angleBit);
        Feature.Request
                .create(
                        new Feature.ICallback() {
                            @Override
                            public void onHeadsDetected(List<HeadInfo> list) {
                                // Cleared first, so a result with zero or several heads lets the
                                // angle be tried again on a later frame.
                                pendingCaptures.remove(angleBit);
                                if (list.size() == 1) {//只能检测到1张脸
                                    int mask;
                                    // Callbacks for two different angles could otherwise take the
                                    // same featureCount row; the re-check also drops a bit that
                                    // was set in the meantime.
                                    synchronized (ScanPresenter.this) {
                                        mask = capturedMask.get();
                                        if ((mask & angleBit) != 0) {
                                            return;
                                        }
                                        features[featureCount++] = list.get(0).features;
                                        mask |= angleBit;
                                        capturedMask.set(mask);
                                    }
                                    // The mask is read again on the main thread, so the view may
                                    // see a later value than the one this callback set.
                                    mainHandler.post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.onProgressAdvance(capturedMask.get());
                                                    if (capturedMask.get() == ProgressGravity.ALL) {
                                                        view.onScanStart();
                                                    }
                                                }
                                            }
                                    );
                                    // Uses the mask taken under the lock, so only the callback
                                    // that set the last bit uploads; e.g. mask 7 plus bit 8 gives
                                    // 15, which equals ALL.
                                    if (mask == ProgressGravity.ALL) {//所有角度的人脸数据已经录入完毕
                                        //发送到服务器进行绑定
                                        uploadFeatures(features);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int i) {
                                // Failure only frees the angle for another try; the mask and the
                                // stored rows are kept.
                                pendingCaptures.remove(angleBit);
                            }
                        }
                )
                .getController();
    }

    /**
     * 上传特征值进行绑定
     */
    private void uploadFeatures(float[][] features) {
        // Without a current user nothing is sent and the mask stays at ALL, so shouldCapture turns
        // down every further capture.
        User user = LoginApiService.getInstance().getCurrentUser();
        if (user != null) {
            // Fixed latitude and longitude values go out with the user's gender alongside the four
            // vectors.
            FaceFeature feature = new FaceFeature(features, 23.232f, 116.2323f, user.getGender());
            httpService
                    .bindFaceId(RetrofitUtil.toJsonBody(feature))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new BaseSubscriber() {
                                @Override
                                public void onNext(Object rsp) {
                                    // The cast hands the response to handleResponse, which reads
                                    // its data as a BindResult.
                                    handleResponse((HttpResponse) rsp);
                                }

                                public void handleResponse(HttpResponse<BindResult> response) {
                                    super.onNext(response);
                                    // A retcode of 0 is success; the view receives isHasTmpAlike,
                                    // or false when data is null.
                                    if (response.getRetcode() == 0) {
                                        BindResult bindResult = response.getData();
                                        view.onCollectSuccess(bindResult != null && bindResult.isHasTmpAlike());
                                    } else {
                                        // Any other retcode resets the count and the mask so all
                                        // four angles must be captured again; old rows are
                                        // overwritten as new captures arrive.
                                        featureCount = 0;
                                        capturedMask.set(0);
                                        view.onBindFailed();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // The server refused or could not be reached: start the four
                                    // angles over so the bind can be tried again.
                                    featureCount = 0;
                                    capturedMask.set(0);
                                    view.onBindFailed();
                                }
                            }
                    );
        }
    }
}
