/*
 * Splash screen that goes fullscreen, places the logo, records the app content rectangle once,
 * then waits for the startup dependencies and at least one second before navigating on. A user
 * with a token and a positive uid also waits for the login dependencies. That user goes to
 * /login/scan_guide when getBindFaceid is 1, else to /app/main, where a launching deep link is
 * then opened. Everyone else goes to /login/main, and the screen finishes once the target route
 * arrives.
 */
package com.valdevan.faceim.entry;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.entry.dependency.DependencyManager;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.push.PushService;

@Route(path = "/entry/EntryPager")
public class EntryActivity extends BaseActivity {
    private final EntryService entryService = EntryService.getInstance();
    /**
     * Main-looper handler: dependency callbacks are posted through it, so navigation runs on the
     * main thread whatever thread execute calls back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageView logoView;

    public static final int REQUEST_FLAG= 1;
    /**
     * Intent extra marking a dev restart; it is read from this activity's intent and passed on to
     * the login route.
     */
    private static final String devRestartKey = "KEY_DEV_RESTART";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        logoView=(ImageView) findViewById(R.id.login_icon);
        adjustLogoMargin();
        reportAppRect();
        startEntryFlow();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.main_layout);
    }

    private void adjustLogoMargin(){
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        FrameLayout.LayoutParams logoLayoutParams=(FrameLayout.LayoutParams)logoView.getLayoutParams();
        // The bottom margin is 20dp in pixels plus half the screen height, with the height halved
        // as an integer; e.g. density 3 and a 1920px height give 60 + 960 = 1020px.
        int bottom=(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,displayMetrics)+(displayMetrics.heightPixels)/2);
        logoLayoutParams.bottomMargin=bottom;
        logoView.setLayoutParams(logoLayoutParams);
    }

    @Override
    protected boolean isLoginExempt() {
        return true;
    }

    private void reportAppRect() {
        // Once a rect is stored, later launches skip the measurement.
        if (MeasureService.getInstance().getContentRect() != null) {
            return;
        }

        View appRectView = findViewById(R.id.app_rect_view);
        appRectView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] location = new int[2];
                appRectView.getLocationOnScreen(location);

                // The rect uses screen coordinates: the view's on-screen position plus its width
                // and height, e.g. position (0, 72) and size 1080x1848 give (0, 72, 1080, 1920).
                // The listener removes itself, so only the first layout is reported.
                Rect rect = new Rect(location[0], location[1], location[0] + appRectView.getWidth(), location[1] + appRectView.getHeight());
                MeasureService.getInstance().setContentRect(rect);
                appRectView.removeOnLayoutChangeListener(this);
            }
        });
    }

    private void startEntryFlow() {
        // elapsedRealtime is monotonic, so wall-clock changes do not disturb the one-second
        // minimum.
        long startTime = SystemClock.elapsedRealtime();

        runInBackground(entryService.getStartupDependency(), () -> {
            navigateNext(startTime);
        });
    }

    private void navigateNext(long startTime) {
        runAfterMinDelay(startTime, () -> {
            // Finishing only on arrival keeps the splash visible until the next screen is reached;
            // a navigation that never arrives leaves it open.
            NavCallback callback=new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            };
            User user = LoginApiService.getInstance().getCurrentUser();
            if(isDevRestart()) {
                // A dev restart reinitializes the URL constants before any route is taken.
                UrlConstants.init(getApplication());
            }
            // All three checks must pass for the user to count as logged in; e.g. a user with a
            // token but uid 0 goes to the login route.
            if (user != null && !TextUtils.isEmpty(user.getToken()) && user.getUid() > 0) {
                runInBackground(entryService.getLoginDependency(), () -> {
                    if(user.getBindFaceid()==1){
                        ARouter.getInstance().build("/login/scan_guide").navigation(this,callback);
                    }else{
                        ARouter.getInstance().build("/app/main").navigation(this,callback);
                        // A deep link the entry was started with (a push click) opens over the main page.
                        if(getIntent().getData()!=null){
                            PushService.getInstance().getDeepLinkRoute().routeUri(this,getIntent().getData());
                        }
                    }

                });

            } else {

                // The dev restart flag travels to the login screen, which opens with a silent
                // enter animation and a quick exit animation.
                ARouter.getInstance().build("/login/main")
                        .withBoolean(devRestartKey, isDevRestart())
                        .withTransition(R.anim.animation_state_silent,R.anim.exit_disappear_quick)
                        .navigation(this,callback);
            }

        });
    }

    private boolean isDevRestart() {
        return getIntent().getBooleanExtra(devRestartKey, false);
    }

    /**
     * Runs r on the main looper once the dependency manager's execute calls back.
     */
    private void runInBackground(DependencyManager dependencyManager, Runnable r) {
        dependencyManager.execute(() -> {
            mHandler.post(r);
        });
    }

    /**
     * Keeps the splash up for at least 1000 ms after startTime: if 300 ms have passed, r is posted
     * 700 ms later, and if 1200 ms have passed, it runs at once. Running it directly is allowed
     * because navigateNext is already on the main thread.
     */
    private void runAfterMinDelay(long startTime, Runnable r) {
        long duration = SystemClock.elapsedRealtime() - startTime;
        long time = 1000 - duration;
        if (time <= 0) {
            r.run();
        } else {
            mHandler.postDelayed(r, time);
        }
    }

}
