/*
 * Hosts the homepage strip of slaves for sale: it inflates its layout into itself, finds the
 * title, loading cover and list views, and wires a four-column grid to a SlaveStoreAdapter.
 * Callers push data through setSlaveInfos and setCash, which forward to that adapter, and toggle
 * the list, store title and loading cover through the visibility setters. The same list object is
 * held here and in the adapter, so refreshSlaveInfos just redraws it.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.style.CircleLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页售卖的奴隶视图管理
 * 
 */
public class SlaveStoreView extends RelativeLayout {

	private TextView mySlaveCountView;
	private TextView storeTitleView;
	private Context mContext;

	/**
	 * Slave cells per row; the grid gets one extra column so three slaves and the more cell fill a
	 * single row of four.
	 */
	private static final int MAX_SHOW_COUNT = 3;

	private RecyclerView recyclerView;
	private SlaveStoreAdapter adapter;

	private RelativeLayout loadingCoverView;
	private CircleLoadingView loadingView;
	private TextView loadingTextView;

	/**
	 * Read only in initView, where it is still true, so the adapter is always created; later
	 * changes only toggle the list's visibility.
	 */
	private boolean storeVisible = true;
	private List<SlaveUserInfo> slaveInfos = new ArrayList<>();
	private TextView slaveTitleView;

	/**
	 * Both shorter constructors chain here, so initView runs once for every way the view is
	 * created.
	 */
	public SlaveStoreView( Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(context);
	}

	public SlaveStoreView(Context context) {
		this(context, null);
	}

	public SlaveStoreView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.slave_game_homepager_store_layout, this);
		this.storeTitleView = rootView.findViewById(R.id.tv_slave_store_title);
		this.loadingView = rootView.findViewById(R.id.loading_app_recycler_view_loading_view);
		this.recyclerView = rootView.findViewById(R.id.rv_slave_shop);
		this.mySlaveCountView = rootView.findViewById(R.id.tv_my_slave_count);
		this.slaveTitleView = rootView.findViewById(R.id.tv_slave_title);
		this.loadingTextView = rootView.findViewById(R.id.loading_text_view);
		this.loadingCoverView = rootView.findViewById(R.id.loading_view_cover);

		if (storeVisible) {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, MAX_SHOW_COUNT + 1, RecyclerView.VERTICAL, false);
			recyclerView.setLayoutManager(gridLayoutManager);

			adapter = new SlaveStoreAdapter(context);
			recyclerView.setAdapter(adapter);
		}
	}

	public void showLoading() {
		loadingCoverView.setVisibility(VISIBLE);
	}

	public void hideLoading() {
		loadingCoverView.setVisibility(GONE);
		if (loadingView != null) {
			loadingView.onDestroy();
		}
	}

	public RecyclerView getSlaveShopRecyclerView() {
		return recyclerView;
	}

	public void setSlaveInfos(List<SlaveUserInfo> slaveInfos) {
		// Keeps the same list reference the adapter gets, which refreshSlaveInfos relies on to
		// redraw.
		this.slaveInfos = slaveInfos;
		adapter.setSlaveInfos(slaveInfos);
	}

	/**
	 * 刷新奴隶市场状态
	 */
	public void refreshSlaveInfos() {
		setSlaveInfos(slaveInfos);
	}

	/**
	 * Scans only the first min(size, 3) entries for one whose base uid equals a positive master
	 * uid, and removes the first match from the caller's list in place. With 5 entries and a match
	 * at index 4, nothing is removed; a master uid of 0 or less never matches.
	 */
	private void removeSelfFromList(List<SlaveUserInfo> slaveInfos) {
		int removeIndex = -1;
		int totalSize = slaveInfos.size() < MAX_SHOW_COUNT ? slaveInfos.size() : MAX_SHOW_COUNT;
		for (int i = 0; i < totalSize; i++) {
			SlaveUserInfo slave = slaveInfos.get(i);
			long uid = SlaveGameContext.getInstance().getMasterUid();
			if (uid > 0 && uid == slave.base.uid) {
				removeIndex = i;
				break;
			}
		}

		if (removeIndex >= 0) {
			slaveInfos.remove(removeIndex);
		}

	}

	public void setSlaveStoreVisibility(boolean visible) {
		this.storeVisible = visible;
		if (visible) {
			recyclerView.setVisibility(VISIBLE);
		} else {
			recyclerView.setVisibility(GONE);
		}
	}

	public void setStoreTitleState(boolean visible) {
		if (visible) {
			storeTitleView.setVisibility(VISIBLE);
		} else {
			storeTitleView.setVisibility(GONE);
		}
	}

	public void setCash(String cash) {
		adapter.setCash(cash);
	}

	/**
	 * Picks the title for the signed-in account's own list when currentPrice is the login account,
	 * otherwise the title for another user's list.
	 */
	public void setSlaveStoreTitle(SlaveUserInfo currentPrice) {
		if (currentPrice.isLoginAccount()) {
			slaveTitleView.setText("我的佣人");
		} else {
			slaveTitleView.setText("他的佣人");
		}
	}

}
