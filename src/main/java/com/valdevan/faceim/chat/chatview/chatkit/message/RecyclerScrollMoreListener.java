/*
 * Watches a RecyclerView's scrolling and asks a callback for another page once the list is
 * scrolled to within five items of its top. On each scroll event it reads the item count and the
 * first visible position from the layout manager. It then updates the page counter, the last
 * recorded item count and the pending flag, all of which persist across events. A request is made
 * only while no earlier one is pending: the flag clears once the item count rises above the
 * recorded count, and a shrinking count restarts paging from zero.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valdevan.faceim.service.log.Log;

class RecyclerScrollMoreListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "RecyclerScrollMoreListener";
    private RecyclerView.LayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    private int pageIndex = 0;
    private int lastItemCount = 0;
    //加载中的标记 loading
    private boolean isLoadPending = true;

    RecyclerScrollMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener loadMoreListener) {
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition;
        if (loadMoreListener != null) {
            int totalItemCount = layoutManager.getItemCount();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions((int[]) null);
                lastVisibleItemPosition = findMaxPosition(lastVisiblePositions);
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else {
                lastVisibleItemPosition = 0;
            }

            // A count below the recorded one means the list was cleared or replaced, so paging
            // restarts at page 0. An empty list also blocks requests until items arrive again.
            if (totalItemCount < lastItemCount) {
                pageIndex = 0;
                lastItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    isLoadPending = true;
                }
            }

            // The flag starts true, so nothing is requested before items first appear; a rise from
            // 0 to 20 items clears it and records 20. If a load adds no items, the flag stays set.
            if (isLoadPending && totalItemCount > lastItemCount) {
                isLoadPending = false;
                lastItemCount = totalItemCount;
            }

            Log.d(TAG, "lastVisibleItemPosition = " + lastVisibleItemPosition);

            // Subtracting 5 fires when the first visible position is 5 or less. For example,
            // position 3 gives -2, so page 1 is requested with count 20 and the flag blocks
            // repeats until the count changes.
            if (!isLoadPending && (lastVisibleItemPosition -= 5) <= 0) {
                pageIndex++;
                loadMoreListener.onLoadMore(pageIndex, totalItemCount);
                isLoadPending = true;
            }
        }
    }

    /**
     * Returns the largest entry, or 0 for an empty array.
     */
    private int findMaxPosition(int[] positions) {
        int max = 0;
        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                max = positions[i];
            } else if (positions[i] > max) {
                max = positions[i];
            }
        }

        return max;
    }

    interface OnLoadMoreListener {
        void onLoadMore(int page, int itemCount);
    }

}
