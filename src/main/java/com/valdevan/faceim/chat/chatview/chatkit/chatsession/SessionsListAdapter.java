package com.valdevan.faceim.chat.chatview.chatkit.chatsession;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatsession.ChatSessionFooterHolder;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatsession.ChatSessionHeaderHolder;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatsession.ChatSessionHeaderTypeHolder;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.log.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter which binds data to the {@link SessionsList SessionsList}
 * view.
 *
 * <p>
 * To learn about binding data to it, check {@link #setSessions(List)}
 * and {@link #setPinnedSessions(List)} methods.
 * </p>
 *
 * @see #setOnClickListener(OnChatSessionClickListener)
 * @see #setOnLongClickListener(OnChatSessionLongClickListener)
 */
public class SessionsListAdapter<SESSION extends ChatSession>
        extends RecyclerView.Adapter<BaseSessionViewHolder> {
    private static final String TAG = "SessionsListAdapter";

    /**
     * View types returned by getItemViewType. Header, footer and header type holders are only
     * built when their views are set; otherwise the type falls back to a session item.
     */
    public final static int TYPE_ITEM = 0;
    public final static int TYPE_HEADER = 1;
    public final static int TYPE_FOOTER = 2;
    public static final int TYPE_HEADER_TYPE = 3;

    protected List<SESSION> sessions = new ArrayList<>();
    private List<SESSION> pinnedSessions = new ArrayList<>();
    private int layoutRes;
    private View headerView;
    private View headerTypeView;
    private View footerView;
    private View emptyView;

    private ChatSessionHeaderHolder.OnClickSearchTitle searchTitleListener;

    private OnChatSessionClickListener<SESSION> clickListener;
    private OnChatSessionLongClickListener<SESSION> longClickListener;
    private OnChatSessionRelationButtonClickListener<SESSION> relationButtonClickListener;
    private OnChatSessionViopClickListener<SESSION> viopClickListener;
    private Class<? extends BaseSessionViewHolder> holderClass;
    private DateFormatter.ChatDataFormatter dateFormatter;
    private ChatImageLoader imageLoader;
    private ChatSessionListStyle style;

    /**
     * For initializing adapter.
     *
     * @param layoutRes   session item layout.
     * @param holderClass      class of {@link BaseSessionViewHolder} - you can use {@link ChatSessionItemHolder}
     *                    for the layout, which provided in previous parameter.
     * @param imageLoader the image loading component.
     */
    public SessionsListAdapter(@LayoutRes int layoutRes,
                               Class<? extends BaseSessionViewHolder> holderClass,
                               ChatImageLoader imageLoader) {
        this.layoutRes = layoutRes;
        this.holderClass = holderClass;
        this.imageLoader = imageLoader;
    }

    /**
     * For initializing adapter.
     *
     * @param layoutRes   session item layout.
     * @param imageLoader the image loading component.
     */
    public SessionsListAdapter(@LayoutRes int layoutRes,
                               ChatImageLoader imageLoader) {
        this(layoutRes, ChatSessionItemHolder.class, imageLoader);
    }

    /**
     * Creates the holder for the given view type: header, footer, header type or session item.
     * Session item holders are created from the holder class provided in constructor.
     *
     * @param parent   the parent view group.
     * @param viewType type of view - holder, header or footer.
     * @return view holder for specific type.
     */
    public BaseSessionViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseSessionViewHolder holder;

        if (headerView != null && viewType == TYPE_HEADER) {
            return new ChatSessionHeaderHolder(headerView, searchTitleListener, imageLoader);
        } else if (footerView != null && viewType == TYPE_FOOTER) {
            return new ChatSessionFooterHolder(footerView);
        } else if (headerTypeView != null && viewType == TYPE_HEADER_TYPE) {
            return new ChatSessionHeaderTypeHolder(headerTypeView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);

        // Fallback holder: if the holder class has no constructor taking exactly one View, or that
        // constructor throws, the error is logged and this EmptyHolder is returned.
        holder = new EmptyHolder(emptyView);
        try {
            Constructor constructor = holderClass.getDeclaredConstructor(View.class);
            // Lets a non-public (View) constructor be used.
            constructor.setAccessible(true);
            holder = (BaseSessionViewHolder) constructor.newInstance(view);
            // Only ChatSessionItemHolder gets the list style; other holder classes must style
            // themselves.
            if(holder instanceof ChatSessionItemHolder) {
                ((ChatSessionItemHolder) holder).setListStyle(style);
            }
        } catch (Exception e) {
            Log.e(TAG, "can't create session constructor");
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * Binds the image loader to every holder and, for session items, the listeners,
     * the date formatter and the session (or pinned session) at the position.
     *
     * @param holder the holder, which was provided in {@link #createHolder(ViewGroup, int)} method.
     *               If you didn't provide your holder, this holder will be instance of {@link ChatSessionItemHolder}.
     * @param position the position of view in UI list.
     */
    public void bindSessionHolder(BaseSessionViewHolder holder, int position) {
        // Every holder gets the image loader, including header, footer and header type holders,
        // which get nothing else.
        holder.setImageLoader(imageLoader);

        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER ||
                getItemViewType(position) == TYPE_HEADER_TYPE) {
            return;
        }
        holder.setClickListener(clickListener);
        holder.setLongClickListener(longClickListener);
        holder.setRelationButtonClickListener(relationButtonClickListener);
        holder.setViopClickListener(viopClickListener);
        holder.setDateFormatter(dateFormatter);

        // Rows from getItemOffset() on hold pinned sessions, indexed from zero. For example, with
        // a header, 3 sessions and 2 pinned, the offset is 5, so positions 5 and 6 map to pinned
        // indexes 0 and 1.
        if (position >= getItemOffset() && pinnedSessions.size() > 0) {
            int index = position - getItemOffset();
            holder.bindData(pinnedSessions.get(index));
        } else {
            // Rows before the header type row hold regular sessions, shifted by one when there is
            // a header.
            int sessionPosition = getSessionPosition(holder);
            holder.bindData(sessions.get(sessionPosition));
        }
    }

    /**
     * Returns the position of the holder's session in the sessions list, skipping the header.
     *
     * @return session position in the sessions list
     */
    public int getSessionPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Subtracts one when a header occupies position 0.
        return headerView != null ? position - 1 : position;
    }

    /**
     * Returns the adapter position of the first pinned session:
     * the header, the sessions and the header type row come before it.
     *
     * @return position of the first pinned session.
     */
    public int getItemOffset() {
        // Header, sessions, then one header type row, so this is the position of the first pinned
        // session. For example, a header and 3 sessions give 3 + 1 + 1 = 5, with the header type
        // row at 4.
        return sessions.size()  + (headerView == null ? 0 : 1) + 1;
    }

    @Override
    public int getItemCount() {
        int count = sessions.size();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        // Pinned sessions add their own rows plus one header type row above them; with no pinned
        // sessions, neither appears.
        if (pinnedSessions.size() > 0) {
            count += pinnedSessions.size();
            count++;
        }
        return count;
    }

    @Override
    public BaseSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseSessionViewHolder holder, int position) {
        bindSessionHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the footer is checked before the header type. With no pinned sessions,
        // getItemOffset() - 1 is the footer's position, and without a footer it lies past the end.
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }
        if (position == (getItemCount() - 1) && footerView != null) {
            return TYPE_FOOTER;
        }
        if (position == (getItemOffset() -1)) {
            return TYPE_HEADER_TYPE;
        }
        return TYPE_ITEM;
    }

    /**
     * For internal usage.
     *
     * @return whether adapter is empty or not.
     */
    public boolean isEmpty() {
        // Counts regular sessions only; pinned sessions and header or footer views are ignored.
        return sessions.isEmpty();
    }

    public void setHeaderTypeView(View v) {
        this.headerTypeView = v;
    }

    public void setFooterView(View v) {
        this.footerView = v;
    }

    public void setEmptyView(View v) {
        this.emptyView = v;
    }

    /**
     * For internal usage.
     */
    public void clear() {
        // Only regular sessions are cleared; pinned sessions stay in place.
        if (sessions != null) {
            sessions.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Sets new pinned session collection.
     *
     * @param pins {@link SESSION collection} of pined session.
     */
    public void setPinnedSessions(List<SESSION> pins) {
        // The list is kept as passed, not copied. It must not be null, because getItemCount and
        // bindSessionHolder read its size.
        this.pinnedSessions = pins;
        notifyDataSetChanged();
    }

    /**
     * Sets new session collection.
     *
     * @param sessions {@link SESSION collection} of sessions.
     */
    public void setSessions(List<SESSION> sessions){
        this.sessions = sessions;

        notifyDataSetChanged();
    }

    /**
     * Removes session from adapter's current sessions collection.
     *
     * @param session session instance to remove.
     */
    public void removeSession(SESSION session){
        notifyDataSetChanged();
    }

    /**
     * Sets new header view.
     *
     * @param v new header view.
     */
    public void setHeaderView(View v) {
        this.headerView = v;
    }

    /**
     * Sets click listener for the adapter.
     *
     * @param clickListener click listener.
     */
    public void setOnClickListener(OnChatSessionClickListener<SESSION> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets long click listener for the adapter.
     *
     * @param longClickListener long click listener.
     */
    public void setOnLongClickListener(OnChatSessionLongClickListener<SESSION> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnRelationButtonClickListener(OnChatSessionRelationButtonClickListener<SESSION> listener) {
        this.relationButtonClickListener = listener;
    }

    public void setOnViopClickListener(OnChatSessionViopClickListener<SESSION> listener) {
        this.viopClickListener = listener;
    }
    /**
     * Sets search title click listener for the header.
     *
     * @param listener click listener.
     */
    public void setOnSearchTitleClickListener(ChatSessionHeaderHolder.OnClickSearchTitle listener) {
        this.searchTitleListener = listener;
    }

    /**
     * Sets date formatter for session holders.
     *
     * @param formatter new date formatter instance.
     */
    public void setDateFormatter(DateFormatter.ChatDataFormatter formatter) {
        this.dateFormatter = formatter;
    }

    /**
     * Called by SessionsList just before the adapter is attached.
     */
    void setStyle(ChatSessionListStyle style) {
        this.style = style;
    }

    /**
     * Interface definition for a callback to be invoked when an session is clicked.
     */
    public interface OnChatSessionClickListener<SESSION> {

        /**
         * Fires when user clicks on session item.
         *
         * @param session session instance, which was clicked.
         */
        public void onClick(SESSION session);
    }

    /**
     * Interface definition for a callback to be invoked when an session is long clicked.
     */
    public interface OnChatSessionLongClickListener<SESSION> {

        /**
         * Fires when user long clicks on session item.
         *
         * @param session session instance, which was long clicked.
         */
        public void onLongClick(SESSION session);
    }

    /**
     * Interface definition for a callback to be invoked when an session is clicked.
     */
    public interface OnChatSessionViewClickListener<SESSION> {

        /**
         * Fires when user clicks on session view item.
         *
         * @param view   view instance, which was clicked.
         * @param session session instance, which was clicked.
         */
        public void onViewClick(View view, SESSION session);
    }

    /**
     * Interface definition for a callback to be invoked when an session is long clicked.
     */
    public interface OnChatSessionViewLongClickListener<SESSION> {

        /**
         * Fires when user long clicks on session view item.
         *
         * @param view   view instance, which was long clicked.
         * @param session session instance, which was long clicked.
         */
        public void onViewLongClick(View view, SESSION session);
    }
    
    /**
     * Called with the tapped button and the session of its row.
     */
    public interface OnChatSessionRelationButtonClickListener<SESSION> {
        void onRelationButtonClick(View button, SESSION session);
    }

    /**
     * Called with the session of the row whose button was tapped.
     */
    public interface OnChatSessionViopClickListener<SESSION> {
        void onViopClick(SESSION session);
    }
}
