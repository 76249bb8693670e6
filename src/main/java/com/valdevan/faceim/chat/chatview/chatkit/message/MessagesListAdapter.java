/*
 * Feeds a RecyclerView with chat messages held in a list that the caller supplies and mutates.
 * View types, holder creation and binding all go through a MessageHolders object, and the adapter
 * supplies the message, image loader, style and date formatter. For each bind it builds fresh
 * click handlers tied to that message; each handler forwards to a registered listener only if one
 * is set. The notify methods signal changes without touching the list, so the caller must change
 * the list before calling them.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.chat.chatview.chatkit.ViewHolder;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.service.im.chat.ChatContent;

import java.util.ArrayList;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends ChatContent>
		extends RecyclerView.Adapter
		implements RecyclerScrollMoreListener.OnLoadMoreListener {

	public static final String TAG = "MessagesListAdapter";

	/**
	 * One object is shared by every row: it picks the view type, creates holders and binds
	 * content, so per-bind settings on it are overwritten at each bind.
	 */
	private MessageHolders holders;
	private ChatImageLoader imageLoader;
	private MessagesListStyle style;

	private DateFormatter.ChatDataFormatter dateFormatter;
	private IEventListener.OnMessageClickListener<MESSAGE> messageClickListener;
	private IEventListener.OnMessageLongClickListener<MESSAGE> messageLongClickListener;
	private IEventListener.OnMessageSendFailureListener <MESSAGE> messageSendFailureListener;
	private IEventListener.OnIncomingAvatarClickListener<MESSAGE> incomingAvatarClickListener;
	private IEventListener.OnOutcomingAvatarClickListener<MESSAGE> outcomingAvatarClickListener;
	private IEventListener.OnLoadMoreListener loadMoreListener;

	/**
	 * Starts empty, so counts and lookups are safe before setMessages; afterwards it is the
	 * caller's own list reference, not a copy.
	 */
	private List<MESSAGE> messages;
	private int itemCount;

	static boolean initialized = false;
	static boolean isSelectionMode = false;

	public MessagesListAdapter(MessageHolders holders, ChatImageLoader imageLoader) {
		this.messages = new ArrayList<>();
		this.holders = holders;
		this.imageLoader = imageLoader;
	}

	// Adapter bind callback; delegates to the typed bind method.
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((ViewHolder) holder, position);
	}

	// Adapter create callback; delegates to the typed create method.
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createMessageViewHolder(parent, viewType);
	}

	/**
	 * The style given here is passed into every holder created afterwards, so set it before the
	 * first layout or holders receive null.
	 */
	void setStyle(MessagesListStyle style) {
		this.style = style;
	}

	@Override
	public int getItemViewType(int position) {
		if (messages == null) {
			return -1;
		}
		// Positions past the end map to -1 rather than throwing, which covers a count reported
		// before the list shrank.
		if(position < messages.size()){
			return holders.getItemViewType(messages.get(position));
		}else{
			return -1;
		}
	}

	public ViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
		return holders.createViewHolder(parent, viewType, style);
	}

	@SuppressWarnings("unchecked")
	public void bindViewHolder(ViewHolder holder, int position) {

		// Binding a position the list no longer holds leaves the holder as it was instead of
		// throwing.
		if (messages.size() <= position) {
			return;
		}

		MESSAGE message = messages.get(position);

		// Content is bound first, then the message's handlers and the formatter are placed on the
		// shared holders object right before bindHolder, so each recycled view gets handlers for
		// the message it now shows.
		holders.bindHolderContent(holder, imageLoader, message);
		holders.setClickListeners(messageClickHandler(message), longClickHandler(message),
				sendFailureHandler(message), outcomingAvatarHandler(message), incomingAvatarHandler(message));
		holders.setDateFormatter(dateFormatter);
		holders.bindHolder(holder, message, false, imageLoader);

	}

	@Override
	public int getItemCount() {
		// itemCount is only refreshed when the list is non-empty, so after emptying it keeps the
		// last non-zero size.
		if (messages.size() == 0) {
			return 0;
		}
		itemCount = messages.size();
		return itemCount;
	}

	@Override
	public void onLoadMore(int page, int totalItemsCount) {
		// With no listener set, load-more events are dropped.
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore(page, totalItemsCount);
		}
	}

	/**
	 * *******************************
	 * PUBLIC METHODS
	 * *******************************
	 */

	public void setMessages(List<MESSAGE> messages) {
		// The adapter keeps the reference, so later edits to the caller's list show up after any
		// notify call.
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	public void updateMessage(ChatContent message){
		// The scan matches on sequence number and stops at the first hit. Example: size 10, match
		// at 2 marks 7 to 9 and then 2 as changed; size 2 gives -1, so everything is refreshed.
		for (int i = 0; i < messages.size(); i++) {
			MESSAGE msg = messages.get(i);
			if (message.getMsgSeq() == msg.getMsgSeq()) {
				if(messages.size() - 3 >= 0){
					notifyItemRangeChanged(messages.size() - 3, 3);
					notifyItemChanged(i);
				}else{
					notifyDataSetChanged();
				}
				break;
			}
		}
	}

	public void refreshLastItems(){
		// Traced: a count of 10 gives start 7 and end 9, and notifyItemRangeChanged(7, 9) is
		// called; a count of 0 gives 0 and 1.
		int start = getItemCount() - 3 > 0 ? getItemCount() - 3 : 0;
		int end = getItemCount() - 1 > 0 ? getItemCount() - 1 : 1;
		notifyItemRangeChanged(start, end);
	}

	public void removeMessage(MESSAGE message, int position){
		// The lookup uses the sequence number of the message's chat and only marks that row
		// changed; the list itself is not edited here.
		int index = findPositionBySeq(message.getChat().getMsgSeq());
		if(index >= 0 && index < messages.size())
			notifyItemChanged(index);
	}

	public void refreshAll(ChatContent message){
		notifyDataSetChanged();
	}

	/**
	 * The caller must already have removed the entry. The row that moves up into index - 1 is
	 * redrawn too; at index 0 there is none.
	 */
	public void delete(int index) {
		notifyItemRemoved(index);
		if(index > 0){
			notifyItemChanged(index - 1);
		}
	}

	public int indexOfMessage(MESSAGE message){
		if(messages == null) return -1;
		int index = -1;
		// The match uses equals, so the result depends on how the message type defines equality;
		// -1 means absent.
		index = messages.indexOf(message);
		return index;
	}

	public void notifyAllInserted(){
		// Reports every current row as newly inserted from position 0.
		notifyItemRangeInserted(0, getItemCount());
	}

	private int findPositionBySeq(long msgSeq){
		// getItemCount and the list size are both checked, so the loop stays in bounds.
		int count = getItemCount();

		for (int i = 0; i < count; i++) {
			if(messages.size() <= i){
				return -1;
			}
			MESSAGE message = messages.get(i);
			if(message.getChat().getMsgSeq() == msgSeq){
				return i;
			}
		}

		return -1;
	}

	/**
	 * *******************************
	 * LISTENERS
	 * *******************************
	 */

	public void setMessageClickListener(IEventListener.OnMessageClickListener<MESSAGE> messageClickListener) {
		this.messageClickListener = messageClickListener;
	}

	public void setMessageLongClickListener(IEventListener.OnMessageLongClickListener<MESSAGE> messageLongClickListener){
		this.messageLongClickListener = messageLongClickListener;
	}

	public void setMessageSendFailureListener(IEventListener.OnMessageSendFailureListener<MESSAGE> messageSendFailureListener) {
		this.messageSendFailureListener = messageSendFailureListener;
	}

	public void setLoadMoreListener(IEventListener.OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setIncomingAvatarClickListener(IEventListener.OnIncomingAvatarClickListener<MESSAGE> listener){
		this.incomingAvatarClickListener = listener;
	}

	public void setOutcomingAvatarClickListener(IEventListener.OnOutcomingAvatarClickListener<MESSAGE> listener) {
		this.outcomingAvatarClickListener = listener;
	}

	public void setDateFormatter(DateFormatter.ChatDataFormatter dateFormatter) {
		this.dateFormatter = dateFormatter;
	}

	/**
	 * This and the dispatch methods below do nothing when their listener is null.
	 */
	private void onMessageClick(View v, MESSAGE message) {
		if (messageClickListener != null) {
			messageClickListener.onMessageClick(v, message);
		}
	}

	private void onMessageSendFailure(MESSAGE message) {
		if (messageSendFailureListener != null) {
			messageSendFailureListener.onMessageSendFailure(message);
		}
	}

	private void onIncomingAvatarClick(MESSAGE message){
		if(incomingAvatarClickListener != null){
			incomingAvatarClickListener.onIncomingAvatarClick(message);
		}
	}

	private void onOutcomingAvatarClick(MESSAGE message){
		if(outcomingAvatarClickListener != null){
			outcomingAvatarClickListener.onOutcomingAvatarClick(message);
		}
	}

	private void onMessageLongClick(MESSAGE message){
		if(messageLongClickListener != null){
			messageLongClickListener.onMessageLongClick(message);
		}
	}

	/**
	 * Each bind makes new handlers capturing the message, so a click reports the message bound at
	 * that moment.
	 */
	private View.OnClickListener messageClickHandler(final MESSAGE message) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMessageClick(v, message);
			}
		};
	}

	private View.OnClickListener sendFailureHandler(final MESSAGE message){
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onMessageSendFailure(message);
			}
		};
	}

	private View.OnClickListener incomingAvatarHandler(final MESSAGE message){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onIncomingAvatarClick(message);
			}
		};
	}

	private View.OnClickListener outcomingAvatarHandler(final MESSAGE message){
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOutcomingAvatarClick(message);
			}
		};
	}

	private View.OnLongClickListener longClickHandler(final MESSAGE message){
		return new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onMessageLongClick(message);
				// Returning true consumes the long press, so Android does not also fire the normal
				// click.
				return true;
			}
		};
	}


}
