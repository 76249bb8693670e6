/*
 * Wraps one card view for a RecyclerView and exposes every state of that card at once: the locked,
 * unlocked and rest sub-holders plus the root views of the unlock-empty, work-over and rest
 * sections.
 */
package com.valdevan.faceim.slavegame.view.slavemain.cardholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdevan.faceim.slavegame.R;

public class SlaveMainPagerCardViewHolder extends RecyclerView.ViewHolder{

	public final SlaveLockingViewHolder lockingHolder;
	public final SlaveUnlockedViewHolder unlockedHolder;
	public final SlaveRestCardHolder restHolder;
	public final View deblockingEmptyItem;
	public final View workOverItem;
	public final View restItem;

	/**
	 * All sub-holders search the same itemView, so the card layout needs each id they look up, or
	 * those fields end up null.
	 */
	public SlaveMainPagerCardViewHolder(View itemView) {
		super(itemView);
		this.lockingHolder = new SlaveLockingViewHolder(itemView);
		this.deblockingEmptyItem = itemView.findViewById(R.id.layout_main_page_deblocking_empty_item);
		this.workOverItem = itemView.findViewById(R.id.layout_main_page_item_work_over_style);
		this.unlockedHolder = new SlaveUnlockedViewHolder(itemView);
		this.restHolder = new SlaveRestCardHolder(itemView);
		this.restItem = itemView.findViewById(R.id.layout_main_page_item_rest_style);
	}

}
