/*
 * Runs the face-scan camera screen. It builds a preview request that reports the first face found,
 * and attaches a decor overlay once the controller is ready. Each time a face is detected it
 * starts a scan and turns the result into up to five PersonInfo cards, which MultiPersonPresenter
 * shows on the overlay. Card clicks come back through MultiPersonCallback and open chat, a
 * profile, an invite share or a feedback dialog. When the face is lost, the overlay pauses, the
 * cards hide and the scan is cancelled. onRelease sets the released flag that CameraServiceImp
 * checks.
 */
package com.valdevan.faceim.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdevan.faceim.camera.multiperson.IMultiPersonCallback;
import com.valdevan.faceim.camera.multiperson.MultiPersonPresenter;
import com.valdevan.faceim.camera.multiperson.PersonInfo;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.cv.ICvFragment;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.cv.Scan;
import com.valdevan.faceim.service.cv.SearchUserInfo;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.style.dialog.CommonDialogManager;

import java.util.ArrayList;
import java.util.List;

class ImpInner {

    /**
     * One shared listener; while cards are visible, a tap on the overlay outside them dismisses
     * the cards.
     */
    private final OnDecorClickListener decorClickListener = new OnDecorClickListener();

    private CameraDecorLayout decorLayout;
    private final MultiPersonPresenter multiPersonPresenter = new MultiPersonPresenter();
    private Preview.IController previewController;
    private Scan.IController scanController;
    private ICvFragment cvFragment;
    private boolean released = false;
    private final Context mContext;

    ImpInner(Context context) {
        this.mContext = context;
    }

    boolean isReleased() {
        return released;
    }

    /**
     * Lazy: the first call builds the preview, and later calls return the same fragment.
     */
    ICvFragment getFragment() {
        if (cvFragment == null) {
            cvFragment = createFragment();
        }
        return cvFragment;
    }

    /**
     * Each call makes a new preview request and overwrites previewController and cvFragment, so
     * getFragment afterwards returns this newest fragment.
     */
    ICvFragment createFragment() {
        Preview.Request request = Preview.Request.create(new Callback());
        request.resultType = Preview.Request.RESULT_TYPE_FIRST_FACE;
        previewController = request.getController();
        cvFragment = previewController.getCvFragment();
        return cvFragment;
    }

