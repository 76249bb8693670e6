/*
 * Shows the logged-in user's albums in a two-column grid, with entry points to friend
 * applications, search, sharing an invite link and adding a friend by face scan. Album data comes
 * from the `AlbumManager` singleton: each time the page becomes visible the adapter is rebuilt and
 * this fragment registers as the data listener, and it unregisters when hidden, so the change
 * callbacks only reach it while shown. Scroll state (first item, its offset and the app bar
 * offset) is written in `onSaveInstanceState`, read back in `onCreate` and replayed after the view
 * is built. The pending-application badge reads a count kept in MMKV under a shared key.
 */
package com.valdevan.faceim.chat.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.SessionContainerFragment;
import com.valdevan.faceim.context.protocol.PageFragment;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.style.RecycleViewDivider;
import com.tencent.mmkv.MMKV;

public class AddFragment extends PageFragment implements AlbumManager.OnDataChangeListener {

    /**
     * Public so code elsewhere can write the count; this class reads it on visibility and resets
     * it to 0 when the applications page is opened.
     */
    public static final String APPLICATION_COUNT_KEY = "key_application_count";
    private static final String LAST_ITEM_POSITION_KEY = "key_last_item_position";
    private static final String LAST_ITEM_OFFSET_KEY = "key_last_item_offset";
    private static final String COORDINATOR_OFFSET_KEY = "key_coordinator_offset";
    private RecyclerView recyclerView;
    private TextView applicationCountView;
    private AlbumAdapter adapter;
    private View emptyView;
    /**
     * Only set from saved state; both stay 0 on first creation, so the restore scrolls to the top.
     */
    private int lastItemPosition;
    private int lastItemOffset;
    /**
     * Kept current by the app bar offset listener, unlike the two item fields.
     */
    private float coordinatorOffset;
    private AppBarLayout appBarLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastItemOffset = savedInstanceState.getInt(LAST_ITEM_OFFSET_KEY, 0);
            lastItemPosition = savedInstanceState.getInt(LAST_ITEM_POSITION_KEY, 0);
            coordinatorOffset = savedInstanceState.getFloat(COORDINATOR_OFFSET_KEY, 0);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void onViewCreated(final View rootView) {
        super.onViewCreated(rootView);
        FragmentActivity fragmentActivity = getActivity();
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        recyclerView = rootView.findViewById(R.id.recycler_vew);
        emptyView = rootView.findViewById(R.id.view_empty);

        GridLayoutManager layoutManager = new GridLayoutManager(fragmentActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        applicationCountView = rootView.findViewById(R.id.tv_application_count);


        Context context = recyclerView.getContext();
        Context viewContext = rootView.getContext();

        // One 10dp size and one colour are reused for two decorations that differ only in their
        // second argument.
        int divideHeight = getDividerSize(viewContext);
        int divideColor = ContextCompat.getColor(context, R.color.app_background);
        recyclerView.addItemDecoration(new RecycleViewDivider(viewContext, 1, divideHeight, divideColor));
        recyclerView.addItemDecoration(new RecycleViewDivider(viewContext, 0, divideHeight, divideColor));

        // click listeners
        View addFriendView = rootView.findViewById(R.id.tv_add_with_friends_container);
        // Opens the applications page and zeroes the stored count; the badge view is not refreshed
        // here but on the next `onVisibleChanged(true)` or `refreshApplicationCount` call, and the
        // host badge is hidden only when `zf()` returns a `SessionContainerFragment`.
        addFriendView.setOnClickListener(v -> {
            ARouter.getInstance().build("/relation/applications").navigation();
            clearApplicationCount();
            if (zf() instanceof SessionContainerFragment) {
                ((SessionContainerFragment) zf()).setApplicationBadgeVisible(false);
            }
        });

        View searchFriendView = rootView.findViewById(R.id.search_bar);
        searchFriendView.setOnClickListener(v -> ARouter.getInstance().build("/relation/search").navigation());

        View addByWechatView = rootView.findViewById(R.id.tv_add_by_wechat);
        addByWechatView.setOnClickListener(v -> {
            // Both share handlers send the same invite link, title (with the current user's
            // nickname) and text, differing only in the channel string.
            String content = LoginApiService.getInstance().getInviteLink();
            LoginApiService.getInstance().share((Context) fragmentActivity, "share_wx_fiend", content, R.drawable.share_img_1,
                    getString(R.string.share_invite_title, LoginApiService.getInstance().getCurrentUser().getNickName()),
                    getString(R.string.share_invite_content));
        });

        View addByQQView = rootView.findViewById(R.id.tv_add_by_qq);
        addByQQView.setOnClickListener(v -> {
            String content = LoginApiService.getInstance().getInviteLink();
            LoginApiService.getInstance().share(fragmentActivity, "share_qq_fiend", content, R.drawable.share_img_1,
                    getString(R.string.share_invite_title, LoginApiService.getInstance().getCurrentUser().getNickName()),
                    getString(R.string.share_invite_content));
        });

        View addByFaceView = rootView.findViewById(R.id.tv_add_by_face);
        addByFaceView.setOnClickListener(v ->{
            Intent it = new Intent();
            it.setClass(rootView.getContext(), AddFriendByScanActivity.class);
            startActivity(it);
        });

        // restore scroll position
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> coordinatorOffset = i);
        restoreScrollState(rootView, layoutManager);

    }


