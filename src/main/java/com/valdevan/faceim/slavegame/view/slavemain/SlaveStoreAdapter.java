/*
 * Shows a short grid of slaves for sale: up to three avatars with prices, then a last "more" cell
 * that opens the full store. The owning view passes in the list through setSlaveInfos and the cash
 * string through setCash. getItemCount caps the grid at four cells, and onBindViewHolder makes the
 * last cell the more button and each earlier cell a slave entry read by position.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.PersonMediaInfoWrap;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.style.imagegrid.RoundHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 售卖的奴隶的列表
 */
public class SlaveStoreAdapter extends RecyclerView.Adapter<SlaveStoreAdapter.SlaveStoreViewHolder> {

	private static final String TAG = "SlaveStoreAdapter";
	private Context mContext;
	/**
	 * Starts empty so the count is 0 before any data arrives; setSlaveInfos then stores the
	 * caller's own list reference.
	 */
	private List<SlaveUserInfo> slaveInfos = new ArrayList<>();
	/**
	 * Read when the more cell is clicked, not when it is bound, so a later setCash takes effect
	 * without a rebind.
	 */
	private String cash;


	SlaveStoreAdapter(Context context) {
		mContext = context;
	}


	/**
	 * The list must be non-null, since its size is logged; the whole grid is then redrawn.
	 */
	public void setSlaveInfos(List<SlaveUserInfo> slaveInfos) {
		this.slaveInfos = slaveInfos;
		Log.d(TAG, "user shop size = " + slaveInfos.size());
		notifyDataSetChanged();
	}

	/**
	 * slaveIndex must lie inside the list or List.set throws; only that one cell is redrawn.
	 */
	public void updateSlaveInfo(int slaveIndex, SlaveUserInfo slaveInfo) {
		this.slaveInfos.set(slaveIndex, slaveInfo);
		this.notifyItemChanged(slaveIndex);
	}


	public void setCash(String cash) {
		this.cash = cash;
	}

	@NonNull
	@Override
	public SlaveStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.layout_slave_shop_item, parent, false);

		return new SlaveStoreViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull SlaveStoreViewHolder viewHolder, int position) {
		if (position > 3) {
			return;
		}
		// 最后一项显示为“更多”按钮
		if (position == getItemCount() - 1 || position == 0 && getItemCount() == 0) {
			bindMoreButton(viewHolder);
		} else {
			// Holders are recycled, so a cell that last showed the more button gets its icon
			// hidden and its price shown again.
			viewHolder.moreIcon.setVisibility(View.GONE);
			viewHolder.priceText.setVisibility(View.VISIBLE);

			SlaveUserInfo slaveUserInfo = slaveInfos.get(position);
			viewHolder.priceText.setText(String.format("$%1s", slaveUserInfo.game.price));
			PersonMediaInfoWrap mediaInfoWrap = slaveUserInfo.mediaInfoWrap;
			// Uses the attached media info for the avatar when present, otherwise the base avatar
			// URL.
			if (mediaInfoWrap == null) {
				viewHolder.avatarView.setHeadUrl(position, slaveUserInfo.base.avt_url);
			} else {
				viewHolder.avatarView.setHeadMediaInfo(position, mediaInfoWrap.personMediaInfo);
			}

		}
	}

	/**
	 * Maps list size to cell count: 0, 1 or 2 slaves give that many cells, and 3 or more give 4.
	 * With 5 slaves the cells are slaves 0 to 2 plus the more button; with 2 slaves they are slave
	 * 0 plus the more button.
	 */
	private int getDisplayCount() {
		int count = slaveInfos.size();
		if (count >= 3) {
			count = 4;
		}
		return count;
	}

	class SlaveStoreViewHolder extends RecyclerView.ViewHolder {

		private final View rootView;
		private final RoundHeadView avatarView;
		private final TextView priceText;
		private final ImageView moreIcon;

		SlaveStoreViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			this.avatarView = itemView.findViewById(R.id.iv_slave_shop_item_icon);
			this.priceText = itemView.findViewById(R.id.tv_slave_shop_value);
			this.moreIcon = itemView.findViewById(R.id.slave_game_cover_more);
		}

	}

	/**
	 * Clears and hides the price, shows the more icon over a fixed header drawable, and opens the
	 * store on click.
	 */
	private void bindMoreButton(SlaveStoreViewHolder viewHolder) {
		viewHolder.priceText.setText("");
		viewHolder.priceText.setVisibility(View.GONE);
		viewHolder.moreIcon.setVisibility(View.VISIBLE);

		viewHolder.avatarView.setHeadResource(0,R.drawable.slave_game_home_pager_header_info);
		viewHolder.rootView.setOnClickListener(v -> SlaveGameService.getInstance().openSlaveStore(mContext, cash));
	}

	@Override
	public int getItemCount() {
		int displayCount = getDisplayCount();
		return displayCount;
	}
}
