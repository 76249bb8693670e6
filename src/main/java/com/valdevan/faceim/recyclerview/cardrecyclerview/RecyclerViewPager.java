/*
 * Makes a RecyclerView with a LinearLayoutManager behave as a pager. A fling becomes a smooth
 * scroll to a neighbouring page, and when scrolling comes to rest the settled position goes
 * through notifyPage to every page listener. scrollToPosition reports its target at once.
 * currentPosition starts at -1, so the first listener call gets -1 as its old position.
 */
package com.valdevan.faceim.recyclerview.cardrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView used as a pager: it reports the page that settles after a scroll, and with single
 * page fling a fling moves at most one page.
 */
public class RecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private boolean singlePageFling;
    private int currentPosition = -1;

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.remove(listener);
    }

    /**
     * Lays the pages out side by side, one page per fling, and shows adapter's items.
     */
    public void initPager(Context context, Adapter adapter) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setSinglePageFling(true);
        setAdapter(adapter);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (singlePageFling && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            // The first item that is even partly visible counts as the current page.
            int current = manager.findFirstVisibleItemPosition();
            if (current == NO_POSITION) {
                return false;
            }
            int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
            // A positive velocity targets the last visible item and any other velocity the first
            // one; with pages 3 and 4 both on screen, a forward fling settles on 4 and a backward
            // fling on 3.
            int target = velocity > 0 ? manager.findLastVisibleItemPosition() : current;
            smoothScrollToPosition(Math.max(0, target));
            // Returning true consumes the fling, so the normal momentum scroll never starts.
            return true;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void scrollToPosition(int position) {
        // The requested position is reported at once, and notifyPage drops positions outside the
        // adapter.
        super.scrollToPosition(position);
        notifyPage(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (position == NO_POSITION) {
                // When no page is fully on screen, the first partly visible page is used instead.
                position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            }
            if (position != NO_POSITION) {
                notifyPage(position);
            }
        }
    }

    /**
     * Told when a page change finds the adapter without pages.
     */
    public interface OnRecyclerViewEmpty {
        void onEmpty();
    }

    private OnRecyclerViewEmpty emptyListener;

    public void setEmptyListener(OnRecyclerViewEmpty emptyListener) {
        this.emptyListener = emptyListener;
    }

    private void notifyPage(int position) {
        Adapter adapter = getAdapter();
        // The empty listener fires whenever the adapter has no items, and the range check below
        // then returns without any page callback.
        if (adapter != null && adapter.getItemCount() == 0 && emptyListener != null) {
            emptyListener.onEmpty();
        }
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Listeners are called even when the position equals the current one, so a scroll that
        // settles back on the same page still reports it.
        int old = currentPosition;
        currentPosition = position;
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.onPageChanged(old, position);
        }
    }
}
