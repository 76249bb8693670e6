/*
 * RecyclerView adapter that turns a list of SlaveUserInfo into cards, each with a Glide-loaded
 * cover, the alias, a price and a state button. setSlaves swaps in a new list and redraws every
 * row. A tap on a row's state button goes to the listener given at construction, together with
 * that row's user and the button itself.
 */
package com.valdevan.faceim.slavegame.view.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;

public class RecommendSlaveAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RecommendSlaveAdapter";

    /**
     * The list starts empty, so getItemCount returns 0 until setSlaves is called.
     */
    private ArrayList<SlaveUserInfo> slaves = new ArrayList<>();

    private Context mContext;

    private OnStateBtnClickListener stateListener;

    RecommendSlaveAdapter(Context context, OnStateBtnClickListener listener) {
        this.stateListener = listener;
        this.mContext = context;
    }

    /**
     * The assignment keeps the caller's list object itself, so later changes to that list show
     * only after another notify.
     */
    void setSlaves(ArrayList<SlaveUserInfo> slaves) {
        this.slaves = slaves;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_recommend_item, parent, false);
        return new RecommendSlaveAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final SlaveUserInfo slave = this.slaves.get(position);
        // A null entry leaves the recycled holder showing whatever it was last bound to, including
        // its click listener.
        if (slave != null) {
            Glide.with(mContext).load(slave.base.coverUrl).into(mHolder.coverImage);
            mHolder.nameText.setText(slave.base.alias);
            // A price of 120 shows as "$120".
            mHolder.priceText.setText(String.format("$%d", slave.game.price));
            // The new listener replaces the recycled holder's old one, so a tap reports the user
            // from the latest non-null bind.
            mHolder.stateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateListener.onStateBtnClick(slave, mHolder.stateButton);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return slaves.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;

        private final TextView nameText;

        private final TextView priceText;

        private final Button stateButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.iv_recommend_cover);
            this.nameText = itemView.findViewById(R.id.tv_recommend_name);
            this.priceText = itemView.findViewById(R.id.tv_recommend_price);
            this.stateButton = itemView.findViewById(R.id.btn_recommend_state);
        }
    }

    /**
     * Implemented by the adapter's owner; it receives the tapped row's user and that row's button.
     */
    protected interface OnStateBtnClickListener {
        void onStateBtnClick(SlaveUserInfo slave, Button stateButton);
    }
}
