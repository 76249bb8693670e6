/*
 * Hosts a horizontal paging list of user cards: it inflates a layout holding a RecyclerViewPager,
 * attaches a SlaveFlingPageAdapter and forwards data, flags and listeners to that adapter. setData
 * picks the starting page by matching targetUid, so setTargetUid must come first. updateItem and
 * removeItem edit the adapter's own list in place and send item-level notifications. While
 * scrolling, each visible card is scaled between 0.9 and 1.0 by its distance from the centre slot,
 * and after each layout the side cards are set to 0.9. Page changes reach an
 * OnSelectorItemListener together with the adapter's item for the new page.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valdevan.faceim.recyclerview.cardrecyclerview.RecyclerViewPager;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.List;

public class FlingViewPage extends FrameLayout {

    private static final String TAG = "FlingViewPage";
    private Context mContext;
    private RecyclerViewPager pager;
    private SlaveFlingPageAdapter adapter;

    /**
     * Uid or person id of the card to open on; only setData reads it, and it stays 0 until set.
     */
    private long targetUid;

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    /**
     * Rebinds one card; pos is an adapter position, not a child index.
     */
    public void refreshItem(int pos){
        adapter.notifyItemChanged(pos);
    }

    /**
     * Forwards to the adapter and takes effect on the next bind; like the other forwarding setters
     * it needs the adapter that setupPager creates during construction.
     */
    public void setVisitorAccount(boolean visitorAccount) {
        adapter.setVisitorAccount(visitorAccount);
    }

    public void setSlaveStoreEnter(boolean slaveStoreEnter) {
        adapter.setSlaveStoreEnter(slaveStoreEnter);
    }

    public FlingViewPage(@NonNull Context mContext) {
        this(mContext, null);
    }

    public FlingViewPage(@NonNull Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, -1);
    }

    /**
     * Both shorter constructors end here with defStyleAttr -1; init must run here because every
     * forwarding method dereferences the adapter it creates.
     */
    public FlingViewPage(@NonNull Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        init(mContext);
    }

    public void setOnSelectorItemListener(OnSelectorItemListener selectorItemListener) {
        this.selectorItemListener = selectorItemListener;
    }

    public RecyclerViewPager getRecyclerViewPager() {
        return pager;
    }

    /**
     * Inflates into this frame, so the layout must contain the pager id; setupPager then reads the
     * mContext set just above.
     */
    private void init(@NonNull Context mContext) {
        this.mContext = mContext;
        inflate(mContext, R.layout.layout_slave_fling_view_page, this);
        pager = findViewById(R.id.slave_game_fling_viewpager);
        setupPager();
    }

    /**
     * Returns -1 if the layout manager was replaced by a non-linear one through
     * getRecyclerViewPager; with the LinearLayoutManager from setupPager it can still be
     * RecyclerView.NO_POSITION (-1) when nothing is laid out.
     */
    public int getFirstVisiblePosition() {
        if (pager.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            return -1;
        }
    }

    public int getLastVisiblePosition() {
        if (pager.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) pager.getLayoutManager()).findLastVisibleItemPosition();
        } else {
            return -1;
        }
    }

    public void setData(List<SlaveUserInfo> userInfos) {

        // Falls back to the first page when userInfos is null or no entry matches.
        int position = 0;
        if (userInfos != null) {
            for (int i = 0; i < userInfos.size(); i++) {
                SlaveUserInfo slaveUserInfo = userInfos.get(i);
                // An entry matches on base.uid or, when media info is present, on
                // personMediaInfo.personId, and the first match wins. Example: targetUid 42 with
                // the second entry's personId 42 gives position 1.
                if (slaveUserInfo.base.uid == targetUid
                        || (slaveUserInfo.mediaInfoWrap != null && slaveUserInfo.mediaInfoWrap.personMediaInfo != null
                        && slaveUserInfo.mediaInfoWrap.personMediaInfo.personId == targetUid)) {
                    position = i;
                    break;
                }
            }
        }

        // The adapter keeps this list reference, so later updateItem and removeItem calls change
        // the caller's list as well.
        adapter.setUserInfos(userInfos);

        // Scrolls after the data change so the target position already exists in the adapter.
        pager.scrollToPosition(position);
    }

    public void updateItem(SlaveUserInfo slaveUserInfo) {
        // This is the adapter's own list, so replacing an element here changes what it binds.
        List<SlaveUserInfo> userInfos = adapter.getUserInfos();

        if (userInfos.isEmpty()) {
            return;
        }

        for (int i = 0; i < userInfos.size(); ++i) {
            SlaveUserInfo info = userInfos.get(i);
            // Only the first entry with the same base.uid is replaced; with no match nothing
            // changes and no notification is sent.
            if (slaveUserInfo.base.uid == info.base.uid) {
                userInfos.set(i, slaveUserInfo);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void removeItem(SlaveUserInfo slaveUserInfo) {

        List<SlaveUserInfo> userInfos = adapter.getUserInfos();

        if (userInfos.isEmpty()) {
            return;
        }

        // If no uid matches, removeItem stays null and indexOf below returns -1 unless the list
        // holds a null entry.
        SlaveUserInfo removeItem = null;
        for (SlaveUserInfo info : userInfos) {
            if (slaveUserInfo.base.uid == info.base.uid) {
                removeItem = info;
                break;
            }
        }

        // The first and last entries go through notifyItemRemoved, a middle one through
        // notifyItemRangeRemoved with its index and a count of one. The entry leaves the list only after that call, so the adapter still reports the
        // old count during it.
        int index = userInfos.indexOf(removeItem);
        if (index < 0) {
            return;
        } else if (index == 0) {
            adapter.notifyItemRemoved(0);
        } else {
            if (userInfos.size() - 1 > index) {
                adapter.notifyItemRangeRemoved(index, 1);
            } else {
                adapter.notifyItemRemoved(index);
            }
        }

        userInfos.remove(removeItem);
    }

    public SlaveUserInfo getUserInfo(int position) {
        return adapter.getSlaveUserInfo(position);
    }

    public void setFlingCardClickLsn(SlaveFlingPageAdapter.OnSlaveFlingCardClickLsn lsn) {
        adapter.setCardClickListener(lsn);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    protected void setupPager() {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which lays the pages side by side.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, 0, false);
        pager.setLayoutManager(layoutManager);
        adapter = new SlaveFlingPageAdapter(mContext);
        pager.setAdapter(adapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts attached child views rather than adapter items, so only cards on screen
                // are scaled.
                int modCount = pager.getChildCount();
                if (modCount == 0) {
                    return;
                }
                int itemWith = pager.getChildAt(0).getWidth();
                // padding is the left edge a card has when it is centred. Example: a pager 1000 px
                // wide with a card 600 px wide gives padding 200.
                int padding = (pager.getWidth() - itemWith) / 2;
                for (int i = 0; i < modCount; i++) {
                    View v = recyclerView.getChildAt(i);
                    // Cards at or left of the centre slot shrink as they move left: with padding
                    // 200 and width 600, left 200 gives rate 0 and scale 1.0, left -100 gives rate
                    // 0.5 and scale 0.95, and any left at or below -400 keeps rate 1 and scale
                    // 0.9.
                    if (v.getLeft() <= padding) {
                        float rate = 1;
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        float s = 1f - rate * 0.1f;
                        v.setScaleY(s);
                        v.setScaleX(s);
                    } else {
                        // Cards right of the centre slot grow as they approach it: the limit is
                        // width minus padding, 800 in the example, so left 800 or more gives scale
                        // 0.9 and left 500 gives rate 0.5 and scale 0.95.
                        float rate = 0;
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        float s = rate * 0.1f + 0.9f;
                        v.setScaleY(s);
                        v.setScaleX(s);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        pager.addOnPageChangedListener((oldPosition, newPosition) -> {
            Log.d(TAG, "oldPosition:" + oldPosition + " newPosition:" + newPosition);
            // getItem also stores newPosition as the adapter's selectedPosition, which the
            // adapter's price tap reads later.
            Object item = adapter.getItem(newPosition);
            if (selectorItemListener != null) {
                selectorItemListener.onItemSelected(item, newPosition, oldPosition);
            }
        });
        // shrink the pages beside the selected one after layout
        pager.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // No scroll event follows a plain layout, so the side cards are set to 0.9
                // directly. With two children the one that is not the current page shrinks: child
                // 1 on page 0, child 0 otherwise.
                if (pager.getChildCount() < 3) {
                    if (pager.getChildAt(1) != null) {
                        if (pager.getCurrentPosition() == 0) {
                            View v1 = pager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = pager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    // With three or more children, children 0 and 2 around child 1 are shrunk;
                    // children past index 2 keep their scale.
                    if (pager.getChildAt(0) != null) {
                        View v1 = pager.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                    if (pager.getChildAt(2) != null) {
                        View v1 = pager.getChildAt(2);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    /**
     * Null until set; page selections are not reported while it is null.
     */
    private OnSelectorItemListener selectorItemListener;

    public void setEmptyViewListener(RecyclerViewPager.OnRecyclerViewEmpty emptyListener) {
        this.pager.setEmptyListener(emptyListener);
    }

    public interface OnSelectorItemListener {
        void onItemSelected(Object slaveUserInfo, int newPosition, int oldPosition);
    }
}
