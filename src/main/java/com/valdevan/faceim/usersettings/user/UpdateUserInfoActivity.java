/*
 * Profile editor: initData fills the nickname, user id, gender and avatar views from the current
 * user and enables submit after any edit, and the photo and gender handlers set imagePath or
 * genderText. submitUserInfo runs one Rx chain on the io scheduler. It compresses and rotates a
 * chosen image into a temp file, uploads it through CdnService for a key and URL, builds a map of
 * only the changed fields and posts it with updateUser. On success the User is updated and stored
 * through LoginApiService, and the main-thread subscriber toasts and finishes. avatarUrl is the
 * state shared between the upload step and the update step.
 */
package com.valdevan.faceim.usersettings.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.SingleSelect;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.style.dialog.BottomMenuDialog;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.service.ISettingHttpService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更改用户信息界面
 */
public class UpdateUserInfoActivity extends BaseActivity {

    /**
     * onServerError checks for this server message code to show the "user id not available" text.
     */
    public static final int USER_ID_TAKEN_CODE = 15057;

    /**
     * Gender codes sent to the server; the third code, "F", is written inline in the update step.
     */
    public static final String GENDER_MALE = "M";
    public static final String GENDER_UNKNOWN = "U";

    /**
     * Target ceiling in KB for the compressed avatar. The quality loop stops at this size or at
     * its quality floor.
     */
    public static final int MAX_IMAGE_SIZE_KB = 1024;
    /**
     * Request-map key under which the uploaded avatar's CDN key is sent.
     */
    static final String AVATAR_KEY = "avt_key";

    private ImageView avatarImage;
    private EditText nicknameEdit, userIdEdit;
    private TextView genderText;
    private Button submitButton;

    private User currentUser;
    /**
     * Path of the newly picked or captured image. It stays null until setAvatarImage runs, and
     * while it is empty no upload happens.
     */
    private String imagePath;

    private ISettingHttpService settingService = RetrofitManager.getInstance().createService(ISettingHttpService.class);

