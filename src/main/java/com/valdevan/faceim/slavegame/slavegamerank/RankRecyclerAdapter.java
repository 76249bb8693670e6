/*
 * RecyclerView adapter for the friend rank rows. setRanks swaps in a whole list and refreshes all
 * rows, and onBindViewHolder fills one row from its position. A row click goes to the listener
 * given to setOnRankItemClickListener. The shown rank comes from the list position, not from the
 * entry's rankIndex, so the list must already be sorted best first.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;

import java.util.ArrayList;
import java.util.List;

public class RankRecyclerAdapter extends RecyclerView.Adapter {
    private OnRankItemClickListener onItemClickListener;
    /**
     * Starts empty so getItemCount returns 0 until setRanks is called.
     */
    private List<SlaveGameRankData> ranks = new ArrayList<>();
    private Context mContext;

    RankRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnRankItemClickListener(OnRankItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * The caller's list is kept by reference and later read on each bind, so it must not be null
     * and should not change without another setRanks.
     */
    public void setRanks(List<SlaveGameRankData> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.slave_game_rank_item, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankViewHolder itemHolder = (RankViewHolder) holder;
        final SlaveGameRankData data = ranks.get(position);

        // Position 0 shows as 1. A displayRank above 100 shows the not-ranked label in smaller
        // 14sp text; for example, position 100 gives 101 and shows the label.
        int displayRank = position + 1;
        String rankText;
        if(displayRank > 100) {
            rankText = "未上榜";
            itemHolder.rankView.setTextSize(14);
        }
        else {
            rankText = String.valueOf(displayRank);
            itemHolder.rankView.setTextSize(16);
        }
        itemHolder.rankView.setText(rankText);
        // Positions 0 to 2 (ranks 1 to 3) get colorPrimary1 and every other row gets the other
        // color. Both branches set a color because recycled holders would otherwise keep the
        // previous row's color.
        if(displayRank > 3) {
            int colorId = mContext.getResources().getColor(R.color.slide_bar_background_color);
            itemHolder.rankView.setTextColor(colorId);
        }
        else {
            int colorId = mContext.getResources().getColor(R.color.colorPrimary1);
            itemHolder.rankView.setTextColor(colorId);
        }

        loadAvatar(itemHolder.avatarView, data.avatarUrl);
        itemHolder.nameView.setText(data.name);
        // Visibility is set in both branches for the same reason: a reused holder keeps the
        // previous row's icon state.
        if (data.isEarningAble) {
            itemHolder.earningIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.earningIcon.setVisibility(View.GONE);
        }
        // moneyCount is cast to int before formatting, so any fraction is dropped.
        itemHolder.priceView.setText(SlaveCalHelper.formatCount((int) data.moneyCount));

        // A fresh listener is set on every bind so a recycled row opens the entry now bound to it.
        // A listener must have been registered before any row is tapped.
        itemHolder.itemView.setOnClickListener(view -> onItemClickListener.onRankItemClick(data));
    }

    private void loadAvatar(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.global_default_portrait)
                .centerCrop();
        // Loads through the application context, so the request is not bound to the activity's
        // lifecycle. It uses a square center crop, unlike the activity's circular header avatar.
        Glide.with(mContext.getApplicationContext()).load(url).apply(options).into(imageView);
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView priceView;
        private final ImageView earningIcon;
        /**
         * Package-visible and not final, unlike the other view fields.
         */
        TextView rankView;

        RankViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.slave_game_id);
            avatarView = itemView.findViewById(R.id.slave_game_avatar);
            nameView = itemView.findViewById(R.id.slave_game_name);
            priceView = itemView.findViewById(R.id.slave_game_price);
            earningIcon = itemView.findViewById(R.id.slave_game_earning_icon);
        }
    }

    public interface OnRankItemClickListener{
        void onRankItemClick(SlaveGameRankData rankData);
    }
}
