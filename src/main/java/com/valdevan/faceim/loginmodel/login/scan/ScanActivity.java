/*
 * Runs the face-collection step of login: a presenter decides when to scan, the activity embeds a
 * front-camera preview fragment, and it relays detected faces to the presenter on the UI thread.
 * Progress is shown by a Lottie animation that advances 25 points per step. On success it updates
 * the last login user, fills the cover view, and so flips a two-page ViewPager to its final page.
 * After a short icon animation it routes to the main screen, and optionally the account-merge
 * screen, then finishes. Pending delays and the camera controller are released in onDestroy.
 */
package com.valdevan.faceim.loginmodel.login.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.FixedSpeedScroller;
import com.valdevan.faceim.MyYAnimation;
import com.valdevan.faceim.ScanCoverView;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.DataRepository;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.ICvFragment;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 只在登录时使用。
 */
@Route(path = "/login/scan")
public class ScanActivity extends BaseActivity implements ScanConstract.IScanView {
    /**
     * Request code checked in onActivityResult; an OK result with it starts face collection.
     */
    public static final int REQUEST_FACE_COLLECT = 2;
    /**
     * Full scale of progress; progress divided by this gives the animation fraction at which
     * playback pauses.
     */
    public static final double PROGRESS_MAX = 100;
    /**
     * Camera state that, reported through cameraCallback, triggers presenter.startScan.
     */
    public static final int STATE_PREVIEW_READY = 2;

    /**
     * Counts onResume calls; only the second resume skips starting a scan.
     */
    int resumeCount;
    @Override
    public void onScanStart() {
        //no-op
    }

    /**
     * Assigned in onCreate; the camera callback, the face callback and onResume all call into it.
     */
    ScanConstract.IScanPresenter presenter;
    /**
     * Null until startCamera runs, so it also marks whether the camera was started;
     * startFaceCollect and onResume check it to avoid starting twice.
     */
    private ICvFragment cvFragment;

    private Preview.IController previewController;
    private FrameLayout cameraContainer;
    private ScanCoverView scanCoverView;
    private TextView facePositionText;
    private LottieAnimationView progressAnimationView;
    /**
     * Target progress out of PROGRESS_MAX, raised by 25 per onProgressAdvance and read by the
     * animation listener in initData.
     */
    private float progress;
    /**
     * Passed to the preview request in startCamera; once the preview reports it is ready, a scan
     * starts.
     */
    private CameraCallback cameraCallback = new CameraCallback() {
        @Override
        public void onStateChanged(int state) {
            if (STATE_PREVIEW_READY == state) {
                presenter.startScan(ScanActivity.this);
            }
        }
    };

