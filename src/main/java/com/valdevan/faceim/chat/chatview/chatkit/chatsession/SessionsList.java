package com.valdevan.faceim.chat.chatview.chatkit.chatsession;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.valdevan.faceim.recyclerview.EmptyRecyclerView;
import com.valdevan.faceim.service.im.chat.ChatSession;

/**
 * For using this component with images you will need to
 * implement {@link com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader} interface and pass it's
 * implementation to the {@link SessionsListAdapter} which should be
 * passed into {@link #setAdapter(SessionsListAdapter)} method afterwards.
 * <p>
 * See the methods description for more details.
 * </p>
 */
public class SessionsList extends EmptyRecyclerView {
    private ChatSessionListStyle style;
    private boolean reverseLayout;

    public SessionsList(Context context) {
        // This constructor does not read attributes, so style stays null and adapters attached
        // later receive a null style.
        super(context);
    }

    public SessionsList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    public SessionsList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A layout manager is created on attach only when none is set yet, using the reverseLayout
        // last passed to setAdapterWithAnimation, which is false until an adapter is set.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout));
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Always throws: the list only accepts a SessionsListAdapter, which needs this view's
        // style before it is attached.
        throw new IllegalArgumentException("You can't set adapter to SessionsList. Use #setAdapter(SessionsListAdapter) instead.");
    }

    public <SESSION extends ChatSession> void setAdapter(SessionsListAdapter<SESSION> adapter) {
        // Passes true, so this setter gives a reversed layout and keeps change animations on.
        setAdapterWithAnimation(adapter, true);
    }

    public <SESSION extends ChatSession> void setAdapterWithAnimation(SessionsListAdapter<SESSION> adapter, boolean reverseLayout) {
        // One flag drives two things: the list order and whether change animations run on the item
        // animator.
        this.reverseLayout = reverseLayout;
        getItemAnimator().setRemoveDuration(0L);
        getItemAnimator().setChangeDuration(0L);
        getItemAnimator().setAddDuration(0L);
        getItemAnimator().setMoveDuration(0L);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(reverseLayout);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout));
        // The style is handed over before the adapter is attached, so holders created on the first
        // layout already see it.
        adapter.setStyle(style);
        super.setAdapter(adapter);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        style = ChatSessionListStyle.fromAttributes(context, attrs);
    }
}