    private void restoreScrollState(View rootView, GridLayoutManager layoutManager) {
        // Posting to the main looper defers the replay until the current main-thread message,
        // including `onViewCreated`, has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp.getBehavior();
            // With a saved offset of -120, dy becomes 120, pushing the app bar up 120 px to match
            // its previous collapse.
            if (behavior != null) {
                // Replays the stored offset through the app bar's behavior as a nested pre-scroll.
                // The consumed array is discarded.
                behavior.onNestedPreScroll((CoordinatorLayout) rootView.findViewById(R.id.container), appBarLayout, recyclerView, 0, -(int) coordinatorOffset, new int[]{0, 0}, 0);
            }
            // For position 6 and offset -40, item 6 is placed 40 px above the list's top, as it
            // was when saved.
            layoutManager.scrollToPositionWithOffset(lastItemPosition, lastItemOffset);
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // With no laid-out children nothing is saved, including the app bar offset, so the next
        // `onCreate` falls back to zeros.
        if (layoutManager.getChildCount() > 0) {
            View firstChild = layoutManager.getChildAt(0);
            outState.putInt(LAST_ITEM_POSITION_KEY, layoutManager.getPosition(firstChild));
            // The top is relative to the list and negative when the first item is partly scrolled
            // off.
            outState.putInt(LAST_ITEM_OFFSET_KEY, firstChild.getTop());
            outState.putFloat(COORDINATOR_OFFSET_KEY, coordinatorOffset);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVisibleChanged(boolean visible, boolean invokedByHost) {
        // The adapter is created before the listener is registered and `loadAlbums` is called, so
        // callbacks fired during loading find a non-null adapter.
        if (visible) {
            if (LoginApiService.getInstance().getCurrentUser() != null) {
                updateApplicationCountView();
                adapter = new AlbumAdapter(AlbumManager.getInstance().getAlbumList());
                updateEmptyView();
                adapter.setOnItemClickListener((id, item, position) -> {
                    // The album is opened with the item's uid only if that person has media;
                    // otherwise -1 is passed.
                    long uid = AlbumManager.getInstance().getPersonMedia(item.personId).size() > 0 ? item.uid : -1;
                    SettingsService.openPersonAlbum(uid, item.personId);
                });
                recyclerView.setAdapter(adapter);
                AlbumManager.getInstance().setOnDataChangeListener(this);
                AlbumManager.getInstance().loadAlbums(getActivity());
            }
        } else {
            // Clearing the listener stops `AlbumManager` from notifying this fragment's adapter
            // while it is hidden.
            AlbumManager.getInstance().setOnDataChangeListener(null);
        }
    }

    public void refreshApplicationCount() {
        updateApplicationCountView();
    }

    private void updateApplicationCountView() {
        // A missing key reads as 0; a count of 3 shows "3", while 0 or less hides the badge and
        // blanks its text.
        int applicationCount = MMKV.defaultMMKV().decodeInt(APPLICATION_COUNT_KEY, 0);
        // Null until `onViewCreated` has run, so calls before that only read the value.
        if (applicationCountView != null) {
            applicationCountView.setVisibility(applicationCount <= 0 ? View.GONE : View.VISIBLE);
            if (applicationCount > 0) {
                applicationCountView.setText(String.valueOf(applicationCount));
            } else {
                applicationCountView.setText("");
            }
        }
    }

    private void clearApplicationCount() {
        MMKV.defaultMMKV().encode(APPLICATION_COUNT_KEY, 0);
    }

    private int getDividerSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts 10dp to pixels: at density 3.0 this gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
    }

    /**
     * These callbacks mirror `AlbumManager` changes onto the adapter and empty view; they rely on
     * registration happening only after `adapter` is assigned.
     */
    @Override
    public void onDataNotEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
        updateEmptyView();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
        // An insert can only add items, so it hides the empty view without recounting, whereas
        // removal recounts through `updateEmptyView`.
        if (itemCount > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    private void updateEmptyView() {
        // Zero items shows the empty placeholder; any item hides it.
        if (adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
