/*
 * Shows a full-screen guide before face binding and logs both entry and button taps to the
 * statistics service. Tapping the bind button routes to the scan screen and closes the guide once
 * navigation arrives. Back presses are ignored, so the bind button is the only way forward.
 */
package com.valdevan.faceim.loginmodel.login.scan;

import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.statistics.StatisticsService;

@Route(path = "/login/scan_guide")
public class GuideActivity extends BaseActivity {
    @Override
    protected void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        StatisticsService.getInstance().track("enter_bind_faceid_page");
    }

    public void onBindClick(View view) {
        StatisticsService.getInstance().track("bind_faceid_page_click_btn");
        ARouter.getInstance().build("/login/scan").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Finishing on arrival rather than on tap keeps the guide open if routing never
                // arrives.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