    private void attachDecorLayout(Context context, Preview.IController cameraController) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // parent only supplies layout params for inflation (attachToRoot is false); the controller
        // adds the view. cvFragment must already be set, which createFragment does before any
        // callback arrives.
        ViewGroup parent = (ViewGroup) cvFragment.getFragment().getView();
        decorLayout = (CameraDecorLayout) inflater.inflate(R.layout.camera_decor_layout, parent, false);
        cameraController.attachView(decorLayout);
    }

    private class Callback extends Preview.DefaultCallback {

        @Override
        public void onControllerReady(boolean frontCamera, Preview.IController controller) {
            attachDecorLayout(mContext, previewController);
        }

        @Override
        public void onDetecting(boolean isDetected) {

            if (isDetected) {

                // Detection can repeat, and each time it starts a new scan and overwrites
                // scanController.
                decorLayout.onResume();
                Scan.Request request = Scan.Request.create(new Scan.ICallback() {

                    @Override
                    public void onScanStarted() {

                    }

                    @Override
                    public void onFailure(int error) {

                    }

                    @Override
                    public void onResults(List<SearchUserInfo> infos) {
                        List<PersonInfo> personInfos = new ArrayList<>();
                        final List<User> userList = new ArrayList<>();
                        // Only the first SearchUserInfo is used, with its users in the order
                        // given.
                        if (infos.size() != 0) {
                            SearchUserInfo searchUserInfo = infos.get(0);
                            // userList and personInfos grow together, so a card position indexes
                            // the same user in both lists.
                            for (User user : searchUserInfo.users) {
                                userList.add(user);
                                long uid = user.getUid();
                                int relationType = PersonInfo.TYPE_ADD_FRIEND;
                                // The current user gets TYPE_SELF, a friend gets TYPE_CHAT, and
                                // anyone else gets TYPE_ADD_FRIEND.
                                if (uid == LoginApiService.getInstance().getCurrentUser().getUid()) {
                                    relationType = PersonInfo.TYPE_SELF;
                                } else {
                                    if (ImService.getInstance().getRelationService().isFriend(uid)) {
                                        relationType = PersonInfo.TYPE_CHAT;
                                    }
                                }
                                personInfos.add(new PersonInfo(user.getAvtUrl(), user.getNickName(), relationType));

                                // Caps the result at five: with 8 users, both lists stop at 5
                                // entries, because the break comes after both adds.
                                if (personInfos.size() == 5) {
                                    break;
                                }
                            }
                        }

                        // An empty result (no infos, or no users in the first one) shows a single
                        // invite card with a null url and name, and userList stays empty.
                        if (personInfos.size() == 0) {
                            personInfos.add(new PersonInfo(null, null, PersonInfo.TYPE_INVITE));
                        }

                        multiPersonPresenter.show(decorLayout, personInfos, new MultiPersonCallback(userList, personInfos));
                    }
                });
                scanController = request.getController();

            } else {
                decorLayout.onPause();
                multiPersonPresenter.dismiss();
                // Expects an earlier detected=true call to have set scanController.
                scanController.cancel();
            }

        }

        @Override
        public void onRelease() {
            super.onRelease();
            // CameraServiceImp reads this flag to decide whether to build a new host.
            released = true;
        }

    }

    /**
     * Handles card events using the lists from one onResults call; positions are card indexes from
     * the adapter.
     */
    private class MultiPersonCallback implements IMultiPersonCallback {

        private final List<User> users;
        private final List<PersonInfo> infos;

        private MultiPersonCallback(List<User> users, List<PersonInfo> infos) {
            this.users = users;
            this.infos = infos;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onButtonClick(int position) {

            // position == users.size() can only be the invite card (empty users, position 0). That
            // card shares the invite URL to WeChat.
            if (users.size() == position) {

                String inviteUrl = LoginApiService.getInstance().buildInviteUrl();
                LoginApiService.getInstance().shareUrlToWx(mContext, "share_wx_fiend", inviteUrl, R.drawable.share_img_1,
                        ContextService.getApplication().getString(R.string.share_invite_title, LoginApiService.getInstance().getCurrentUser().getNickName()),
                        ContextService.getApplication().getString(R.string.share_invite_content));

                return;
            }

            // Only the invite case can have position equal to the size, so from here on position
            // indexes both lists.
            final User user = users.get(position);
            final PersonInfo info = infos.get(position);

            // TYPE_SELF cards fall through both branches, so their button does nothing here.
            if (info.relation == PersonInfo.TYPE_ADD_FRIEND) {

                // The host Activity is needed, and the click is dropped silently if the fragment
                // is detached.
                Activity activity = cvFragment.getFragment().getActivity();
                if (activity == null) {
                    return;
                }

                // The cast requires the host to be a BaseActivity; 4 is the same value passed to
                // the profile opener.
                ChatService.getInstance().openChatFromContextForResult((BaseActivity) activity, user.getUid(), 4);

            } else if (info.relation == PersonInfo.TYPE_CHAT) {
                ChatService.getInstance().openChatFromContext(mContext, user.getUid());
            }

        }

        @Override
        public void onProfileClick(int position) {

            Activity activity = cvFragment.getFragment().getActivity();
            if (activity == null) {
                return;
            }

            // Invite cards have no avatar listener (see PersonLayout.bind), so this position
            // always has a matching user.
            User user = users.get(position);
            SettingsService.openProfileWithSource(activity, user.getUid(), 4);

        }

        @Override
        public void onReportClick(int position) {

            final Activity activity = cvFragment.getFragment().getActivity();
            if (activity == null) {
                return;
            }

            // Confirming only shows a short toast.
            CommonDialogManager.showConfirmDialog(activity, "没有找到你想要的人，请直接提交错误反馈",
                    true, "错误反馈", () -> {
                        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                    });

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // setOnClickListener makes the view clickable and clearing the listener does not undo
            // that, so clickable is reset explicitly to let touches pass through when the cards
            // hide.
            if (visible) {
                decorLayout.setOnClickListener(decorClickListener);
            } else {
                decorLayout.setOnClickListener(null);
                decorLayout.setClickable(false);
            }
        }
    }

    private class OnDecorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            multiPersonPresenter.dismiss();
        }
    }

}
