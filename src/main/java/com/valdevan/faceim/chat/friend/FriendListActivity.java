/*
 * Shows the user's friends in an indexed list in one of two modes, chosen by the intent extra
 * choose_friend_single_chat. With value 1, tapping a friend opens a chat with them and closes the
 * screen. With any other value, taps toggle selection, the picked avatars appear in a bottom
 * strip, and the choose button returns their uids as the activity result. initData wires the views
 * and the mode, onCreate loads the friends into the friends list and the adapter, and the click
 * handlers look each user up in friends by its original position.
 */
package com.valdevan.faceim.chat.friend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.chat.ChatServiceConstance;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.style.RecycleViewDivider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

/**
 * Function: 好友列表
 */
@Route(path = "/chat/friends")
public class FriendListActivity extends BaseActivity {
    private IndexableLayout indexableLayout;
    private FriendAdapter friendAdapter;
    private SelectedUserAdapter selectedAdapter;

    /**
     * Friends in load order; the adapter's data is this list, and the click handlers look users up
     * here by originalPosition.
     */
    private List<IndexableUser> friends = new ArrayList<>();
    /**
     * Picked friends in tap order. It is shared by reference with SelectedUserAdapter, so changes
     * show once that adapter is notified, and the choose button reads it to build the result.
     */
    private List<IndexableUser> selectedUsers = new ArrayList<>();

    private RecyclerView bottomRecyclerView;
    private View emptyView;
    private Button chooseButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_friend_list);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once and captured by the click handlers below.
        final int singleChatMode = getIntent().getIntExtra("choose_friend_single_chat", 0);

        indexableLayout = (IndexableLayout) findViewById(R.id.indexable_layout);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottom);
        chooseButton = (Button) findViewById(R.id.btn_choose_friend);
        emptyView = findViewById(R.id.tv_empty);

        indexableLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        friendAdapter = new FriendAdapter();
        indexableLayout.setAdapter(friendAdapter);
        if (!isSingleChatMode(singleChatMode)) {
            // selectedAdapter exists only in multi-select mode; toggleSelection, the only code
            // here that notifies it, runs its body only in that mode.
            selectedAdapter = new SelectedUserAdapter(selectedUsers);
            bottomRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 10, Color.WHITE));
            bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            bottomRecyclerView.setAdapter(selectedAdapter);
            chooseButton.setVisibility(View.VISIBLE);
            chooseButton.setOnClickListener(v -> {
                // The picked uids go back to the caller of request code 100.
                long[] uids = new long[selectedUsers.size()];
                // Uids keep the order in which friends were picked.
                for (int i = 0; i < uids.length; i++) {
                    uids[i] = selectedUsers.get(i).getUid();
                }
                setResult(RESULT_OK, new Intent().putExtra(ChatServiceConstance.ChatRouteArguments.CHOOSE_FRIEND_SINGLE_UID, uids));
                finish();
            });
        } else {
            // Single-chat mode shows no checkboxes, no bottom strip and no choose button.
            friendAdapter.hideCheckboxes();
            bottomRecyclerView.setVisibility(View.GONE);
            chooseButton.setVisibility(View.GONE);
        }

        /* Toggle selection, or open the chat in single-chat mode */
        friendAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<IndexableUser>() {
            @Override
            public void onItemClick(View view, int originalPosition, int currentPosition, IndexableUser entity) {
                toggleSelection(originalPosition, singleChatMode);

                // In single-chat mode toggleSelection above does nothing, so the tap only opens a
                // chat with that friend and then closes this screen.
                if (isSingleChatMode(singleChatMode)) {
                    IndexableUser indexableUser = friends.get(originalPosition);
                    ChatService.getInstance().openChat(FriendListActivity.this, indexableUser.getUid());
                    finish();
                }
            }
        });
    }

    private void addHeader() {
        List<Integer> searchHeaders = new ArrayList<Integer>();
        // One placeholder item gives one search row; its value is never bound.
        searchHeaders.add(1);
        FriendAdapter.SimpleHeaderAdapter searchHeaderAdapter = new FriendAdapter.SimpleHeaderAdapter(null, null, searchHeaders);
        indexableLayout.addHeaderAdapter(searchHeaderAdapter);
    }

    /**
     * Toggles the selection of a friend unless in single-chat mode.
     */
    private void toggleSelection(int originalPosition, int singleChatMode) {
        if (!isSingleChatMode(singleChatMode)) {
            IndexableUser IndexableUser = friends.get(originalPosition);
            // The list is updated from the old flag before the flag is flipped: tapping an
            // unselected friend adds them and marks them selected, and tapping again removes them
            // and clears the flag.
            if (IndexableUser.isSelected()) {
                selectedUsers.remove(IndexableUser);
            } else {
                selectedUsers.add(IndexableUser);
            }
            IndexableUser.setSelected(!IndexableUser.isSelected());
            // Both adapters are refreshed: the list redraws the checkbox and the bottom strip
            // shows the new selection.
            friendAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }

        // No scheduler is set, so the list is fetched, converted and shown on the thread running
        // onCreate before it returns.
        Observable
                .<List<User>>create(emitter -> {
                    // The friend list is read once; this stream emits that one list and then
                    // completes.
                    emitter.onNext(ImService.getInstance().getRelationService().getFriendList());
                    emitter.onComplete();
                })
                .flatMap(users -> {
                    // Each User becomes an IndexableUser with selection cleared, keeping uid,
                    // nickname and avatar URL.
                    List<IndexableUser> indexableUsers = new ArrayList<>(users.size());
                    for (User user : users) {
                        indexableUsers.add(IndexableUser.fromUser(user));
                    }
                    return Observable.create(emitter -> {
                        // friends is cleared and refilled, and that same list object is emitted,
                        // so the list handed to setDatas is friends itself.
                        friends.clear();
                        friends.addAll(indexableUsers);
                        emitter.onNext(friends);
                        emitter.onComplete();
                    });
                })
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast; the stream above emits only List<IndexableUser>.
                        List<IndexableUser> users = (List<IndexableUser>) o;
                        this.showUsers(users);
                    }

                    public void showUsers(List<IndexableUser> users) {
                        super.onNext(users);
                        // A null or empty list only reveals the empty view; the adapter gets no
                        // data.
                        if (null != users && !users.isEmpty()) {
                            friendAdapter.setDatas(users);
                            friendAdapter.notifyDataSetChanged();
                        } else {
                            /* Empty view */
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Cancel button handler.
     */
    public void onClickCancel(View view) {
        // Behaves the same as pressing back.
        onBackPressed();
    }

    /**
     * Only 1 counts; 0, the default when the extra is missing, and any other value mean
     * multi-select.
     */
    private boolean isSingleChatMode(int singleChatMode) {
        return 1 == singleChatMode;
    }

}
