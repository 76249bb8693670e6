/*
 * Compound view that shows merge candidates as a swipeable card pager with a row of indicators.
 * The card adapter holds the items, and the indicator adapter mirrors their count and the selected
 * page. Both adapters are kept in step on data load, on page change and on removal. The chosen
 * card is reported to the listener that the activity sets. setAccountMergeData and page changes
 * call that listener without a null check, so it must be set before data arrives.
 */
package com.valdevan.faceim.loginmodel.account;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.account.bean.AccountMergeItem;
import com.valdevan.faceim.recyclerview.cardrecyclerview.RecyclerViewPager;

import java.util.List;

/**
 * Show account merge items
 */
public class AccountMergeView extends LinearLayout
{
    private static final String TAG = "AccountMergeView";

    /**
     * Card Pager
     */
    private RecyclerViewPager cardPager;

    /**
     * Item indicators
     */
    private IndicatorAdapter indicatorAdapter;

    private AccountMergeCardAdapter cardAdapter;

    /**
     * Field initialisers run after the superclass constructor and before initViews, so this
     * already holds the view's context when the layout is inflated.
     */
    private Context context = getContext();

    private ChooseAccountMergeItemListener itemListener;

    /**
     * Ignores positions past the end. Otherwise it removes the card by position and lowers the
     * indicator count by one to match.
     */
    public void removeItemAt(AccountMergeItem item, int pos)
    {
        if(pos >= cardAdapter.getItemCount()) return;
        cardAdapter.removeItemAt(pos);
        cardAdapter.notifyItemRemoved(pos);
        indicatorAdapter.decrementCount();
        indicatorAdapter.notifyDataSetChanged();
    }

    public int getMergeCount()
    {
        return cardAdapter.getItemCount();
    }

    public void setAccountMergeItemLsn(ChooseAccountMergeItemListener l)
    {
        itemListener = l;
    }

    public AccountMergeItem getItem(int pos)
    {
        return cardAdapter.getItemOrNull(pos);
    }

    public AccountMergeView(Context context)
    {
        this(context, null);
    }

    public AccountMergeView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public AccountMergeView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Null or empty lists are ignored and the previous content stays. A non-empty list selects the
     * first card and reports it, which gives the activity its initial selection.
     */
    public void setAccountMergeData(List<AccountMergeItem> items)
    {
        if(items != null && items.size() > 0)
        {
            cardAdapter.setItems(items);
            cardAdapter.notifyDataSetChanged();
            indicatorAdapter.setCount(items.size());
            indicatorAdapter.setSelectedPosition(0);
            indicatorAdapter.notifyDataSetChanged();

            itemListener.onItemChosen(items.get(0), 0);
        }
    }

    private void initViews()
    {
        // Inflates with this view as the parent, so the findViewById calls below find the children
        // inside it.
        inflate(context, R.layout.account_merge_view, this);
        // Creates the adapters that every later data, lookup and removal call uses without checks.
        initCardPager();

        initIndicator();
    }

    private void initIndicator()
    {
        RecyclerView indicatorRecycler = findViewById(R.id.rcv_account_merge_indicator);
        indicatorAdapter = new IndicatorAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        indicatorRecycler.setAdapter(indicatorAdapter);
        indicatorRecycler.setLayoutManager(manager);
    }

    private void initCardPager()
    {
        cardPager = findViewById(R.id.view_pager_rcv_card);
        cardAdapter = new AccountMergeCardAdapter(context);
        cardPager.initPager(context, cardAdapter);

        cardPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener()
        {
            @Override
            public void onPageChanged(int oldPosition, int newPosition)
            {
                Log.d(TAG, "oldPosition = " + oldPosition + ",newPosition = " + newPosition);
                AccountMergeItem item = cardAdapter.getItemAt(newPosition);
                // Keeps the activity's currentItem and currentPosition in step with the visible
                // card.
                itemListener.onItemChosen(item, newPosition);

                indicatorAdapter.setSelectedPosition(newPosition);
                indicatorAdapter.notifyDataSetChanged();
            }
        });

    }

    interface ChooseAccountMergeItemListener
    {
        void onItemChosen(AccountMergeItem item, int pos);
    }
}
