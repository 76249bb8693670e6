package com.valdevan.faceim.recyclerview.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdevan.faceim.recyclerview.AppSimpleAdapter;

/**
 * Dispatches click and long click events to a listener
 */
@SuppressWarnings("unused")
public class ItemClickSupport
{
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;

	private RecyclerView recyclerView;

    private AppSimpleAdapter adapter;


	/**
	 * The adapter must be non-null here, since it is handed this instance right away.
	 */
	public ItemClickSupport(final RecyclerView recyclerView, AppSimpleAdapter adapter)
	{
		this.recyclerView = recyclerView;
		this.adapter = adapter;
        this.adapter.setItemClickSupport(this);
	}



	/**
	 * Sets the itemClickListener to be called on an item click.
	 *
	 * @param listener The itemClickListener that will be called
	 */
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		itemClickListener = listener;
	}

	/**
	 * Sets the on item long click listener.
	 *
	 * @param itemLongClickListener the item long click listener
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener)
	{
		this.itemLongClickListener = itemLongClickListener;
	}

	/**
	 * Calls the item click listener after an item was clicked.
	 *
	 * @param clickedView The item view for the position
	 */
	public void performItemClick(View clickedView)
	{
		if(recyclerView == null || adapter == null)
		{
			return;
		}

		if(itemClickListener != null)
		{
			final int position = recyclerView.getChildLayoutPosition(clickedView);
			// Positions inside the header area, or past the data, are ignored without calling the
			// listener.
			if(isOutOfBounds(position)) return;
			// The id is looked up with the raw position, while the listener receives the position
			// minus the header count.
			final long id = adapter.getItemId(position);
			//noinspection ConstantConditions
			itemClickListener.onItemClick(
					recyclerView, clickedView, position - adapter.getHeaderCount(), id
			);
		}
	}

	/**
	 * Calls the item long click listener after an item was long clicked.
	 *
	 * @param clickedView The item view for the position
	 */
	public boolean performItemLongClick(View clickedView)
	{
		if(recyclerView == null || adapter == null)
		{
			return false;
		}

		if(itemLongClickListener != null)
		{
			final int position = recyclerView.getChildLayoutPosition(clickedView);
			if(isOutOfBounds(position)) return false;
			final long id = adapter.getItemId(position);
			//noinspection ConstantConditions
			return itemLongClickListener.onItemLongClick(
					recyclerView, clickedView, position - adapter.getHeaderCount(), id
			);
		}

		return false;
	}

	/**
	 * Example: 1 header and 5 data items accept positions 1 to 5, which listeners see as 0 to 4.
	 * Null data rejects every position.
	 */
	private boolean isOutOfBounds(int position)
	{
		return adapter.getData() == null ||
				adapter.getData().size() + adapter.getHeaderCount() <= position ||
				adapter.getHeaderCount()> position;
	}

	/**
	 * Interface definition for a callback to be invoked when
	 * an item in the RecyclerView has been clicked.
	 */
	public interface OnItemClickListener
	{
		/**
		 * Callback method to be invoked when an item in the RecyclerView
		 * has been clicked.
		 *
		 * @param parent   The RecyclerView where the click happened
		 * @param v        The view that was clicked within the RecyclerView
		 * @param position The position of the view in the list
		 * @param id       The row id of the item that was clicked
		 */
		void onItemClick(RecyclerView parent, View v, int position, long id);
	}

	/**
	 * Interface definition for a callback to be invoked when
	 * an item in the RecyclerView has been long clicked.
	 */
	public interface OnItemLongClickListener
	{
		/**
		 * Callback method to be invoked when an item in the RecyclerView
		 * has been long clicked.
		 *
		 * @param parent   The RecyclerView where the long click happened
		 * @param v        The view that was clicked within the RecyclerView
		 * @param position The position of the view in the list
		 * @param id       The row id of the item that was clicked
		 * @return whether the callback consumed the long click
		 */
		boolean onItemLongClick(RecyclerView parent, View v, int position, long id);
	}
}