    /**
     * Written by the upload step and read by the update step, both on the io scheduler. It is
     * reset at each submit so an earlier upload's URL is not reused.
     */
    String avatarUrl;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_update_userinfo);
    }

    @Override
    protected void initData() {
        super.initData();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        genderText = findViewById(R.id.tv_user_gender);
        avatarImage = findViewById(R.id.iv_user_avatar);
        nicknameEdit = findViewById(R.id.edt_user_nickname);
        userIdEdit = findViewById(R.id.edt_user_id);

        submitButton = findViewById(R.id.btn_submit);
        avatarImage.setColorFilter(Color.parseColor("#99000000"));

        currentUser = LoginApiService.getInstance().getCurrentUser();
        if (currentUser != null) {
            // The id field is editable only while isUserIdSet returns 0.
            userIdEdit.setEnabled(currentUser.isUserIdSet() == 0);
            nicknameEdit.setText(currentUser.getNickName());
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
            userIdEdit.setText(currentUser.getUserId());

            String[] genderList = getResources().getStringArray(R.array.profile_gender);
            // Unknown shows an empty label, M shows the first array entry, and any other code
            // shows the second.
            if (TextUtils.equals(currentUser.getGender(), GENDER_UNKNOWN)) {
                genderText.setText("");
            } else {
                genderText.setText(TextUtils.equals(currentUser.getGender(), GENDER_MALE) ? genderList[0] : genderList[1]);
            }

            Glide.with(this).load(currentUser.getAvtUrl()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.global_default_portrait)).into(avatarImage);

            // Submit is wired only when a current user exists; without one, the button has no
            // listener.
            submitButton.setOnClickListener(v -> submitUserInfo(currentUser));
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change enables submit, even restoring the original text. Unchanged fields
                // are left out of the request map later anyway.
                submitButton.setEnabled(true);
            }
        };

        nicknameEdit.addTextChangedListener(textWatcher);
        userIdEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 提交修改信息
     */
    private void submitUserInfo(final User user) {
        avatarUrl = null;
        // Both checks trim, so whitespace-only input is rejected. The values read later for the
        // request are not trimmed.
        if (TextUtils.isEmpty(userIdEdit.getText().toString().trim())) {
            Toast.makeText(UpdateUserInfoActivity.this, R.string.user_id_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            Toast.makeText(UpdateUserInfoActivity.this, R.string.nickname_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Observable.<String>create(emitter -> {
            // An empty string means no new image, and the upload step then skips the CDN.
            String compressFile = "";
            if (!TextUtils.isEmpty(imagePath)) {
                File originImage = new File(imagePath);
                Log.i("Face", "originImage:" + originImage.length());
                Bitmap originBitmap = BitmapService.getInstance().decodeFile(originImage);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Quality 100 is encoded first. The loop then re-encodes at 100, 90 and down to
                // 20, stopping once the size is at most 1024 KB. KB uses integer division, so
                // 1,049,599 bytes counts as 1024 and passes.
                originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                int options = 100;
                while (((os.toByteArray().length / 1024) > MAX_IMAGE_SIZE_KB) && (options > 10)) { //循环判断压缩后图片是否大于1024kb,大于继续压缩
                    os.reset();
                    originBitmap.compress(Bitmap.CompressFormat.JPEG, options,os); //这里压缩options%，把压缩后的数据存放到ByteArrayOutputStream中
                    options -= 10;
                }
                // The bitmap is recycled once its JPEG bytes are held in os.
                originBitmap.recycle();

                // The temp name is the typed id plus the current milliseconds, e.g.
                // "alice123456.jpg.tmp".
                String newImageName = userIdEdit.getText().toString().trim() + System.currentTimeMillis() + ".jpg.tmp";
                String path = StorageService.getInstance().getTempDirectory();
                File newImage = new File(path, newImageName);
                compressFile = newImage.getAbsolutePath();
                // createNewFile returns false when the name already exists, which leads to the
                // "create file err" path.
                if (newImage.createNewFile()) {
                    boolean saved = StorageService.getInstance().writeBytes(os.toByteArray(), newImage);
                    // The rotation is read from the original file. When it is non-zero, the
                    // written file is decoded, rotated and saved again under the same name.
                    int degree = BitmapService.getInstance().readDegree(imagePath);
                    if (degree != 0) {
                        Bitmap saveBitmap = BitmapService.getInstance().decodeFile(newImage);
                        Bitmap rotateBitmap = BitmapService.getInstance().rotateBitmap(saveBitmap, degree);
                        saved = BitmapService.getInstance().saveBitmap(rotateBitmap, new File(path, newImageName));
                        saveBitmap.recycle();
                        rotateBitmap.recycle();
                    }
                    // An error is raised when saving reported failure or the file is missing.
                    // After onError, the later onNext and onComplete are ignored by the emitter.
                    if (!saved || !newImage.exists()) {
                        emitter.onError(new RuntimeException("compress image err"));
                    }
                } else {
                    emitter.onError(new RuntimeException("create file err"));
                }

                Log.i("Face", "compressFile:" + newImage.length());
            }
            // With no image this emits "" at once; after an onError, the emitter ignores this
            // call.
            emitter.onNext(compressFile);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).map(s -> {
            Map<String, String> userMap = new HashMap<>(1);
            if (!TextUtils.isEmpty(s)) {
                CdnData cdnData;
                try {
                    // blockingFirst waits on the upload inside this io thread. The finally deletes
                    // the temp file whether the upload returns or throws.
                    cdnData = CdnService.getInstance().fetchCdnData("avt", s).blockingFirst();
                } finally {
                    new File(s).delete();
                }
                String avtKey = cdnData.key;
                avatarUrl = cdnData.url;
                userMap.put(AVATAR_KEY, avtKey);
            } else {
                // user is the currentUser passed in by the click listener.
                if (user == null) {
                    throw new NullPointerException("user is null");
                }
            }
            return userMap;
        }).flatMap((Map<String, String> userMap) -> {
            // These view reads run on the io thread, not the main thread.
            String userId = userIdEdit.getText().toString();
            // Only values that differ from currentUser are added. Changing just the nickname sends
            // {"nickname": ...}, plus avt_key if an image was uploaded.
            if (!TextUtils.equals(currentUser.getUserId(), userId)) {
                userMap.put("user_id", userId);
            }

            String nickName = nicknameEdit.getText().toString();
            if (!TextUtils.equals(currentUser.getNickName(), nickName)) {
                userMap.put("nickname", nickName);
            }

            if (!TextUtils.isEmpty(genderText.getText().toString())) {
                String[] genderList = getResources().getStringArray(R.array.profile_gender);
                // A label equal to the first array entry maps to M; any other non-empty label maps
                // to F.
                String gender = TextUtils.equals(genderText.getText().toString(), genderList[0]) ? GENDER_MALE : "F";
                if (!TextUtils.equals(currentUser.getGender(), gender)) {
                    userMap.put("gender", gender);
                }
                // user is the object passed from the click listener, so its gender is set before
                // the request is sent.
                user.setGender(gender);
            } else {
                user.setGender(currentUser.getGender());
            }

            // This waits for the response on the io thread. A thrown error skips the rest and
            // reaches the subscriber's error handling.
            HttpResponse<Object> response = settingService.updateUser(RetrofitUtil.toJsonBody(userMap)).blockingFirst();
            if (response.isSuccess()) {
                // isUserIdSet becomes 1 only when a user_id change was sent and accepted, which
                // disables the id field the next time the screen opens.
                user.setIsUserIdSet(userMap.containsKey("user_id") ? 1 : user.isUserIdSet());
                user.setUserId(userId);
                user.setNickName(nickName);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    user.setAvtUrl(avatarUrl);
                }
                LoginApiService.getInstance().updateCurrentUser(user);
                return Observable.just(true);
            }
            return Observable.just(false);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(this, loadingView) {
                    @Override
                    public void onNext(Boolean success) {
                        handleResult(success);
                    }

                    public void handleResult(Boolean success) {
                        // A false result shows the update_fail text after super.onNext has run.
                        super.onNext(success);
                        if (!success) {
                            Toast.makeText(UpdateUserInfoActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(UpdateUserInfoActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                        UpdateUserInfoActivity.this.finish();
                    }

                    @Override
                    public void onServerError(int category, int msgCode) {
                        // Code USER_ID_TAKEN_CODE gets the "not available" message, and every
                        // other server code gets the generic update failure.
                        if (msgCode == USER_ID_TAKEN_CODE) {
                            Toast.makeText(UpdateUserInfoActivity.this, R.string.userid_isnot_avalible, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UpdateUserInfoActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 修改头像
     */
    public void onUpdateFigureClick(View v) {
        BottomMenuDialog.Builder menuDialog = new BottomMenuDialog.Builder(this);
        // The first menu entry takes a photo, and any other entry picks from the gallery.
        final List<String> chooseItems = Arrays.asList(getResources().getStringArray(R.array.profile_choose_photo));
        menuDialog.setItems(chooseItems);
        menuDialog.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                takePhoto();
            } else {
                pickFromGallery();
            }
        });
        menuDialog.createAndShow();
    }

    /**
     * 从相册中选取图片
     */
    private void pickFromGallery() {
        // Only onPathSelected acts, passing the chosen path to setAvatarImage. Cancel and the
        // other callbacks do nothing, so the current avatar stays.
        final SingleSelect.Request request = SingleSelect.Request.create(new SingleSelect.ICallback() {
            @Override
            public void onMediaSelected(MediaData mediaData, int extra) {
            }

            @Override
            public void onPathSelected(String path, int extra) {
                setAvatarImage(path);
            }

            @Override
            public void onViewReady(ViewGroup parent) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onItemChosen(int extra) {
            }
        });

        request.setMediaType(1);
        request.cropAfterSelect = true;
        request.execute();
    }

    private void takePhoto() {
        // Once the preview controller is ready, a Creation request of type 0 is made, and its
        // created image becomes the avatar. onFailure and onVideoCreated do nothing, so the old
        // avatar stays.
        final Preview.Request request = Preview.Request.createBatch(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                super.onControllerReady(frontCamera, controller);

                final Creation.Request request = Creation.Request.create(new Creation.ICallback() {
                    @Override
                    public void onImageCreated(String path) {
                        setAvatarImage(path);
                    }

                    @Override
                    public void onVideoCreated(String path) {
                    }

                    @Override
                    public void onFailure(int reason) {
                        // ignored
                    }
                });
                request.type = 0;
                request.getController();
            }
        });

        // The preview opens on the front camera, keeps its last frame and hides the back button
        // and head tips.
        request.keepLastFrame = true;
        request.backButtonVisible = false;
        request.frontCamera = true;
        request.showHeadTips = false;
        request.getController();
    }

    /**
     * 设置头像
     */
    private void setAvatarImage(String path) {
        // The stored path marks a new avatar for the next submit. It is shown circle-cropped like
        // the initial avatar, and submit is enabled.
        imagePath = path;
        Glide.with(UpdateUserInfoActivity.this).load(imagePath).apply(new RequestOptions().circleCrop().placeholder(R.drawable.global_default_portrait)).into(avatarImage);
        submitButton.setEnabled(true);
    }

    /**
     * 修改性别
     */
    public void onGenderClick(View v) {
        BottomMenuDialog.Builder menuDialog = new BottomMenuDialog.Builder(this);
        final String[] genderList = getResources().getStringArray(R.array.profile_gender);
        menuDialog.setItems(Arrays.asList(genderList));
        menuDialog.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same array used in submit, so the label chosen here maps back
            // to M or F there.
            genderText.setText(genderList[position]);
            submitButton.setEnabled(true);
        });
        menuDialog.createAndShow();
    }
}
