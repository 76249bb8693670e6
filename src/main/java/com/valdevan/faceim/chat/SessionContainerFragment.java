/*
 * Hosts the session list. On first creation it places a SessionFragment in its container. It wires
 * the avatar to the user home route and the friend button to the friend picker. On every resume it
 * reloads the logged-in user's avatar. The two tab position fields go into the saved state and are
 * read back in onCreate, so they survive recreation.
 */
package com.valdevan.faceim.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatsession.SessionFragment;
import com.valdevan.faceim.context.protocol.PageFragment;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;

@Route(path = "/chat/session")
public class SessionContainerFragment extends PageFragment {
    private static final String KEY_LAST_SELECTED_TAB_POSITION = "key_last_selected_tab_position";
    private static final String KEY_LAST_UNSELECTED_TAB_POSITION = "key_last_unselected_tab_position";

    private ImageView avatarView;
    /**
     * These defaults, 0 and 1, hold only when no saved state is restored.
     */
    int lastSelectedTabPosition = 0;
    int lastUnselectedTabPosition = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_session_container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 for a missing key, so a bundle saved without these keys resets the
            // selected tab to 0 and the unselected tab to 0 as well.
            lastSelectedTabPosition = savedInstanceState.getInt(KEY_LAST_SELECTED_TAB_POSITION);
            lastUnselectedTabPosition = savedInstanceState.getInt(KEY_LAST_UNSELECTED_TAB_POSITION);
        }
        // Runs only on a first create; after a restore the child fragment manager brings back the
        // restored child.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SessionFragment()).commit();
        }
    }

    @Override
    protected void onContentReady(View rootView) {
        // onResume loads the avatar into this field, so it must be assigned before the fragment
        // first resumes.
        avatarView = rootView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(v -> {
            ARouter.getInstance().build("/user/home").navigation();
        });
        rootView.findViewById(R.id.friend_ib).setOnClickListener(v -> {
            // Passes 1 as chooseSingleChat; ChatServiceImp puts it in the
            // choose_friend_single_chat extra and starts the picker with request code 100.
            ChatService.getInstance().openChatByType(getActivity(), 1);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume so a change made elsewhere shows on return; with
        // no logged-in user the view keeps its current image.
        User user = LoginApiService.getInstance().getCurrentUser();
        if (user != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle; the image is
            // circle-cropped, with the default portrait shown while loading and on error.
            Glide.with(this)
                    .load(user.getAvtUrl())
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.global_default_portrait)
                            .error(R.drawable.global_default_portrait))
                    .into(avatarView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Values are written before the super call, so they are in the bundle together with what
        // the superclass saves.
        outState.putInt(KEY_LAST_SELECTED_TAB_POSITION, lastSelectedTabPosition);
        outState.putInt(KEY_LAST_UNSELECTED_TAB_POSITION, lastUnselectedTabPosition);
        super.onSaveInstanceState(outState);
    }
}