    /**
     * 组件onDestroy后就不会回调。所以使用完后，视为Activity的一部分，统一释放即可
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onCollectSuccess and read after the final page's delay to decide whether to also open
     * the merge screen.
     */
    private boolean hasTmpAlike = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ScanPresenter(this);
    }

    @Override
    protected void initData() {
        cameraContainer = (FrameLayout) findViewById(R.id.camera_layout_container);
        // Opaque black behind the camera area until startCamera clears it to transparent.
        cameraContainer.setBackgroundColor(0xFF000000);
        scanCoverView = (ScanCoverView) findViewById(R.id.scan_cover_view);
        facePositionText = (TextView) findViewById(R.id.tv_face_position);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        replaceScroller(viewPager);
        setupPager(viewPager);

        // The only way the pager leaves page 0: when the cover view finishes filling, it moves to
        // page 1, which starts the exit sequence in onPageSelected.
        scanCoverView.setOnFillListener(() -> viewPager.setCurrentItem(1));

        progressAnimationView = (LottieAnimationView) findViewById(R.id.progress_lottie_animation_view);
        // Playback stays paused until onProgressAdvance resumes it; e.g. after two advances
        // progress is 50, so the listener pauses again once the fraction reaches 0.5.
        progressAnimationView.pauseAnimation();
        progressAnimationView.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() >= progress / PROGRESS_MAX && progressAnimationView.isAnimating()) {
                progressAnimationView.pauseAnimation();
            }
        });
        progressAnimationView.clearAnimation();
    }

    private void replaceScroller(ViewPager viewPager) {
        try {
            //修改scroller的阻尼曲线
            Field scrollerField = viewPager.getClass().getDeclaredField("mScroller");
            FixedSpeedScroller scroller = new FixedSpeedScroller(ScanActivity.this, new LinearOutSlowInInterpolator());
            scrollerField.setAccessible(true);
            // Sets ViewPager's private field by reflection; if the field is missing or
            // inaccessible, the exception is only printed and the default scroller stays.
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupPager(ViewPager viewPager) {
        View view1 = View.inflate(this, R.layout.item_text_one, null);
        View view2 = View.inflate(this, R.layout.item_page_second, null);
        final List<View> pages = new ArrayList<>(2);
        pages.add(view1);
        pages.add(view2);
        // Adapter over two fixed inflated views; each page object is the view itself, which is why
        // isViewFromObject compares identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Consumes every touch so the user cannot swipe; pages change only through setCurrentItem.
        viewPager.setOnTouchListener((v, event) -> true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With two pages the final index is 1.
                final int finalIndex = pages.size() - 1;
                if (position == finalIndex) {
                    MyYAnimation yAnimation = new MyYAnimation();
                    yAnimation.setDuration(300);
                    // A repeat count of 2 plays the 300 ms animation three times, 900 ms in all,
                    // matching the delay before leaving.
                    yAnimation.setRepeatCount(2);
                    View view = pages.get(finalIndex);
                    view.findViewById(R.id.icon).startAnimation(yAnimation);
                    // Added to disposables so onDestroy clears the pending delay and the
                    // navigation does not fire after the activity is gone.
                    disposables.add(Observable.just(finalIndex)
                            .delay(900, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    ARouter.getInstance().build("/app/main")
                                            .withInt("EXTRA_TAB_INDEX", 1)
                                            .navigation();
                                    // The merge screen is started after the main screen, so it
                                    // opens on top of it.
                                    if (hasTmpAlike) {
                                        ARouter.getInstance().build("/login/account/merge")
                                                .withBoolean("merge_pager_jump", true)
                                                .navigation();
                                    }
                                    finish();
                                }
                            }));
                    // Fades out the progress animation over 150 ms while the icon animation runs.
                    progressAnimationView.animate().setDuration(150).alpha(0).start();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.login_scan_layout);
    }

    @Override
    public void startFaceCollect() {
        // Prevents creating a second preview fragment when collection is requested again.
        if (cvFragment == null) {
            startCamera();
        }
        StatisticsService.getInstance().track("enter_collect_face_page");
    }

    @Override
    public void onBindFailed() {
        Toast.makeText(this, R.string.bind_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // Example: the first resume (count 1) starts a scan, the second (count 2) does not, and
        // the third and later start again, each only while no camera fragment exists.
        if (resumeCount != 2) {
            if (cvFragment == null) {
                presenter.startScan(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE_COLLECT && resultCode == RESULT_OK) {
            startFaceCollect();
        }
    }

    private void startCamera() {
        Preview.Request request = Preview.Request.create(cameraCallback);
        request.resultType = Preview.Request.RESULT_TYPE_FIRST_FACE;
        request.frontCamera = true;
        request.animateFaceRect = false;
        request.showScanLine = true;
        request.showHeadTips = false;
        request.switchCameraVisible = false;
        // The controller built from this request supplies the fragment embedded below and is kept
        // so onDestroy can destroy it.
        previewController = request.getController();
        cvFragment = previewController.getCvFragment();

        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.camera_layout_container, cvFragment.getFragment());
        transaction.commit();
        // Clears the black placeholder once the preview fragment takes over the container.
        cameraContainer.setBackgroundColor(0);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending 900 ms exit delay; the preview controller is destroyed only if the
        // camera was started.
        disposables.clear();
        super.onDestroy();
        if (previewController != null) {
            previewController.destroy();
        }
    }

    @Override
    public void onProgressAdvance(final int currentAdvanceIndex) {
        // Each advance adds 25, so four advances reach PROGRESS_MAX; resuming lets the animation
        // run until the listener pauses it at the new fraction.
        progress += 25;
        if (!progressAnimationView.isAnimating()) {
            progressAnimationView.resumeAnimation();
        }
    }

    @Override
    public void onCollectSuccess(boolean hasTmpAlike) {
        // The user is updated and flagged only when a last login user exists; hasTmpAlike and the
        // fill animation run either way.
        UserInfo userInfo = DataRepository.getInstance().getLastLoginUser();
        if (userInfo != null) {
            // Sets the stored user's bind_faceid field to 0 and saves it through the repository.
            userInfo.setBind_faceid(0);
            DataRepository.getInstance().updateUser(userInfo);

            //将该标记（进入过扫脸界面）告诉mainActivity
            MMKV.mmkvWithID(String.valueOf(userInfo.getUid()))
                    .encode("key_show_tab_tip_after_register", true);
        }

        // Stored before the fill animation, so it is set by the time the exit sequence reads it.
        this.hasTmpAlike = hasTmpAlike;
        //填满后，进入说明页
        scanCoverView.startFillAnimation();

        StatisticsService.getInstance().track("collect_face_page_succ");
    }

    @Override
    public void showFacePosition() {
        facePositionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFacePosition() {
        facePositionText.setVisibility(View.GONE);
    }

    /**
     * Posts detected faces to the UI thread, so the presenter always handles them there.
     */
    class CameraCallback extends com.valdevan.faceim.service.cv.Preview.DefaultCallback {
        @Override
        public void onFaces(final Face[] faces) {
            super.onFaces(faces);
            runOnUiThread(() -> presenter.onFacesDetected(faces));
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected boolean isLoginExempt() {
        return true;
    }
}
