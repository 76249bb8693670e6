/*
 * Finds the furthest visible adapter position and the scroll direction on each scroll, then asks
 * for more items through onLoadMore when scrolling comes to rest near the list end while moving
 * down. hasMore and previousTotal gate the requests: a request sets hasMore, and a later state
 * change that sees a different item count clears it. Every state change ends by calling
 * onScrollStateUpdated.
 */
package com.valdevan.faceim.recyclerview.internal;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class OnEndlessScrollListener extends RecyclerView.OnScrollListener
{
    public boolean hasMore = true;
    private boolean scrollingDown;
    /**
     * Set only in onScrolled, so onScrollStateChanged uses the value from the latest scroll event.
     */
    private int lastVisiblePosition;
    private boolean notifyOnIdle = false;

    public int previousTotal = 0;

    public abstract void onLoadMore();

    public abstract void onScrollStateUpdated(int newState);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        super.onScrolled(view, dx, dy);

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        if(layoutManager instanceof GridLayoutManager)
        {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if(layoutManager instanceof LinearLayoutManager)
        {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if(layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisiblePositions = new int[manager.getSpanCount()];
            manager.findLastVisibleItemPositions(lastVisiblePositions);
            // Each span reports its own last visible position, and the largest is the furthest
            // item shown; spans at 17 and 19 give 19.
            lastVisiblePosition = Maths.max(lastVisiblePositions);
        }
        else
        {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }

        // A dy of zero or less counts as not scrolling down, which blocks a load request.
        scrollingDown = dy > 0 ? true : false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState)
    {
        super.onScrollStateChanged(view, newState);

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // A pending request counts as answered once the item count differs from the recorded
        // total; since previousTotal starts at 0, the first state change with items clears
        // hasMore.
        if(hasMore && totalItemCount != previousTotal)
        {
            hasMore = false;
            previousTotal = totalItemCount;
        }

        // Request more items once the list came to rest near its end while scrolling down
        if(!hasMore && visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 2 &&
                scrollingDown)
        {
            // Setting hasMore before onLoadMore blocks further requests until the item count
            // changes; with 20 items, a request needs lastVisiblePosition of 18 or more.
            hasMore = true;
            onLoadMore();
        }

        boolean isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;

        if(notifyOnIdle && !isScrolling && view.getAdapter() != null)
        {
            // While enabled, this runs on every state change that is not scrolling, whether or not
            // the data changed.
            view.getAdapter().notifyDataSetChanged();
        }

        onScrollStateUpdated(newState);
    }

    /**
     * Enable / disable notification (on scroll idle) of adapter change notification.
     *
     * @param notifyOnIdle true if enable, false if disable
     */
    public void setNotifyOnIdle(boolean notifyOnIdle)
    {
        this.notifyOnIdle = notifyOnIdle;
    }
}
