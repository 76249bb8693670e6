/*
 * Shows the album list from the AlbumManager singleton in a RecyclerView under a collapsing app
 * bar, with taps that route to user search, friend applications and the user's home page. Each
 * time the fragment becomes visible it rebuilds the adapter, replays the saved list and app-bar
 * scroll, starts a gallery scan and subscribes to album and friend-application events. When hidden
 * it unsubscribes and records where the list was scrolled. AlbumManager callbacks drive adapter
 * notifications and the empty placeholder, while the pending application count is read from an
 * MMKV store opened per logged-in user.
 */
package com.valdevan.faceim.chat.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.context.protocol.PageFragment;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.mainscene.MainSceneService;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.socket.listener.IOnReceiveFriendApplicationListener;
import com.tencent.mmkv.MMKV;

import java.util.List;

@Route(path = "/chat/album")
public class FriendsFragment extends PageFragment implements AlbumManager.OnDataChangeListener,
        IOnReceiveFriendApplicationListener {

    /**
     * Keys for the saved-state Bundle written in onSaveInstanceState and read back in onCreate.
     */
    private final static String lastItemPositionKey = "key_last_item_position";
    private final static String lastItemOffsetKey = "key_last_item_offset";
    private final static String coordinatorOffsetKey = "key_coordinator_offset";
    /**
     * Key of the pending friend-application count inside the per-user MMKV store.
     */
    public final static String applicationCountKey = "key_application_count";
    private MMKV mmkvStore;
    private RecyclerView recyclerView;
    private ImageView searchUserButton;
    private AlbumAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private TextView applicationCountView;

    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, negative as it
     * collapses; restoreScrollState replays it.
     */
    private float coordinatorOffset;
    /**
     * Adapter position and pixel top of the first visible child, captured when the fragment is
     * hidden or restored from the Bundle.
     */
    private int lastItemPosition;
    private int lastItemOffset;
    private View emptyView;

    private ImageView avatarView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * posted work runs there.
     */
    Handler handler = new Handler();

    /**
     * Registration is posted rather than done inline, so the hide path can cancel it with
     * removeCallbacks before it runs.
     */
    private final Runnable registerDataChangeListener =
            () -> AlbumManager.getInstance().setDataChangeListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastItemOffset = savedInstanceState.getInt(lastItemOffsetKey, 0);
            lastItemPosition = savedInstanceState.getInt(lastItemPositionKey, 0);
            coordinatorOffset = savedInstanceState.getFloat(coordinatorOffsetKey, 0);
        }
        // The store ID is the current user's uid, so each account keeps its own application count.
        mmkvStore = MMKV.mmkvWithID(String.valueOf(LoginApiService.getInstance().getCurrentUser().getUid()));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        FragmentActivity activity = getHostActivity();
        appBarLayout = contentView.findViewById(R.id.app_bar_layout);
        recyclerView = contentView.findViewById(R.id.recycler_vew);
        emptyView = contentView.findViewById(R.id.view_empty);
        searchUserButton = contentView.findViewById(R.id.search_user);
        coordinatorLayout = contentView.findViewById(R.id.container);
        avatarView = contentView.findViewById(R.id.avatar);

        searchUserButton.setOnClickListener(view -> ARouter.getInstance().build("/relation/add_friend").navigation());

        applicationCountView = contentView.findViewById(R.id.tv_application_count);

        View applicationPanel = contentView.findViewById(R.id.panel);
        // Clears the stored count and notifies the main scene; the visible number changes only
        // when refreshApplicationCount next reads the store.
        applicationPanel.setOnClickListener(view -> {
            ARouter.getInstance().build("/relation/applications").navigation();
            clearApplicationCount();
            MainSceneService.getInstance().onApplicationsOpened();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        avatarView.setOnClickListener(v -> ARouter.getInstance().build("/user/home").navigation());

        // Keeps coordinatorOffset current so both saved state and the next restore use the latest
        // collapse amount.
        appBarLayout.addOnOffsetChangedListener(((appBarLayout, verticalOffset) -> {
            coordinatorOffset = verticalOffset;
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        User currentUser = LoginApiService.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Reloaded on every resume so a changed avatar shows up, cropped to a circle, with the
            // default portrait as both placeholder and error image.
            Glide.with(this).load(currentUser.getAvtUrl())
                    .apply(new RequestOptions()
                            .circleCrop().placeholder(R.drawable.global_default_portrait)
                            .error(R.drawable.global_default_portrait))
                    .into(avatarView);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Records state only when at least one child is laid out; otherwise the keys are absent
        // and onCreate falls back to 0.
        if (layoutManager.getChildCount() > 0) {
            View view = layoutManager.getChildAt(0);
            outState.putInt(lastItemPositionKey, layoutManager.getPosition(view));
            outState.putInt(lastItemOffsetKey, view.getTop());
            outState.putFloat(coordinatorOffsetKey, coordinatorOffset);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Dispatches on the id of the tapped view inside the item: the container opens a profile, the
     * button starts a chat or an invite.
     */
    AlbumAdapter.OnItemClickListener itemClickListener = (id, data, index) -> {
        if (id == R.id.container) {
            List<Long> uidList = AlbumManager.getInstance().getRelatedPersonIds(data.personId);
            // Passes data.uid only when AlbumManager finds related person ids for this person;
            // with an empty list it passes -1.
            SettingsService.openProfileInCategoryWithSource(getHostActivity(),
                    uidList.size() > 0 ? data.uid : -1,
                    data.personId,
                    5);
        } else if (id == R.id.button) {
            // Items with a positive uid go to chat, where friends open it directly and others use
            // openChatForResult; items without a uid share an invite link instead.
            if (data.uid > 0) {
                if (ImService.getInstance().getRelationService().isFriend(data.uid)) {
                    ChatService.getInstance().openChat(getHostActivity(), data.uid);
                } else {
                    ChatService.getInstance().openChatForResult(
                            getHostActivity(), data.uid, 5);
                }
            } else {
                String inviteUrl = LoginApiService.getInstance().buildInviteUrl();
                LoginApiService.getInstance().shareUrlToWx(
                        getContext(),
                        "share_wx_fiend",
                        inviteUrl,
                        R.drawable.share_img_1,
                        getString(R.string.share_invite_title,
                                LoginApiService.getInstance().getCurrentUser().getNickName()),
                        getString(R.string.share_invite_content));
            }

        }
    };

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean firstTime) {
        if (isVisible) {
            if (LoginApiService.getInstance().getCurrentUser() != null) {
                refreshApplicationCount();
                // A new adapter is built on every show, so the list reflects AlbumManager's
                // current album list.
                adapter = new AlbumAdapter(AlbumManager.getInstance().getAlbumList());
                updateEmptyView();
                adapter.setOnItemClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);
                restoreScrollState((LinearLayoutManager) recyclerView.getLayoutManager());
                AlbumManager.getInstance().scanGallery(getHostActivity());
                // Registers for data changes after the scan call, through the handler posted
                // earlier in this method.
                handler.post(registerDataChangeListener);
            }
            SocketService.getInstance().addFriendApplicationListener(this);
        } else {
            SocketService.getInstance().removeFriendApplicationListener(this);
            // Cancels a registration that has not run yet, so it cannot re-register after the
            // listener is cleared below.
            handler.removeCallbacks(registerDataChangeListener);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.getChildCount() > 0) {
                View view = layoutManager.getChildAt(0);
                lastItemPosition = layoutManager.getPosition(view);
                lastItemOffset = view.getTop();
            }
            AlbumManager.getInstance().setDataChangeListener(null);
        }
    }

    private void refreshApplicationCount() {
        if (mmkvStore != null) {
            // Defaults to 0 when nothing has been stored for this user.
            int applicationCount = mmkvStore.decodeInt(applicationCountKey, 0);
            if (applicationCountView != null) {
                applicationCountView.setText(String.valueOf(applicationCount));
            }
        }
    }

    private void clearApplicationCount() {
        if (mmkvStore != null) {
            mmkvStore.encode(applicationCountKey, 0);
        }
    }

    @Override
    public void onFriendApplication(String uid) {
        // Posts the refresh to the handler's looper so the TextView is updated there, whatever
        // thread SocketService calls from.
        handler.post(() -> {
            refreshApplicationCount();
        });
    }

    private void restoreScrollState(LinearLayoutManager layoutManager) {
        // Posted to the main looper so it runs after the adapter set in onVisibilityChanged is
        // attached; the app bar is collapsed first, then the list is scrolled.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The app bar's behavior takes the pre-scroll; the list's scrolling behavior ignores it.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null) {
                // Replays the collapse as a pre-scroll of -coordinatorOffset pixels; for example a
                // saved offset of -150 becomes dy 150, collapsing the app bar by 150 px.
                behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, recyclerView, 0, (int) -coordinatorOffset, new int[]{0, 0}, 0);
            }
            layoutManager.scrollToPositionWithOffset(lastItemPosition, lastItemOffset);
        });

    }

    @Override
    public void onDataChanged() {
        // Recounts, so a list left empty by the refresh keeps its placeholder.
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Shows the placeholder whenever the adapter reports no items, and hides it otherwise.
        if (adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onItemsInserted(int start, int count) {
        adapter.notifyItemRangeInserted(start, count);
        // Only hides the placeholder on a real insertion; a zero count leaves it as it is, without
        // recounting.
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemRemoved(int index) {
        // Recounts after removal so the placeholder returns when the last item goes.
        adapter.notifyItemRemoved(index);
        updateEmptyView();
    }
}
