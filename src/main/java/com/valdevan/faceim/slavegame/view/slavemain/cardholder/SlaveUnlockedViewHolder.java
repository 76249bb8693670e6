/*
 * Holds the views of a card's unlocked state, looked up once from the card's item view: the
 * work-state area, money pocket, release, show and buy buttons, working image, left-time text and
 * a nested list of work names.
 */
package com.valdevan.faceim.slavegame.view.slavemain.cardholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.view.widget.SlaveMoneyShakeImageView;

public class SlaveUnlockedViewHolder {
	View itemView;

	public final ImageView avatarIcon;
	public final TextView nameText;
	public final TextView workingStateText;
	/**
	 * findViewById casts to the declared type, so the view under this id must be a
	 * SlaveMoneyShakeImageView or construction throws ClassCastException.
	 */
	public final SlaveMoneyShakeImageView moneyPocket;
	public final View workStateView;
	public final Button showButton;
	public final TextView valveText;
	public final Button releaseButton;
	public final ImageView workingImage;
	public final View workingButtonGroup;
	public final TextView leftTimeText;
	/**
	 * Only looked up here; this class attaches no layout manager or adapter to the nested list.
	 */
	public final RecyclerView workNameList;
	public final Button buyButton;

	/**
	 * Package-private and built by SlaveMainPagerCardViewHolder from the shared card view.
	 */
	SlaveUnlockedViewHolder(View itemView) {
		this.itemView = itemView;
		this.avatarIcon = itemView.findViewById(R.id.iv_slave_homepage_avatar);
		this.nameText = itemView.findViewById(R.id.slave_main_work_over_name);
		this.valveText = itemView.findViewById(R.id.slave_main_work_over_valve);
		this.workStateView = itemView.findViewById(R.id.slave_main_work_state);
		this.workingStateText = itemView.findViewById(R.id.slave_main_work_over_working_state);
		this.moneyPocket = itemView.findViewById(R.id.slave_main_money_pocket);
		this.releaseButton = itemView.findViewById(R.id.slave_main_deblocking_release);
		this.showButton = itemView.findViewById(R.id.slave_main_deblocking_show);
		this.workNameList = itemView.findViewById(R.id.slave_main_normal_state_work_name);
		this.workingImage = itemView.findViewById(R.id.slave_main_working_image);
		this.workingButtonGroup = itemView.findViewById(R.id.slave_main_card_working_btn_group);
		this.leftTimeText = itemView.findViewById(R.id.slave_main_work_left_time);
		this.buyButton = itemView.findViewById(R.id.slave_main_visitor_buy);
	}
}
