/*
 * initViews binds the views, then initData reads the extras, makes a ProfilePresenter and picks
 * the visible buttons by comparing the uid with the logged-in user and with the relation service's
 * friend check. The presenter reports back through the IProfileView methods below: photo count,
 * user, a list of matches, a finished delete, a nickname. A friend request goes straight to the
 * relation service on an io thread and is answered on the main thread. The presenter is stopped
 * only when the activity is actually finishing.
 */
package com.valdevan.faceim.usersettings.profile;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.remark.RemarkActivity;
import com.valdevan.faceim.usersettings.widget.MoreResultDialog;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A user's profile (/user/profile): avatar, nickname and the photos of the person, with remark and
 * delete for a friend, and a friend request for anyone else. Opened for result 1000 by
 * SettingsService with the extras EXTRA_UID, EXTRA_ADD_FRIEND_SOURCE and EXTRA_CATEGORY_ID.
 */
@Route(path = SettingsService.Settings.PROFILE_PATH)
public class ProfileActivity extends BaseActivity implements ProfileContract.IProfileView {
    private ProfileContract.IProfilePresenter presenter;
    private long uid;
    private int source;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView photosView;
    private View remarkButton;
    private View deleteButton;
    private View addButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_profile);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        avatarView = findViewById(R.id.user_figure);
        nicknameView = findViewById(R.id.nickname);
        photosView = findViewById(R.id.photos);
        remarkButton = findViewById(R.id.btn_remark);
        deleteButton = findViewById(R.id.btn_delete);
        addButton = findViewById(R.id.btn_add_friend);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives -1, which is passed unchanged to the presenter and to the friend
        // check.
        uid = getIntent().getLongExtra(SettingsService.Settings.EXTRA_UID, -1);
        source = getIntent().getIntExtra(SettingsService.Settings.EXTRA_ADD_FRIEND_SOURCE, 0);
        long categoryId = getIntent().getLongExtra(SettingsService.Settings.EXTRA_CATEGORY_ID, -1);
        presenter = new ProfilePresenter(this, uid, loadingView);
        User me = LoginApiService.getInstance().getCurrentUser();
        // me is null when nobody is logged in; self is then false and the page is shown as someone
        // else's.
        boolean self = me != null && me.getUid() == uid;
        // The friend lookup is skipped for one's own uid, so self and friend are never both true.
        boolean friend = !self && ImService.getInstance().getRelationService().isFriend(uid);
        remarkButton.setVisibility(friend ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(friend ? View.VISIBLE : View.GONE);
        // self shows no button, friend shows remark and delete, anyone else shows only add.
        addButton.setVisibility(self || friend ? View.GONE : View.VISIBLE);
        presenter.loadGallery(uid);
        // The gallery loads in every case; a positive category id then loads that category in
        // place of the single user.
        if (categoryId > 0) {
            presenter.loadCategory(categoryId);
        } else {
            presenter.loadUser(uid);
        }
    }

    public void onRemarkClick(View view) {
        Intent intent = new Intent(this, RemarkActivity.class);
        intent.putExtra(RemarkActivity.EXTRA_UID_KEY, uid);
        startActivity(intent);
    }

    public void onDeleteClick(View view) {
        presenter.deleteFriend(this);
    }

    public void onAddFriendClick(View view) {
        // source is the EXTRA_ADD_FRIEND_SOURCE extra, 0 when it is absent; an empty string and 0
        // fill the last two arguments.
        ImService.getInstance().getRelationService().addFriend(uid, source, "", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<User>(this, loadingView) {
                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        // The button is disabled after a successful request so it cannot be sent
                        // twice while the page is open; RESULT_OK is what the caller receives when
                        // this page closes.
                        addButton.setEnabled(false);
                        setResult(RESULT_OK);
                    }
                });
    }

    @Override
    public void addPhotos(List<String> paths) {
        // Only the number of paths is shown: three paths display "3".
        photosView.setText(String.valueOf(paths.size()));
    }

    @Override
    public void showUser(User user) {
        // A null user leaves the nickname and avatar as they were.
        if (user == null) {
            return;
        }
        nicknameView.setText(user.getNickName());
        // Glide crops the avatar to a circle and shows the default portrait until the image
        // arrives.
        Glide.with(this).load(user.getAvtUrl())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.global_default_portrait))
                .into(avatarView);
    }

    @Override
    public void showMoreResults(List<MoreResultDialog.Item> items) {
        MoreResultDialog.Builder builder = new MoreResultDialog.Builder(this);
        builder.setData(items);
        // Tapping an entry opens that person's profile through SettingsService.
        builder.setOnItemClickListener((parent, view, position, id) ->
                SettingsService.openProfile(this, items.get(position).uid));
        builder.buildAndShow();
    }

    @Override
    public void onDeleteSuccess() {
        Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
        // RESULT_OK is set before finish() so the caller gets it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when the page is only hidden; the presenter is stopped only on the stop
        // that ends the activity.
        if (isFinishing()) {
            presenter.onStop();
        }
    }
}
