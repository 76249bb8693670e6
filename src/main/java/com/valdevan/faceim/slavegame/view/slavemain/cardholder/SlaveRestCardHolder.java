/*
 * Holds the views of a card's rest state, found once in the card's item view: avatar, name and
 * description text, valveText, the buttonGroup and loginButtonGroup containers, and the buy,
 * punishment, work, release, helper and runaway buttons.
 */
package com.valdevan.faceim.slavegame.view.slavemain.cardholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;

public class SlaveRestCardHolder {

	View itemView;
	public final ImageView avatarIcon;
	public final TextView nameText;
	public final TextView valveText;
	public final Button buyButton;
	public final View buttonGroup;
	public final Button punishmentButton;
	public final Button doWorkButton;
	public final TextView descriptionText;
	public final Button releaseButton;
	public final View loginButtonGroup;
	public final Button helperButton;
	public final Button runawayButton;

	/**
	 * Called by SlaveMainPagerCardViewHolder with the card view it also passes to the other
	 * sub-holders; findViewById returns null for any id not in that layout, so a field can be null
	 * if the layout lacks it.
	 */
	SlaveRestCardHolder(View itemView) {
		this.itemView = itemView;
		this.avatarIcon = itemView.findViewById(R.id.iv_slave_homepage_rest_state_avatar);
		this.nameText = itemView.findViewById(R.id.slave_main_rest_state_name);
		this.valveText = itemView.findViewById(R.id.slave_main_rest_state_valve);
		this.buttonGroup = itemView.findViewById(R.id.slave_main_card_rest_btn_group);
		this.releaseButton = itemView.findViewById(R.id.slave_main_rest_state_release);
		this.punishmentButton = itemView.findViewById(R.id.slave_main_rest_card_slave_punishment);
		this.doWorkButton = itemView.findViewById(R.id.slave_main_rest_card_slave_do_work);
		this.buyButton = itemView.findViewById(R.id.slave_main_rest_card_buy);
		this.descriptionText = itemView.findViewById(R.id.slave_main_rest_state_des);
		this.loginButtonGroup = itemView.findViewById(R.id.slave_main_card_rest_login_btn_group);
		this.helperButton = itemView.findViewById(R.id.slave_main_rest_card_helper);
		this.runawayButton = itemView.findViewById(R.id.slave_main_rest_card_runaway);
	}
}
