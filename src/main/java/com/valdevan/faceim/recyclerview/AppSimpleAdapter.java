/*
 * An abstract adapter that places a generic data list between optional header, footer and
 * load-more rows, and shows a replaceable in-list empty row when there is no data. getItemCount
 * and getItemViewType derive every position from the flags headerEnabled, footerEnabled, hasMore
 * and emptyViewEnabled. When a header is on, data positions are shifted by one. Subclasses create
 * item holders, bind them and supply ids using data indices. The add, remove and replace helpers
 * edit the list in place, call onDataUpdated and then notify with the header offset added.
 */
package com.valdevan.faceim.recyclerview;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.recyclerview.holder.EmptyViewHolder;
import com.valdevan.faceim.recyclerview.holder.HeaderViewHolder;
import com.valdevan.faceim.recyclerview.holder.LoadMoreViewHolder;
import com.valdevan.faceim.recyclerview.internal.ItemClickSupport;

import java.util.List;

public abstract class AppSimpleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Held by reference: setData stores the caller's list and the helpers change it in place; null
     * means no data has been set.
     */
    protected List<T> data;
    /**
     * Reserved view types at the extremes of int (Integer.MIN_VALUE and the three largest values);
     * onCreateViewHolder sends any other type to createItemViewHolder.
     */
    static final int TYPE_HEADER = 0x80000000;
    static final int TYPE_FOOTER = 0x7ffffffe;
    static final int TYPE_LOAD_MORE = 0x7fffffff;
    static final int TYPE_EMPTY = 0x7ffffffd;
    private ItemClickSupport itemClickSupport;

    private boolean hasMore;
    @LayoutRes
    private int loadMoreLayoutRes;

    private View emptyView;
    private View headerView;
    private View footerView;
    private View defaultView;
    private View fallbackView;
    private View loadMoreView;
    /**
     * The view the empty row actually shows, chosen from defaultView, emptyView and fallbackView
     * by updateCurrentEmptyView or by a show call.
     */
    private View currentEmptyView;
    private boolean headerEnabled;
    private boolean footerEnabled;

    /**
     * Set together by setEmptyState; no method sets emptyViewEnabled back to false once any
     * empty-type view is set.
     */
    private boolean hideHeaderWhenEmpty = false;
    private boolean hideFooterWhenEmpty = false;
    private boolean emptyViewEnabled = false;

    public int getDataCount() {
        return data != null ? data.size() : 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LOAD_MORE:
                holder = createLoadMoreViewHolder(parent);
                break;
            case TYPE_HEADER:
                holder = createHeaderViewHolder(parent);
                break;
            // Empty and footer rows share one container layout, and onBindViewHolder fills it with
            // the view to show.
            case TYPE_EMPTY:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_default_empty_view, parent, false));
                break;
            case TYPE_FOOTER:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_default_empty_view, parent, false));
                break;
            default:
                holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case TYPE_LOAD_MORE:
                // The row is visible only while hasMore is set and the count exceeds the extra
                // rows. For example, a header, load-more and 3 items give 5 rows against 2 extras,
                // so it shows.
                holder.itemView.setVisibility(getItemCount() > getExtraCount() && hasMore ? View.VISIBLE : View.GONE);
                break;
            case TYPE_HEADER:
                holder.itemView.setVisibility(headerEnabled ? View.VISIBLE : View.GONE);
                break;
            case TYPE_EMPTY:
                EmptyViewHolder hold = (EmptyViewHolder) holder;
                // Clearing first leaves the container holding only the current view, even when a
                // different empty view was bound before.
                hold.container.removeAllViews();
                // A view without layout params is made to fill its parent; the container then
                // copies the view's width and height.
                if (currentEmptyView.getLayoutParams() == null) {
                    currentEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                hold.container.getLayoutParams().height = currentEmptyView.getLayoutParams().height;
                hold.container.getLayoutParams().width = currentEmptyView.getLayoutParams().width;
                hold.container.addView(currentEmptyView);
                break;
            case TYPE_FOOTER:
                // The footer shows only once paging has ended; otherwise the row is shrunk to 0 by
                // 0 so it takes no space.
                if (footerEnabled && !hasMore) {
                    EmptyViewHolder hold1 = (EmptyViewHolder) holder;
                    hold1.container.removeAllViews();
                    hold1.container.getLayoutParams().height = footerView.getLayoutParams().height;
                    hold1.container.getLayoutParams().width = footerView.getLayoutParams().width;
                    hold1.container.addView(footerView);
                } else {
                    EmptyViewHolder hold1 = (EmptyViewHolder) holder;
                    hold1.container.removeAllViews();
                    hold1.container.getLayoutParams().height = 0;
                    hold1.container.getLayoutParams().width = 0;
                }
                break;
            default:
                holder.itemView.setOnClickListener(this);
                holder.itemView.setOnLongClickListener(this);
                // The adapter sets itself as click handler on each bind. The data index excludes
                // the header, e.g. adapter position 3 with a header binds index 2.
                bindItemViewHolder(holder, headerEnabled ? position - 1 : position);
                break;
        }
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * With data present: 10 items plus header, footer and hasMore give 10 + 3 = 13. With empty
     * data and the empty row enabled, the extras become 1 empty row plus any header or footer that
     * is not hidden; the one-argument setters hide both, giving 1. With empty data and no empty
     * row, only header and footer count, because load-more needs data.
     */
    @Override
    public int getItemCount() {
        int emptyVewCount = 0;
        int footerViewCount = footerEnabled ? 1 : 0;
        int headerViewCount = headerEnabled ? 1 : 0;
        int loadMoreViewCount = hasMore && this.data != null && this.data.size() > 0 ? 1 : 0;
        int count = headerViewCount
                + footerViewCount
                + loadMoreViewCount;
        if ((this.data == null || this.data.size() == 0) && emptyViewEnabled) {
            emptyVewCount = 1;
            emptyVewCount += hideFooterWhenEmpty || !footerEnabled ? 0 : 1;
            emptyVewCount += hideHeaderWhenEmpty || !headerEnabled ? 0 : 1;
            count = emptyVewCount;
        }
        int dataCount = getDataCount();
        return dataCount + count;
    }

    @Override
    public long getItemId(int position) {
        // While hasMore is set, the last position above 0 gets id -1; every other position is
        // passed to getItemIdAt minus the header offset.
        if (hasMore && position != 0 && getItemCount() - 1 == position) {
            return -1;
        }
        return getItemIdAt(headerEnabled ? position - 1 : position);
    }

    public abstract long getItemIdAt(int position);

    public T getItem(int position) {
        // Indexes data directly, without the header shift; an index past the end, or null data,
        // gives null.
        return data != null && position <= data.size() - 1 ? data.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: empty state first, then header at 0, footer at the last position,
        // then load-more at the end or just before the footer. For example, header, footer,
        // hasMore and 10 items (13 rows) give 0 header, 12 footer, 11 load-more, and 1 to 10 as
        // getItemViewTypeAt(0 to 9).
        boolean isdataEmpty = data == null || data.size() == 0 ? true : false;
        if (emptyViewEnabled && isdataEmpty) {
            if (!hideHeaderWhenEmpty && headerEnabled && position == 0) {
                return TYPE_HEADER;
            }
            if (!hideFooterWhenEmpty && footerEnabled && getItemCount() - 1 == position) {
                return TYPE_FOOTER;
            }
            return TYPE_EMPTY;
        } else if (headerEnabled && position == 0) {
            return TYPE_HEADER;
        } else if (footerEnabled && getItemCount() - 1 == position) {
            return TYPE_FOOTER;
        } else if (hasMore && !isdataEmpty) {
            if (!footerEnabled && getItemCount() - 1 == position) {
                return TYPE_LOAD_MORE;
            }
            if (footerEnabled && getItemCount() - 2 == position) {
                return TYPE_LOAD_MORE;
            }
        }
        return getItemViewTypeAt(headerEnabled ? position - 1 : position);
    }

    /**
     * Default single item type 0; a subclass with several types overrides this, and it receives
     * the data index.
     */
    protected int getItemViewTypeAt(int position) {
        return 0;
    }

    /**
     * Each of the three setters stores its view, enables the empty row and overwrites both hide
     * flags, so the last call's flags apply to all three views. No notify is issued.
     */
    public void setEmptyView2(boolean hideHeaderView, boolean hideFooterView, View view) {
        this.emptyView = view;
        setEmptyState(hideHeaderView, hideFooterView);
    }

    public void setEmptyView(View view) {
        setEmptyView2(true, true, view);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showEmptyView() {
        // Chooses which prepared view the empty row shows and rebinds every row.
        currentEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setDefaultView2(boolean hideHeaderView, boolean hideFooterView, View view) {
        this.defaultView = view;
        setEmptyState(hideHeaderView, hideFooterView);
    }

    public void setDefaultView(View view) {
        setDefaultView2(true, true, view);
    }

    public View getDefaultView() {
        return defaultView;
    }

    public void showDefaultView() {
        currentEmptyView = defaultView;
        notifyDataSetChanged();
    }

    public void setFallbackView2(boolean hideHeaderView, boolean hideFooterView, View view) {
        this.fallbackView = view;
        setEmptyState(hideHeaderView, hideFooterView);
    }

    public void setFallbackView(View view) {
        setFallbackView2(true, true, view);
    }

    public View getFallbackView() {
        return fallbackView;
    }

    public void showFallbackView() {
        currentEmptyView = fallbackView;
        notifyDataSetChanged();
    }

    private void setEmptyState(boolean hideHeaderView, boolean hideFooterView) {
        this.hideHeaderWhenEmpty = hideHeaderView;
        this.hideFooterWhenEmpty = hideFooterView;
        this.emptyViewEnabled = true;
        updateCurrentEmptyView();
    }

    /**
     * Priority is default, then empty, then fallback; when all three are null, currentEmptyView
     * keeps its earlier value. So after setDefaultView, a later setEmptyView still shows the
     * default view until showEmptyView is called.
     */
    private void updateCurrentEmptyView() {
        if (null != defaultView) {
            currentEmptyView = defaultView;
        } else if (null != emptyView) {
            currentEmptyView = emptyView;
        } else if (null != fallbackView) {
            currentEmptyView = fallbackView;
        }
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * A preset view is reused. Otherwise the resource, or the default layout when it is 0, is
     * inflated and kept in loadMoreView, so later load-more holders get that same view.
     */
    protected RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        if (this.loadMoreView != null) {
            return new LoadMoreViewHolder(loadMoreView);
        }
        if (loadMoreLayoutRes != 0) {
            loadMoreView = LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutRes, parent, false);
        } else {
            loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_default_more_view, parent, false);
        }
        return new LoadMoreViewHolder(loadMoreView);
    }

    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // A header without layout params gets full width and wrapped height.
        if (headerView.getLayoutParams() == null) {
            setFullWidthLayout(headerView);
        }
        return new HeaderViewHolder(headerView);
    }

    /**
     * Setting either load-more source clears the other. There is no notify, and the new source is
     * used only when a load-more holder is next created.
     */
    public void setCustomLoadMoreView(View loadMoreView) {
        this.loadMoreLayoutRes = 0;
        this.loadMoreView = loadMoreView;
    }

    public void setCustomLoadMoreView(int loadMoreLayoutRes) {
        this.loadMoreView = null;
        this.loadMoreLayoutRes = loadMoreLayoutRes;
    }

    /**
     * Unlike removeHeader this does not notify, so the header row appears on the next data change.
     */
    public void addHeader(View header) {
        this.headerView = header;
        headerEnabled = true;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public View getFooterView() {
        return this.footerView;
    }


    public void removeHeader() {
        this.headerView = null;
        headerEnabled = false;
        notifyDataSetChanged();
    }

    public void addFooter(View footerView) {
        addFooter(footerView, LinearLayoutManager.VERTICAL);
    }

    /**
     * Missing layout params are chosen by orientation: vertical fills the width and wraps the
     * height, and horizontal does the reverse. Bind copies these sizes onto the footer container.
     * No notify is issued here either.
     */
    public void addFooter(View footerView, int orientation) {
        if (footerView.getLayoutParams() == null) {
            if (LinearLayoutManager.VERTICAL == orientation) {
                footerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                footerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        this.footerView = footerView;
        footerEnabled = true;
    }

    public void removeFooter() {
        this.footerView = null;
        footerEnabled = false;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getHeaderCount() {
        return headerEnabled ? 1 : 0;
    }

    /**
     * Counts header, footer and load-more rows; while the empty row is active it counts that row
     * plus any header or footer not hidden, e.g. empty data with the header shown and the footer
     * hidden gives 2.
     */
    private int getExtraCount() {
        boolean dataCntIsEmpty = this.data == null || this.data.size() == 0;
        int extraCnt = 0;
        extraCnt += footerEnabled ? 1 : 0;
        extraCnt += headerEnabled ? 1 : 0;
        extraCnt += hasMore ? 1 : 0;
        if (emptyViewEnabled && dataCntIsEmpty) {
            extraCnt = 1;
            extraCnt += footerEnabled && !hideFooterWhenEmpty ? 1 : 0;
            extraCnt += headerEnabled && !hideHeaderWhenEmpty ? 1 : 0;
        }
        return extraCnt;
    }

    public void addLast(T t) {
        if (t == null || data == null) {
            return;
        }
        // The size read before the add is the new item's data index, and the header offset turns
        // it into an adapter position, e.g. 5 items with a header inserts at 6.
        int positionStart = data.size();
        this.data.add(t);
        onDataUpdated(data);
        notifyItemInserted(positionStart + getHeaderCount());
    }

    public void addAt(T t, int index) {
        // An index equal to the size appends at the end; a null item, null data or an index out of
        // range is ignored.
        if (t == null || data == null || index < 0 || getDataCount() < index) {
            return;
        }
        this.data.add(index, t);
        onDataUpdated(data);
        notifyItemInserted(index + getHeaderCount());
    }

    public void addAllLast(List<T> list) {
        // With no list yet, the given list itself becomes data through setData; adding the data
        // list to itself, or adding an empty list, is skipped.
        if (data == null) {
            setData(list);
        } else if (list != null && list.size() > 0 && list != data) {
            int positionStart = data.size();
            data.addAll(list);
            onDataUpdated(data);
            notifyItemRangeInserted(positionStart + getHeaderCount(), list.size());
        }
    }

    public void addAllFirst(List<T> list) {
        if (data == null) {
            setData(list);
        } else if (list != null && list.size() > 0 && list != data) {
            data.addAll(0, list);
            onDataUpdated(data);
            notifyItemRangeInserted(getHeaderCount(), list.size());
        }
    }

    public void addFirst(T t) {
        if (t == null || data == null) {
            return;
        }
        data.add(0, t);
        onDataUpdated(data);
        notifyItemInserted(getHeaderCount());
    }

    public void remove(T t) {
        if (t == null || data == null || !data.contains(t)) {
            return;
        }
        // The index is read before removal so the notify points at the element's old adapter
        // position; only the first equal element is removed.
        int index = data.indexOf(t);
        data.remove(t);
        if (index == -1) {
            return;
        }
        onDataUpdated(data);
        notifyItemRemoved(index + getHeaderCount());
    }

    public void remove(int index) {
        // The index is a data index; the header offset is added only for the notify.
        if (data == null || index < 0 || getDataCount() <= index) {
            return;
        }
        data.remove(index);
        onDataUpdated(data);
        notifyItemRemoved(index + getHeaderCount());
    }

    public void replace(T t) {
        if (t == null || data == null) {
            return;
        }
        // Stores t in place of the first element equal to it, so a new object that is equal to the
        // old one replaces it.
        int index = data.indexOf(t);
        if (index != -1) {
            data.set(index, t);
            onDataUpdated(data);
            notifyItemChanged(index + getHeaderCount());
        }
    }

    public void replaceAt(int index, T t) {
        if (data != null && index >= 0 && index < data.size() && t != null) {
            data.set(index, t);
            this.onDataUpdated(this.data);
            this.notifyItemChanged(index + this.getHeaderCount());
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, so later add and remove calls change that list.
     */
    public void setData(@NonNull List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the list in place; data stays non-null, so the single-item add helpers keep
        // working.
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Hook run after each in-place edit and before its notify; setData and clearData do not call
     * it.
     */
    public void onDataUpdated(List<T> data) {
    }

    public void setItemClickSupport(ItemClickSupport itemClickSupport) {
        this.itemClickSupport = itemClickSupport;
    }

    public boolean hasHeader() {
        return this.headerEnabled;
    }

    public boolean hasFooter() {
        return this.footerEnabled;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setItemClickSupport has been called.
        if (itemClickSupport != null) {
            itemClickSupport.performItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickSupport != null) {
            return itemClickSupport.performItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed when no ItemClickSupport is set.
        return false;
    }

    /**
     * Used for a header view that has no layout params.
     */
    private void setFullWidthLayout(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
