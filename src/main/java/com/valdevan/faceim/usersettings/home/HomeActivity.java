/*
 * Shows a header for the signed-in user, with nickname, a round avatar marked by gender, and user
 * id. It also links to the settings, suggestion, profile and user-edit screens. Views are looked
 * up once in initData. Their content is filled in onResume each time the screen becomes visible,
 * from the user LoginApiService holds at that moment.
 */
package com.valdevan.faceim.usersettings.home;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.style.FigureImageView;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.profile.ProfileActivity;
import com.valdevan.faceim.usersettings.setting.SettingActivity;
import com.valdevan.faceim.usersettings.sugguestion.SugguestionActivity;
import com.valdevan.faceim.usersettings.user.UpdateUserInfoActivity;

@Route(path = "/user/home")
public class HomeActivity extends BaseActivity {

    /**
     * Assigned in initData; onResume reads them, so they must be set by then.
     */
    private FigureImageView avatarView;
    private TextView nicknameView;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home);
    }


    @Override
    protected void initData() {
        avatarView=findViewById(R.id.user_figure);
        nicknameView=findViewById(R.id.nickname);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
    }

    @Override
    /**
     * 当activity从不可见重新回到可见状态时调用
     */
    protected void onResume() {
        super.onResume();

        User user = LoginApiService.getInstance().getCurrentUser();
        // With no current user, the header keeps whatever it showed before.
        if(user!=null){
            nicknameView.setText(user.getNickName());
            avatarView.setGender(user.getGender());

            // Loads the avatar URL cropped to a circle and shows the default portrait until the
            // image arrives.
            Glide.with(this)
                    .load(user.getAvtUrl())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.global_default_portrait))
                    .into(avatarView);
            ((TextView)findViewById(R.id.short_user_id)).setText(user.getUserId());
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * These handlers take a View, which is the signature needed for handlers named in a layout's
     * onClick attribute.
     */
    public void onSettingClick(View view) {


        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    public void onSugguestionClick(View view){
        Intent intent = new Intent(this, SugguestionActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the current user's profile and passes its uid as extra_uid; with no current user,
     * nothing happens.
     */
    public void onProfileClick(View view){
        User user = LoginApiService.getInstance().getCurrentUser();
        if(user!=null){
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("extra_uid", user.getUid());
            startActivity(intent);
        }
    }

    public void onBackClick(View view){
        onBackPressed();
    }

    public void onUserUpdateClick(View view){
        Intent intent = new Intent(this, UpdateUserInfoActivity.class);
        startActivity(intent);
    }

}
