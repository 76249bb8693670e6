/*
 * Holds the views of a card's locked state: the catch, store, unlock and empty buttons, the cover,
 * the lock icon, and the lock group with its description text, each looked up once from the card's
 * item view.
 */
package com.valdevan.faceim.slavegame.view.slavemain.cardholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;

public class SlaveLockingViewHolder {
	
	final View itemView;
	public final Button catchButton;
	public final Button storeButton;
	public final View coverView;
	public final ImageView lockIcon;
	public final Button deblockingButton;
	public final View emptyButton;
	public final View lockGroup;
	public final TextView lockDescribeView;

	/**
	 * Package-private; SlaveMainPagerCardViewHolder builds it from the same item view, and any id
	 * missing from that layout leaves its field null.
	 */
	SlaveLockingViewHolder(View itemView) {
		this.itemView = itemView;
		this.catchButton = itemView.findViewById(R.id.slave_main_invalid_catch);
		this.storeButton = itemView.findViewById(R.id.slave_main_invalid_slave_store);
		this.coverView = itemView.findViewById(R.id.slave_main_card_cover);
		this.lockIcon = itemView.findViewById(R.id.slave_main_card_lock);
		this.deblockingButton = itemView.findViewById(R.id.slave_main_invalid_deblocking);
		this.emptyButton = itemView.findViewById(R.id.slave_main_invalid_empty_btn);
		this.lockGroup = itemView.findViewById(R.id.slave_main_card_lock_group);
		this.lockDescribeView = itemView.findViewById(R.id.slave_main_card_lock_describe);
	}

}
