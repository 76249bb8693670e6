/*
 * Binds each user entry to a card view in the fling pager and routes every button on the card to
 * one OnSlaveFlingCardClickLsn. onBindViewHolder runs a fixed sequence of bind helpers that set
 * labels, visibility and click handlers from the entry's state. The account's own slave and other
 * users take different branches for name and price. The list is held by reference and edited in
 * place by the host view, and getItem records the selected page so that a later price tap can find
 * its entry. Every callback is invoked without a null check, so the listener must be set before
 * any card can be tapped.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.material.MaterialView;
import com.valdevan.faceim.slavegame.view.widget.SlaveMoneyShakeImageView;
import com.valdevan.faceim.style.HeadImageCircularView;

import java.util.ArrayList;
import java.util.List;

public class SlaveFlingPageAdapter extends RecyclerView.Adapter<SlaveFlingPageAdapter.SimpleViewHolder> {
    private static final String TAG = "SlaveFlingPageAdapter";
    private final Context mContext;
    /**
     * Last position passed to getItem and read by onPriceTapped, so it follows page selection
     * rather than the card being bound.
     */
    private int selectedPosition;
    private OnSlaveFlingCardClickLsn cardClickListener;
    private boolean visitorAccount;
    private boolean slaveStoreEnter;
    /**
     * item, data
     */
    private List<SlaveUserInfo> userInfos = new ArrayList<>();

    /**
     * Returns null for positions at or past the end instead of throwing.
     */
    public SlaveUserInfo getSlaveUserInfo(int position) {
        if (position < userInfos.size()) {
            return userInfos.get(position);
        }

        return null;
    }

    public void setVisitorAccount(boolean visitorAccount) {
        this.visitorAccount = visitorAccount;
    }

    public void setSlaveStoreEnter(boolean slaveStoreEnter) {
        this.slaveStoreEnter = slaveStoreEnter;
    }

    public void setCardClickListener(OnSlaveFlingCardClickLsn cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds all cards.
     */
    public void setUserInfos(List<SlaveUserInfo> userInfos) {
        this.userInfos = userInfos;
        notifyDataSetChanged();
    }

    public List<SlaveUserInfo> getUserInfos() {
        return userInfos;
    }

    SlaveFlingPageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_slave_page_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder position = " + position);

        SlaveUserInfo slaveUserInfo = userInfos.get(position);
        if (slaveUserInfo == null) {
            return;
        }


        // Holders are recycled, so the helpers set views for both outcomes where they can;
        // bindOwnerName writes the host text that bindOtherSlave then makes visible.
        bindChatButton(holder, slaveUserInfo);
        bindReleaseButton(holder, slaveUserInfo);
        bindOwnerName(holder, slaveUserInfo);
        bindCover(holder, slaveUserInfo);

        if (slaveUserInfo.isLoginAccountSlave()) {
            bindLoginAccountSlave(holder, slaveUserInfo);
        } else {
            bindOtherSlave(holder, slaveUserInfo);
        }

        bindHeadImage(holder, slaveUserInfo);
        // The avatar tap reports the entry captured at bind time.
        holder.avatarView.setOnClickListener(view -> {
            cardClickListener.onCardTap(slaveUserInfo);
        });
        bindWorkList(holder, slaveUserInfo);

        bindLazyView(holder, slaveUserInfo);
        bindWorkState(holder, slaveUserInfo);

        // The nickname button is hidden in visitor mode or when the cards were entered from the
        // store.
        if (visitorAccount || slaveStoreEnter) {
            holder.updateNicknameButton.setVisibility(View.GONE);
        } else {
            holder.updateNicknameButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindCover(SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        // Any non-normal state shows the current work id on the cover; the normal state passes -1.
        if (!slaveUserInfo.normalState()) {
            holder.coverView.setType(slaveUserInfo.work.id);
        } else {
            holder.coverView.setType(-1);
        }
    }

    private void bindLazyView(SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        // The lazy marker appears only in the normal state, the opposite case from the cover.
        if (!slaveUserInfo.normalState()) {
            holder.lazyView.setVisibility(View.GONE);
        } else {
            holder.lazyView.setVisibility(View.VISIBLE);
        }
    }

    private void bindChatButton(@NonNull SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        // The chat button appears only for a positive uid that is not the logged-in account;
        // isFriend chooses both its label and whether it calls onSendMessage or onAddFriend.
        if (slaveUserInfo.base.uid > 0 && !slaveUserInfo.isLoginAccount()) {
            holder.chatButton.setVisibility(View.VISIBLE);
            if (slaveUserInfo.isFriend()) {
                holder.chatButton.setText("发消息");
                holder.chatButton.setOnClickListener(v -> {
                    cardClickListener.onSendMessage(slaveUserInfo.base.uid);
                });
            } else {
                holder.chatButton.setText("加好友");
                holder.chatButton.setOnClickListener(v -> {
                    cardClickListener.onAddFriend(slaveUserInfo.base.uid);
                });
            }
        } else {
            holder.chatButton.setVisibility(View.GONE);
        }
    }

    private void bindReleaseButton(@NonNull SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        // The logged-in account's own slave gets the release action and any other slave gets the
        // help action; for everyone else the button is hidden. The isLoginAccountSlave check comes
        // first, so it wins when both checks hold.
        if (slaveUserInfo.isLoginAccountSlave()) {
            holder.releaseButton.setVisibility(View.VISIBLE);
            holder.releaseButton.setText("释放");
            holder.releaseButton.setOnClickListener((View.OnClickListener) view -> {
                cardClickListener.onRelease(slaveUserInfo);
            });
        } else if (slaveUserInfo.isSlave()) {
            holder.releaseButton.setVisibility(View.VISIBLE);
            holder.releaseButton.setText("求助");
            holder.releaseButton.setOnClickListener((View.OnClickListener) view -> {
                cardClickListener.onHelp(slaveUserInfo);
            });
        } else {
            holder.releaseButton.setVisibility(View.GONE);
        }
    }

    private void bindOwnerName(@NonNull SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        String name = "";
        if (slaveUserInfo.game != null) {
            name = slaveUserInfo.game.ownerName;
        }

        // %1s pads to width 1, which leaves any non-empty name unchanged; a null or empty name is
        // replaced by the fixed no-owner text.
        String host = String.format("主人:%1s", name);
        if (TextUtils.isEmpty(name)) {
            host = "暂无主人";
        }

        String finalHost = host;

        holder.hostView.setText(finalHost);
    }

    private void bindHeadImage(@NonNull SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {

        // Media info, when present, drives the avatar view; otherwise that info is cleared and the
        // base avatar URL is loaded with Glide.
        PersonMediaInfoWrap mediaInfoWrap = slaveUserInfo.mediaInfoWrap;

        if (mediaInfoWrap != null && mediaInfoWrap.personMediaInfo != null) {
            holder.avatarView.setInfo(mediaInfoWrap.personMediaInfo);
        } else {
            holder.avatarView.setInfo(null);
            loadAvatar(holder.avatarView, slaveUserInfo.base.avt_url);
        }
    }

    private void bindWorkState(@NonNull SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        // Hides the earnings view and stops its shake first, so a recycled card never keeps an
        // earlier state; only the completed-job branch below turns it back on.
        bindEarnings(holder, false, slaveUserInfo);
        if (slaveUserInfo.work != null) {

            if (slaveUserInfo.completionOfJobs()) {
                holder.timeLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);

                // After completion, only earning-type work shows the collect pocket.
                if (slaveUserInfo.isEarningType()) {
                    bindEarnings(holder, true, slaveUserInfo);
                } else {
                    bindEarnings(holder, false, slaveUserInfo);
                }

                // This handler is attached whenever canCollect holds, even when the pocket was
                // just hidden.
                if (slaveUserInfo.canCollect()) {
                    holder.earningsView.setOnClickListener(v -> {
                        cardClickListener.onEarningsCollect(v, slaveUserInfo);
                    });
                }

            } else if (slaveUserInfo.workingState()) {
                // The countdown row is shown only while working; every other state hides it.
                holder.timeLayout.setVisibility(View.VISIBLE);
                String time = SlaveGameDataCalculateHelper.formatDuration(slaveUserInfo.work.left_time);
                holder.leftTimeView.setText(time);

            } else {
                holder.timeLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.timeLayout.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
        }
    }

    private void bindEarnings(SimpleViewHolder holder, boolean enable, SlaveUserInfo slaveUserInfo) {
        SlaveMoneyShakeImageView earningsView = holder.earningsView;
        // The logged-in account's own card never shows the pocket, whatever enable says.
        if (slaveUserInfo.isLoginAccount()) {
            earningsView.setVisibility(View.GONE);
        } else {
            if (enable) {
                bindCollectButton(slaveUserInfo, earningsView);
            } else {
                earningsView.setVisibility(View.GONE);
                earningsView.stopShake();
            }
        }
    }

    private void bindCollectButton(SlaveUserInfo slaveUserInfo, SlaveMoneyShakeImageView earningsView) {
        earningsView.setVisibility(View.VISIBLE);
        // A collectable pocket shakes and reports taps; otherwise it gets the disabled drawable,
        // loses its click handler and stops shaking.
        if (slaveUserInfo.canCollect()) {
            earningsView.startShake();
            earningsView.setOnClickListener(
                    v -> cardClickListener.onEarningsCollect(v, slaveUserInfo));
        } else {
            earningsView.setBackground(mContext.getDrawable(R.drawable.game_pocket_disable));
            earningsView.setOnClickListener(null);
            earningsView.stopShake();
        }
    }

    /**
     * Lets callers attach the collect handler to any view, and does nothing if either argument is
     * null.
     */
    public void setCollectClickListener(View earningsView, SlaveUserInfo slaveUserInfo) {
        if (earningsView != null && slaveUserInfo != null) {
            earningsView.setOnClickListener(v -> {
                cardClickListener.onEarningsCollect(v, slaveUserInfo);
            });

        }
    }

    private void bindWorkList(@NonNull SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {

        // The work list appears only on the account's own slave when it has at least one work
        // config.
        if (!slaveUserInfo.isLoginAccountSlave() ||
                slaveUserInfo.work_confs == null || slaveUserInfo.work_confs.size() <= 0) {
            holder.workListView.setVisibility(View.GONE);
        } else {
            holder.workListView.clearFocus();
            holder.workListView.setFocusableInTouchMode(false);
            holder.workListView.requestFocus();
            holder.workListView.setVisibility(View.VISIBLE);
            holder.workListView.setFocusableInTouchMode(false);
            holder.workListView.requestFocus();
            // A fresh WorkConfigAdapter and layout manager are built on every bind of such a card.
            WorkConfigAdapter adapter = new WorkConfigAdapter();
            adapter.setContext(mContext);
            adapter.setWorkConfList(slaveUserInfo.work_confs);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL, false);
            holder.workListView.setLayoutManager(layoutManager);
            holder.workListView.setAdapter(adapter);

            adapter.setItemClickListener((pos, workConf) -> {
                cardClickListener.onWorkSelected(workConf, slaveUserInfo);
            });

            // Work id -1 clears the selection; otherwise the first config with the same id is
            // selected. When work is null or no config matches, setSelectedPosition is not called.
            if (slaveUserInfo.work != null) {
                if (slaveUserInfo.work.id == -1) {
                    adapter.setSelectedPosition(-1);
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < slaveUserInfo.work_confs.size(); i++) {
                        SlaveUserInfo.WorkConf workConf = slaveUserInfo.work_confs.get(i);
                        if (workConf.id == slaveUserInfo.work.id) {
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void bindLoginAccountSlave(SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        holder.nameView.setText(slaveUserInfo.getNickName());
        // Shows a dollar sign before the value, so a price of 150 reads $150; game must be
        // non-null on this branch.
        String price = String.format("$%s", String.valueOf(slaveUserInfo.game.price));
        holder.priceView.setText(price);
        // The tap reports the entry at selectedPosition, which is the last selected page and not
        // necessarily this card.
        holder.groupView.setOnClickListener(v -> onPriceTapped());
    }

    private void bindOtherSlave(SimpleViewHolder holder, SlaveUserInfo slaveUserInfo) {
        holder.hostView.setVisibility(View.VISIBLE);
        holder.priceView.setText(String.format(mContext.getResources().getString(R.string.slave_price),
                slaveUserInfo.game.price));
        holder.nameView.setText(slaveUserInfo.getNickName());
    }

    private void loadAvatar(ImageView avatarView, String avatarUrl) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.global_default_portrait)
                .centerCrop();

        // The application context ties the load to the application's lifecycle rather than to an
        // activity's; the placeholder shows until the image arrives.
        Glide
                .with(mContext.getApplicationContext())
                .load(avatarUrl)
                .apply(options)
                .into(avatarView);
    }

    private void onPriceTapped() {
        // Passes an empty string as the price argument.
        cardClickListener.onCardAction(userInfos.get(selectedPosition), "");
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    public Object getItem(int pos) {
        // Records pos before any check, so it changes even for an empty list; it returns null only
        // when the list is empty.
        selectedPosition = pos;
        if (userInfos.size() > 0) {
            return userInfos.get(pos);
        }
        return null;
    }

    /**
     * Looks up every card view once per holder, so binding never searches the view tree again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private final HeadImageCircularView avatarView;
        private final TextView nameView;
        private final Button updateNicknameButton;
        private final View groupView;
        public final MaterialView coverView;
        private final TextView priceView;
        private final TextView hostView;
        private final Button releaseButton;
        private final RecyclerView workListView;
        public final SlaveMoneyShakeImageView earningsView;
        public final RelativeLayout timeLayout;
        public final TextView leftTimeView;
        private final TextView chatButton;
        private final View lazyView;

        SimpleViewHolder(View view) {
            super(view);

            avatarView = view.findViewById(R.id.iv_slave_avatar);
            nameView = view.findViewById(R.id.tv_slave_item_name);
            updateNicknameButton = view.findViewById(R.id.btn_slave_cars_update_nick_name);
            groupView = view.findViewById(R.id.slave_fling_page_group);
            coverView = view.findViewById(R.id.iv_card_cover);
            priceView = view.findViewById(R.id.tv_slave_item_price);
            hostView = view.findViewById(R.id.tv_slave_card_host);
            releaseButton = view.findViewById(R.id.btn_slave_game_release);
            workListView = view.findViewById(R.id.rcv_work_list);
            earningsView = view.findViewById(R.id.fling_adapter_iv_slave_earnings);
            timeLayout = view.findViewById(R.id.rl_slave_game_time);
            leftTimeView = view.findViewById(R.id.slave_game_work_left_time);
            chatButton = view.findViewById(R.id.btn_slave_game_chat);
            lazyView = view.findViewById(R.id.slave_fling_card_lazy);
        }
    }

    /**
     * One listener receives every card action; the adapter holds the single instance given to
     * setCardClickListener.
     */
    public interface OnSlaveFlingCardClickLsn {

        void onRelease(SlaveUserInfo slaveUserInfo);

        void onHelp(SlaveUserInfo slaveUserInfo);

        void onWorkSelected(SlaveUserInfo.WorkConf workConf, SlaveUserInfo slaveUserInfo);

        void onCardAction(SlaveUserInfo slaveUserInfo, String price);

        void onAddFriend(long uid);

        void onSendMessage(long uid);

        void onEarningsCollect(View view, SlaveUserInfo slaveUserInfo);

        void onCardTap(SlaveUserInfo slaveUserInfo);
    }
}
