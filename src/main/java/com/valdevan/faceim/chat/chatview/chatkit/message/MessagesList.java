/*
 * A RecyclerView for chat messages that accepts only a MessagesListAdapter. It builds its own
 * vertical LinearLayoutManager, gives the adapter the style parsed from the XML attributes, and
 * adds a RecyclerScrollMoreListener. It reports each ACTION_DOWN to an optional listener before
 * normal dispatch and turns off item animations. When its layout bottom drops sharply, it jumps to
 * the last item.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.style.APPRecyclerView;

public class MessagesList extends APPRecyclerView {
    private static final String TAG = MessagesList.class.getSimpleName();

    /**
     * Stays null for the one-argument constructor, which skips initStyle, and then the adapter is
     * given a null style.
     */
    private MessagesListStyle messagesListStyle;
    private LinearLayoutManager layoutManager;
    private int lastHeight; // bottom from the previous layout pass

    public interface TouchActionDownListener {
        public void onTouchActionDown();
    }

    TouchActionDownListener touchActionDownListener = null;

    public MessagesList(Context context) {
        super(context);
    }

    public MessagesList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    public MessagesList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs);
    }

    public void setOnTouchActionDownListener (TouchActionDownListener listener) {
        touchActionDownListener = listener;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The plain RecyclerView.Adapter is rejected so that the layout manager, style and scroll
        // listener are always set through attachAdapter.
        throw new IllegalArgumentException("You can't set adapter to MessagesList. Use #setAdapter(MessagesListAdapter) instead.");
    }

    public <MESSAGE extends ChatContent> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        attachAdapter(adapter, false);
    }

    /**
     * reverse=true sets both reverseLayout and stackFromEnd, so position 0 sits at the bottom and
     * items fill from the bottom. Each call adds another scroll listener.
     */
    public <MESSAGE extends ChatContent> void attachAdapter(MessagesListAdapter<MESSAGE> adapter, boolean reverse) {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, reverse);
        layoutManager.setStackFromEnd(reverse);
        setLayoutManager(layoutManager);
        adapter.setStyle(messagesListStyle);
        addOnScrollListener(new RecyclerScrollMoreListener(layoutManager, adapter));
        super.setAdapter(adapter);
        disableItemAnimations();
    }

    private void initStyle(Context context, AttributeSet attrs) {
        messagesListStyle = MessagesListStyle.parse(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener runs before super, so it fires even when a child consumes the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchActionDownListener != null) {
            touchActionDownListener.onTouchActionDown();
        }
        return super.dispatchTouchEvent(event);
    }

    public int getFirstVisiblePosition() {
        // Returns -1 until an adapter has been attached, because the layout manager is created
        // there.
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return -1;
    }

    public int getLastVisiblePosition() {
        if (layoutManager != null) {
            return layoutManager.findLastVisibleItemPosition();
        }
        return -1;
    }

    public void disableItemAnimations() {
        // Zero durations and no change animations make item updates redraw at once. The cast
        // relies on the default item animator being a SimpleItemAnimator.
        getItemAnimator().setRemoveDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // scroll to the last item when the view shrank noticeably
        boolean heightDecrease = b * 1.3 < lastHeight;
        if (heightDecrease) {
            // Posting runs the scroll after this layout pass has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(getAdapter().getItemCount() - 1);
                }
            });
        }
        // Saved after the check, so each pass is compared only with the pass before it.
        lastHeight = b;

    }
}
