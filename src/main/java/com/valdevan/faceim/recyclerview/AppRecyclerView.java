/*
 * A RecyclerView subclass that connects an AppSimpleAdapter to paging, item clicks, an external
 * empty view and grid span sizing. setAdapter and setLayoutManager both re-run span configuration,
 * load-more layout selection and applyLoadMoreState. That pushes this view's own hasMore flag and
 * load-more view or layout into whichever AppSimpleAdapter is current. One
 * OnEndlessScrollListener, added during construction, forwards scroll state and offsets to the
 * registered listeners. It calls the load-more listener only while the adapter reports more data.
 * Two data observers keep the external empty view in sync and reset the scroll listener's
 * previousTotal counter.
 */
package com.valdevan.faceim.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valdevan.faceim.recyclerview.internal.ItemClickSupport;
import com.valdevan.faceim.recyclerview.internal.OnEndlessScrollListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppRecyclerView extends RecyclerView {

    private static final String TAG = "AppRecyclerView";
    /**
     * A value of 0 means a custom View in loadMoreView is used instead; init replaces a 0 left
     * after construction with the default vertical layout.
     */
    protected @LayoutRes int loadMoreLayoutRes;
    protected View loadMoreView;
    protected int scrollbarStyle;
    private ItemClickSupport itemClickSupport;
    /**
     * Paging flag held by this view and copied into the adapter by applyLoadMoreState;
     * setOnLoadMoreListener turns it on.
     */
    private boolean hasMore;
    private ItemClickSupport.OnItemClickListener itemClickListener;
    private ItemClickSupport.OnItemLongClickListener itemLongClickListener;
    private OnEndlessScrollListener endlessScrollListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrolledListener scrolledListener;
    private OnScrollStateChangedListener scrollStateListener;
    /**
     * Non-null only while the attached adapter is an AppSimpleAdapter; the span lookup, load-more
     * gating and paging observer all check this field, while getAdapter() may return any adapter
     * type.
     */
    private AppSimpleAdapter adapter;
    /**
     * A view outside the list, shown by updateEmptyViewVisibility when the adapter has no data
     * rows; it is separate from the adapter's in-list empty row.
     */
    private View emptyView;
    /**
     * Column count that SpacesItemDecoration assumes when it maps a position to a column.
     */
    private static final int DEFAULT_SPAN_COUNT = 3;
    /**
     * Resets the endless scroll counter when the attached AppSimpleAdapter changes; setAdapter
     * moves it from the old AppSimpleAdapter to the new one.
     */
    private final AdapterDataObserver pagingDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // When a full data change leaves the layout manager's item count equal to the
            // listener's previousTotal, the counter goes back to 0, e.g. 20 items before and 20
            // after a refresh gives previousTotal 0.
            if (getLayoutManager().getItemCount() == endlessScrollListener.previousTotal) {
                endlessScrollListener.previousTotal = 0;
            }
        }
    };
    /**
     * Registered on whatever adapter setAdapter receives, so the external empty view follows
     * changes, inserts and removals for any adapter type.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyViewVisibility();
        }


        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.i(TAG, "onItemRangeInserted" + itemCount);
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
            // Runs the overridable hook after the empty view has been updated.
            AppRecyclerView.this.onItemRangeRemoved(positionStart, itemCount);
        }


        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move leaves the item count unchanged, so the empty view is not updated here.
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            Log.d(TAG, "onItemRangeMoved  fromPosition = " + fromPosition
                    + ",itemCount" + itemCount);
        }
    };

    public AppRecyclerView(Context context) {
        super(context);
        // No attributes are read on this path, so loadMoreLayoutRes is still 0 and init assigns
        // the default layout.
        init(context);
    }

    public AppRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so that a layout_more value is already set when init
        // checks for 0.
        readAttributes(attrs);
        init(context);
    }


    public AppRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        init(context);
    }

    protected void init(Context context) {
        // This goes through the overriding setLayoutManager, so span and load-more setup run now;
        // applyLoadMoreState does nothing because no adapter is attached yet.
        setLayoutManager(new LinearLayoutManager(context));
        if (loadMoreLayoutRes == 0) {
            loadMoreLayoutRes = R.layout.layout_default_more_view;
        }
        registerEndlessScroll();
    }

    protected void readAttributes(AttributeSet attrs) {
        // Attributes missing from XML give the default vertical layout and -1 for scrollbarStyle.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppRecyclerView);
        try {
            loadMoreLayoutRes = a.getResourceId(R.styleable.AppRecyclerView_layout_more,
                    R.layout.layout_default_more_view);
            scrollbarStyle = a.getInt(R.styleable.AppRecyclerView_scrollbarStyle, -1);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            a.recycle();
        }
    }

    /**
     * Hook that adapterDataObserver calls after each removal; the base version only logs.
     */
    protected void onItemRangeRemoved(int positionStart, int itemCount) {
        Log.d(TAG, "onItemRangeRemoved  positionStart = " + positionStart
                + ",itemCount" + itemCount);
    }


    /**
     * Counts only data rows. For an AppSimpleAdapter, a set header view and a set footer view are
     * each subtracted from getItemCount, e.g. 2 rows with both set gives 0 and shows the empty
     * view. Other adapters use getItemCount as it is.
     */
    private void updateEmptyViewVisibility() {
        // Both an empty view and an adapter are needed; setEmptyView on its own does not refresh
        // visibility, so it first takes effect on the next adapter change or setAdapter.
        if (emptyView == null || getAdapter() == null) {
            return;
        }

        boolean emptyViewVisible = false;
        if (getAdapter() instanceof AppSimpleAdapter) {
            int extraCount = 0;
            AppSimpleAdapter adapter = (AppSimpleAdapter) getAdapter();
            if (adapter.getHeaderView() != null) {
                extraCount++;
            }
            if (adapter.getFooterView() != null) {
                extraCount++;
            }
            emptyViewVisible = (getAdapter().getItemCount() - extraCount) == 0 ? true : false;
        } else {
            emptyViewVisible = getAdapter().getItemCount() == 0 ? true : false;
        }
        emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
    }

    private void registerEndlessScroll() {
        if (endlessScrollListener != null) {
            // The listener reads the listener fields on each call, so one instance is enough.
            return;
        }
        endlessScrollListener = new OnEndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more fires only when a listener is set, an AppSimpleAdapter is attached and
                // that adapter still reports more data, so setHasMore(false) stops further calls.
                if (loadMoreListener != null && adapter != null && adapter.hasMore()) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScrollStateUpdated(int newState) {
                if (scrollStateListener != null) {
                    scrollStateListener.onStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The base listener's own onScrolled runs before the offsets are forwarded to the
                // client listener.
                super.onScrolled(recyclerView, dx, dy);
                if (scrolledListener != null) {
                    scrolledListener.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        addOnScrollListener(endlessScrollListener);
    }

    /**
     * Pushes hasMore and the chosen load-more source into the adapter; a non-null loadMoreView
     * takes precedence over the layout resource. With no AppSimpleAdapter attached this does
     * nothing, so setAdapter calls it again to apply earlier settings.
     */
    private void applyLoadMoreState() {
        if (adapter != null) {
            adapter.setHasMore(hasMore);
            if (loadMoreView != null) {
                adapter.setCustomLoadMoreView(loadMoreView);
            } else {
                adapter.setCustomLoadMoreView(loadMoreLayoutRes);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Observers are removed from the old adapters first, so a replaced adapter no longer
        // drives the empty view or the paging counter.
        final Adapter prevAdapter = getAdapter();
        if (null != prevAdapter) {
            prevAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        // The paging observer sits on this.adapter, which is tracked apart from getAdapter().
        if (null != this.adapter) {
            this.adapter.unregisterAdapterDataObserver(pagingDataObserver);
        }
        if (adapter instanceof AppSimpleAdapter) {
            this.adapter = (AppSimpleAdapter) adapter;
            // A new ItemClickSupport is built for each adapter and given the stored listeners, so
            // listeners set before setAdapter still take effect.
            itemClickSupport = new ItemClickSupport(this, this.adapter);
            itemClickSupport.setOnItemClickListener(itemClickListener);
            itemClickSupport.setOnItemLongClickListener(itemLongClickListener);
            // These steps read this.adapter, so it has to be assigned first.
            configureSpanSize(getLayoutManager());
            updateLoadMoreLayout();
            applyLoadMoreState();


            adapter.registerAdapterDataObserver(pagingDataObserver);
        } else {
            // Both the span lookup and load-more gating check this field for null, so other
            // adapter types get single-span rows and no paging.
            this.adapter = null;
        }
        super.setAdapter(adapter);
        if (null != adapter) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Registering an observer does not report the current contents, so visibility is refreshed
        // once here.
        updateEmptyViewVisibility();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // super runs first so that updateLoadMoreLayout reads the new manager's orientation.
        super.setLayoutManager(layout);
        configureSpanSize(layout);
        updateLoadMoreLayout();
        applyLoadMoreState();
    }

    public void setEmptyView(View empty) {
        this.emptyView = empty;
    }

    public void setOnLoadMoreListener(@NonNull OnLoadMoreListener loadMoreListener) {
        // Registering a load-more listener also turns paging on; call setHasMore(false) afterwards
        // to stop it.
        this.hasMore = true;
        this.loadMoreListener = loadMoreListener;
        applyLoadMoreState();
    }

    public void setOnScrolledListener(@NonNull OnScrolledListener scrolledListener) {
        this.scrolledListener = scrolledListener;
        registerEndlessScroll();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        applyLoadMoreState();
    }

    public void setCustomLoadMoreView(View loadMoreView) {
        // Setting the resource to 0 makes the view the only source; the int overload does the
        // reverse.
        loadMoreLayoutRes = 0;
        this.loadMoreView = loadMoreView;
        applyLoadMoreState();
    }

    public void setCustomLoadMoreView(int res) {
        this.loadMoreView = null;
        loadMoreLayoutRes = res;
        applyLoadMoreState();
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (null != itemClickSupport) {
            itemClickSupport.setOnItemClickListener(listener);
        }
    }

    public void setOnItemLongClickListener(ItemClickSupport.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        if (null != itemClickSupport) {
            itemClickSupport.setOnItemLongClickListener(listener);
        }
    }

    /**
     * Runs the listener 100 ms after a layout in which the chosen edge moved inward: top or left
     * grew, or right or bottom shrank. For example, BOTTOM fires when bottom goes from 1800 to
     * 1000 but not from 1000 to 1800. An edge value other than the four constants never fires.
     */
    public void addEdgeLayoutChangeListener(final int edge, final @NonNull OnLayoutChangeListener listener) {
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean changed = false;
                switch (edge) {
                    case TOP:
                        changed = top > oldTop;
                        break;
                    case RIGHT:
                        changed = right < oldRight;
                        break;
                    case BOTTOM:
                        changed = bottom < oldBottom;
                        break;
                    case LEFT:
                        changed = left > oldLeft;
                        break;
                }
                if (changed) {
                    // Posting with a delay runs the callback after the current layout pass rather
                    // than inside it.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLayoutSettled();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Only a successful load sets notify-on-idle on the shared scroll listener; a failed load
     * returns without changing it.
     */
    public void completeLoading(boolean isSuccessful) {
        if (!isSuccessful) return;
        endlessScrollListener.setNotifyOnIdle(true);
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
        registerEndlessScroll();
    }

    /**
     * Replaces only GridLayoutManager's default lookup, so a lookup the caller installed is kept.
     * The new lookup reads this.adapter on each call. Empty, header, footer and load-more rows
     * span the whole row (e.g. 3 of 3 columns), and data rows take 1. With no AppSimpleAdapter,
     * every row takes 1.
     */
    private void configureSpanSize(@NonNull LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager spanLayout = (GridLayoutManager) layout;
        if (!(spanLayout.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup)) {
            return;
        }
        spanLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) return 1;
                int type = adapter.getItemViewType(position);
                if (AppSimpleAdapter.TYPE_EMPTY == type || AppSimpleAdapter.TYPE_FOOTER == type
                        || AppSimpleAdapter.TYPE_HEADER == type || AppSimpleAdapter.TYPE_LOAD_MORE == type) {
                    return spanLayout.getSpanCount();
                }
                return 1;
            }
        });
    }

    private void updateLoadMoreLayout() {
        // True for a horizontal LinearLayoutManager (GridLayoutManager is a subclass, so it is
        // covered too) or a horizontal StaggeredGridLayoutManager.
        boolean homRv = getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        if (!homRv) {
            homRv = getLayoutManager() instanceof StaggeredGridLayoutManager && ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        }
        // only the default layouts follow the orientation, a custom layout is kept
        boolean isDefaultLayout = R.layout.layout_default_more_view == loadMoreLayoutRes
                || R.layout.layout_default_horizontal_more_view == loadMoreLayoutRes;
        // For example, switching to a horizontal manager while the vertical default is set gives
        // the horizontal default; a custom resource or 0 passes through unchanged.
        loadMoreLayoutRes = isDefaultLayout ?
                (homRv ? R.layout.layout_default_horizontal_more_view
                        : R.layout.layout_default_more_view) : loadMoreLayoutRes;
    }

    /**
     * Splits spacing across a fixed 3-column grid so the outer edges of each row get none. With
     * spacing 30: the first column gets left 0 and right 20, the middle gets 10 and 10, and the
     * last gets 20 and 0. Each column therefore loses 20 and keeps equal width, and every item
     * gets 15 above and below.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                      RecyclerView.State state) {
            int col = parent.getChildLayoutPosition(view) % DEFAULT_SPAN_COUNT;
            // item column

            if (col == 0) { // first column
                outRect.left = 0;
                outRect.right = spacing * 2 / 3;
            } else if (col == DEFAULT_SPAN_COUNT - 1) { // last column
                outRect.left = spacing * 2 / 3;
                outRect.right = 0;
            } else {
                outRect.left = spacing / 3;
                outRect.right = spacing / 3;
            }
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrolledListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Called by addEdgeLayoutChangeListener after the chosen edge has moved inward.
     */
    public interface OnLayoutChangeListener {
        void onLayoutSettled();
    }

    public interface OnScrollStateChangedListener {
        void onStateChanged(int state);
    }

    /**
     * Source-only IntDef listing the edge constants that addEdgeLayoutChangeListener switches on.
     */
    @IntDef(value = {TOP, RIGHT, BOTTOM, LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    /**
     * These values are only compared in addEdgeLayoutChangeListener's switch.
     */
    public static final int TOP = 0x001;
    public static final int BOTTOM = 0x002;
    public static final int LEFT = 0x003;
    public static final int RIGHT = 0x004;
}
