/*
 * Builds a share panel that inflates a layout of platform buttons and a horizontal friend list,
 * and forwards every tap to one OnSharePlatformChooseFriend listener along with the owner
 * activity. The listener and activity are plain fields set from outside after construction. The
 * click lambdas, including those in the inner adapter, read them at tap time, so setting them
 * later still takes effect. setFriendLists decides whether the friend section is shown and hands
 * the list to the adapter. The adapter binds names and circular avatars and reports a tapped
 * friend through the same listener.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.R;

import java.util.ArrayList;
import java.util.List;

public class SlaveShareSeekHelp extends LinearLayout {
    private Context mContext;

    private View view;
    private TextView titleView;
    private RecyclerView friendListView;
    /**
     * Receives every platform, friend and cancel tap. It stays null until
     * setOnSharePlatformChooseFriend runs, and taps are ignored while it is null.
     */
    private SlaveShareSeekHelperDialog.OnSharePlatformChooseFriend platformChooseListener;
    /**
     * Passed to each share callback; it is null until setOwnerActivity runs.
     */
    private Activity ownerActivity;
    private SlaveShareFriendAdapter friendAdapter;

    private View gapLine;


    public SlaveShareSeekHelp(Context context) {
        this(context, null);
    }

    public SlaveShareSeekHelp(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Views are inflated before the RecyclerView is configured because initRecyclerView uses
     * friendListView, which initViews looks up.
     */
    public SlaveShareSeekHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
        initRecyclerView();
    }

    public void setOnSharePlatformChooseFriend(SlaveShareSeekHelperDialog.OnSharePlatformChooseFriend platformChooseFriend) {
        this.platformChooseListener = platformChooseFriend;
    }

    public void setOwnerActivity(Activity ownerActivity) {
        this.ownerActivity = ownerActivity;
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the newly added children.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_slave_seekhelp,this,true);

        friendListView = view.findViewById(R.id.rcv_friend_list);
        gapLine = view.findViewById(R.id.friend_gap_line);

        View wechatFriend = view.findViewById(R.id.tv_wechat_friend);
        View wechatFriendCircle = view.findViewById(R.id.tv_wechat_friend_circle);
        View qq = view.findViewById(R.id.tv_share_qq);
        View qZone = view.findViewById(R.id.tv_share_qq_zone);

        titleView = findViewById(R.id.tv_seek_help_title);

        // cancel share dialog
        View cancelShare = view.findViewById(R.id.btn_cancel_share_friend);
        // Each button only forwards to the listener; closing the dialog or performing the share is
        // left to the listener's implementation.
        cancelShare.setOnClickListener(v -> {
            if (platformChooseListener != null)
                platformChooseListener.cancel();
        });

        qq.setOnClickListener(v -> {
            if (platformChooseListener != null)
                platformChooseListener.shareToQq(ownerActivity);
        });

        qZone.setOnClickListener(v -> {
            if (platformChooseListener != null)
                platformChooseListener.shareToQqZone(ownerActivity);
        });

        wechatFriendCircle.setOnClickListener(v -> {
            if (platformChooseListener != null)
                platformChooseListener.shareToWechatCircle(ownerActivity);
        });
        wechatFriend.setOnClickListener(v -> {
            if (platformChooseListener != null)
                platformChooseListener.shareToWechatFriend(ownerActivity);
        });
    }

    /**
     * A horizontal, non-reversed layout makes the friends scroll sideways in a single row.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        this.friendListView.setLayoutManager(layoutManager);
        this.friendAdapter = new SlaveShareFriendAdapter(mContext,LayoutInflater.from(mContext));
        this.friendListView.setAdapter(friendAdapter);
    }

    /**
     * A null or empty list hides the title, the list and the divider together so no empty friend
     * section remains. Otherwise all three are shown again, which matters when a non-empty call
     * follows an empty one.
     */
    public void setFriendLists(List<User> userList) {
        if (userList == null || userList.size() <= 0) {
            friendListView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            gapLine.setVisibility(GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.VISIBLE);
            gapLine.setVisibility(VISIBLE);
            // The adapter is fetched back from the RecyclerView; it is the one installed in
            // initRecyclerView, so the cast holds.
            SlaveShareFriendAdapter adapter = (SlaveShareFriendAdapter) friendListView.getAdapter();
            adapter.setUsers(userList);
        }
    }



    public void setTitle(String title) {
        this.titleView.setText(title);
    }




     /**
      * The class is non-static, so its item clicks reach the enclosing view's listener and owner
      * activity.
      */
     class SlaveShareFriendAdapter extends RecyclerView.Adapter{

        /**
         * Starts empty so getItemCount returns 0 before setUsers is called.
         */
        private List<User> users = new ArrayList<>();

        private LayoutInflater inflater;
        private Context context;

        SlaveShareFriendAdapter(Context context,LayoutInflater inflater) {
            this.inflater = inflater;
            this.context = context;
        }

        /**
         * Keeps the caller's list reference and rebinds every row. Later changes to that list show
         * only after another notify.
         */
        void setUsers(List<User> userList) {
            this.users = userList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ShareFriendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = inflater.inflate(R.layout.layout_share_friend_item, viewGroup,false);
            return new ShareFriendViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindFriend((ShareFriendViewHolder) viewHolder,i);
        }
        /**
         * The click lambda captures this row's User, so a tap shares to the friend shown at bind
         * time.
         */
        public void bindFriend(@NonNull ShareFriendViewHolder viewHolder, int position) {
            User user = this.users.get(position);
            viewHolder.nameView.setText(user.getNickName());
            ImageView avatarView = viewHolder.avatarView;
            loadAvatar(avatarView,user.getAvtUrl());
            viewHolder.itemView.setOnClickListener(v -> {
                if (platformChooseListener != null)
                    platformChooseListener.shareToFriend(ownerActivity,user);
            });
        }

        @Override
        public int getItemCount() {
            return this.users.size();
        }

        /**
         * Loads the avatar with a circle crop, showing the default portrait until the image
         * arrives. The application context is used so the request is not tied to an activity's
         * lifecycle.
         */
        private void loadAvatar(ImageView avatar,String url) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.global_default_portrait)
                    .circleCrop();
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(avatar);
        }

        /**
         * Looks up the avatar and name views once per item view so binding does not search the
         * hierarchy again.
         */
        class ShareFriendViewHolder extends RecyclerView.ViewHolder {

            private final ImageView avatarView;
            private final TextView nameView;

            ShareFriendViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.iv_slave_share_avatar);
                nameView = itemView.findViewById(R.id.tv_slave_share_name);
            }
        }
    }
}
