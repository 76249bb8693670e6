/*
 * Binds a user's slaves to cards in the home page grid and answers whether any of them can still
 * be collected. setSlaves keeps the list in a field and passes it to the base adapter, and each
 * bind reads the slave at its position from that field. Each card is sized from the screen width,
 * then filled with a name, an avatar, work state, a material background and a lazy badge. Card and
 * earnings-button taps go back through OnMySlaveListItemViewClickLsn. The activity also reads
 * hasStealableSlave and hasCompletedEarningSlave when it finishes.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.recyclerview.AppSimpleAdapter;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.material.MaterialView;
import com.valdevan.faceim.style.HeadImageCircularView;

import java.util.ArrayList;
import java.util.List;

public class SlaveHomePageAdapter extends AppSimpleAdapter<SlaveUserInfo> {

    private static final String TAG = "SlaveHomePageAdapter";

    private Context mContext;
    /**
     * Holder of the card being bound; it is reassigned on every bind, and bindAvatar's image load
     * reads it.
     */
    private MySlaveCardViewHolder cardHolder;
    /**
     * Screen width in pixels, read once by initCardWidth and reused for every card.
     */
    private int screenWidth;

    private List<SlaveUserInfo> slaves;
    private OnMySlaveListItemViewClickLsn listener;

    /**
     * Set by the activity from the presenter; it decides whether a non-stealable slave's earnings
     * button is drawn enabled.
     */
    private boolean canInteract = false;

    SlaveHomePageAdapter(Context context, OnMySlaveListItemViewClickLsn listener) {
        super();
        slaves = new ArrayList<>();
        this.mContext = context;
        this.listener = listener;
    }

    public void setCanInteract(boolean canInteract){
        this.canInteract = canInteract;
    }
    /**
     * The same list feeds both this field and the base adapter, so onBindItemViewHolder's
     * positions index into it.
     */
    public void setSlaves(List<SlaveUserInfo> slaveUserInfoList) {
        slaves = slaveUserInfoList;
        setData(slaves);
    }




    /*
     * 有没有可以偷的佣人
     * */
     public boolean hasStealableSlave(){
         // True on the first slave that can be stolen and does not pass isSameInfo; false for an
         // empty list.
         for(SlaveUserInfo info:slaves){
                 if(info.canSteal()&&!info.isSameInfo()){
                 return true;
             }
         }
         return false;
     };


    /*
    *有没有已完成的收益型佣人
    * */
    public boolean hasCompletedEarningSlave(){
        // True on the first slave whose job is complete and whose type is earning; false for an
        // empty list.
        for(SlaveUserInfo info:slaves){
            if(info.completionOfJobs()&&info.isEarningType()){
                return true;
            }
        }
        return false;
    };



    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View baseView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_slave_item, parent, false);
        initCardWidth();
        // The resource gaps are truncated to int before being doubled or quadrupled.
        int edgeGap1 = (int) mContext.getResources().getDimension(R.dimen.slave_home_page_recycler_edge_gap) * 2;
        int edgeGap2 = (int) mContext.getResources().getDimension(R.dimen.slave_home_page_item_edge_gap) * 4;
        // Two columns share the width left after both gaps: with a 1080 px screen, gaps of 32 and
        // 32 give (1080 - 32 - 32) / 2 = 508. The card is 1.2 times as tall, here 609. A width of
        // 0 or less leaves the inflated layout params as they are.
        int cardWidth = (screenWidth - edgeGap1 - edgeGap2) / 2;
        if (cardWidth > 0) {
            ViewGroup.LayoutParams imagePara = baseView.getLayoutParams();
            imagePara.height = (int) (1.2 * cardWidth);
            imagePara.width = cardWidth;
        }
        return new MySlaveCardViewHolder(baseView);
    }


    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        cardHolder = (MySlaveCardViewHolder) holder;
        final SlaveUserInfo currentItem = slaves.get(position);

        String nickname;
        // The alias wins over the nickname; when both are empty, the unregistered label string is
        // shown.
        if (TextUtils.isEmpty(currentItem.base.alias)) {
            nickname = currentItem.base.nickname;
        } else {
            nickname = currentItem.base.alias;
        }

        nickname = TextUtils.isEmpty(nickname) ? mContext.getResources().getString(R.string.slave_unregister) : nickname;
        cardHolder.nameView.setText(nickname);

        // cardHolder is assigned above before this call, because bindAvatar's fallback image load
        // goes through that field rather than through its parameter.
        bindAvatar(cardHolder, currentItem);
        cardHolder.cardView.setOnClickListener(view -> {
            listener.onSlaveAvatarClick(currentItem);
        });

        bindWorkState(cardHolder, currentItem);
        bindMaterial(cardHolder, currentItem);

        bindLazyCard(cardHolder, currentItem);
        // Every card is drawn at 0.8 alpha, whatever its state.
        cardHolder.cardView.setAlpha(0.8f);
    }

    private void bindAvatar(@NonNull MySlaveCardViewHolder holder, SlaveUserInfo userInfo) {
        PersonMediaInfoWrap mediaInfoWrap = userInfo.mediaInfoWrap;

        // Person media info, when present, drives the avatar. Otherwise the avatar's info is
        // cleared and the base avatar URL is loaded, with the default portrait as the error image.
        if (mediaInfoWrap != null && mediaInfoWrap.personInfo != null) {
            holder.avatarView.setInfo(mediaInfoWrap.personInfo);
        } else {
            holder.avatarView.setInfo(null);
            loadImage(mContext, cardHolder.avatarView, userInfo.base.avt_url, R.drawable.global_default_portrait);
        }
    }

    public void bindWorkState(MySlaveCardViewHolder holder, SlaveUserInfo info) {
        SlaveUserInfo.Work work = info.work;
        if (work!=null) {
            // A finished earning slave shows the button and hides the timer, while a finished
            // slave of another type hides both, as does any slave without work. A working slave
            // shows its left time. In normal state the button and the timer are both hidden.
            if (info.completionOfJobs()) {
                if(!info.isEarningType()){
                    holder.timeLayout.setVisibility(View.GONE);
                    bindEarningsButton(holder.earningsView,false,info);
                }else {
                    bindEarningsButton(holder.earningsView,true,info);
                    holder.timeLayout.setVisibility(View.GONE);
                }

            } else {
                if (info.workingState()) {
                    // A working slave shows its remaining time formatted from work.left_time and
                    // no earnings button.
                    bindEarningsButton(holder.earningsView, false,info);
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.leftTimeView.setText(SlaveGameDataCalculateHelper.formatLeftTime(work.left_time));
                } else if (info.normalState()) {
                    bindEarningsButton(holder.earningsView, false,info);
                    holder.timeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.timeLayout.setVisibility(View.GONE);
            bindEarningsButton(holder.earningsView, false, info);
        }
    }

    private void bindMaterial(MySlaveCardViewHolder holder, SlaveUserInfo info) {
        // Normal state uses material type -1; any other state takes the type from the work id, so
        // work must be non-null here.
        if (info.normalState()) {
            holder.materialView.setType(-1);
        } else {
            holder.materialView.setType(info.work.id);
        }
    }

    private void bindEarningsButton(ImageView earningsView, boolean visible, SlaveUserInfo info) {
        // The button shows only when asked for and when the slave is not isSameInfo. Without game
        // or work data it stays visible, with its click listener cleared and no background set in this bind.
        if (visible&&(!info.isSameInfo())) {
            earningsView.setVisibility(View.VISIBLE);
            if(info.game==null||info.work==null){
                earningsView.setOnClickListener(null);
                return;
            }
            boolean enable ;
            // A stealable slave is always drawn enabled. Otherwise the enabled drawable appears
            // only when canInteract is true, and the click listener is attached either way.
            if (info.work.can_steal==1) {
                enable = true;
            } else {
                enable = canInteract;
            }
            earningsView.setOnClickListener(view -> listener.onSlaveEarningsClick(view, info));
            if (enable) {
                earningsView.setBackground(mContext.getDrawable(R.drawable.money_0));
            } else {
                earningsView.setBackground(mContext.getDrawable(R.drawable.game_pocket_disable));
            }
        } else {
            earningsView.setVisibility(View.GONE);
        }
    }

    private void bindLazyCard(MySlaveCardViewHolder holder, SlaveUserInfo info) {
        // The lazy badge shows only in normal state.
        if (!info.normalState()) {
            holder.lazyCardView.setVisibility(View.GONE);
        } else {
            holder.lazyCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    static class MySlaveCardViewHolder extends RecyclerView.ViewHolder {

        private final MaterialView materialView;
        private final HeadImageCircularView avatarView;
        private final TextView nameView;
        final RelativeLayout timeLayout;
        final TextView leftTimeView;

        public final ImageView earningsView;
        private final ImageView lazyCardView;
        final View cardView;

        MySlaveCardViewHolder(View itemView) {
            super(itemView);
            materialView = itemView.findViewById(R.id.iv_my_slave_background);
            avatarView = itemView.findViewById(R.id.iv_my_slave_card_avatar);
            nameView = itemView.findViewById(R.id.tv_my_slave_card_name);
            timeLayout = itemView.findViewById(R.id.rl_slave_game_time);
            leftTimeView = itemView.findViewById(R.id.slave_game_work_left_time);
            earningsView = itemView.findViewById(R.id.iv_slave_earnings);
            lazyCardView = itemView.findViewById(R.id.my_slave_fling_card_lazy);
            cardView = itemView;
        }
    }

    /**
     * Loads into a circle crop with the given error drawable. Glide is bound to the application
     * context, so the request follows the application's lifecycle rather than the activity's.
     */
    private void loadImage(Context mContext, ImageView imageView, String startPageUrl, int errorImageId) {
        RequestOptions requestOptions = new RequestOptions()
                .error(errorImageId)
                .circleCrop();
        Glide.with(mContext.getApplicationContext())
                .load(startPageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    private void initCardWidth() {
        // Only the first call reads the display metrics; later calls return at once.
        if (screenWidth > 0) {
            return;
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public interface OnMySlaveListItemViewClickLsn {
        void onSlaveEarningsClick(View view, SlaveUserInfo userInfo);

        void onSlaveAvatarClick(SlaveUserInfo userInfo);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
