package com.valdevan.faceim.usersettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.context.protocol.BaseActivity;

public class SecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }

        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_security);
    }

    /**
     * The public View-taking signature is the one an android:onClick layout binding needs.
     * Renaming it breaks that link.
     */
    public void onSimilarAccount(View view){

        ARouter.getInstance().build("/login/account/merge")
                .withBoolean("merge_pager_jump",false)
                .navigation();

    }
}
