/*
 * Lists accounts the signed-in user may also own, and lets the user confirm or reject each one.
 * onCreate wires the buttons and starts the presenter, which later calls showAccountMergeItems or
 * showEmptyState. AccountMergeView reports the visible card through onItemChosen, which keeps
 * currentItem and currentPosition in step. "Is me" opens the send-message screen, and
 * onActivityResult handles its RESULT_MERGED reply. Both "not me" and a merged reply go through
 * removeCurrentItem, which records the slave uid so later loads filter it out.
 */
package com.valdevan.faceim.loginmodel.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.account.bean.AccountMergeItem;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage Account Merge items
 */
@Route(path = "/login/account/merge")
public class AccountMergeActivity extends BaseActivity implements AccountMergeContract.View, AccountMergeView.ChooseAccountMergeItemListener
{
    /**
     * Request code used to open the send-message screen; onActivityResult does not check it and
     * looks only at the result code.
     */
    public static final int REQUEST_SEND_MESSAGE = 100;

    /**
     * Result code the send-message screen sets whenever it returns data: after a sent request,
     * after its own successful onActivityResult, and from its jump button.
     */
    public static final int RESULT_MERGED = 200;

    /**
     * Extra carrying the merged slave uid; a value of 0 is treated as no uid.
     */
    public static final String MERGE_RESULT_KEY = "MergeResult";

    /**
     * Extra that, when true, makes this screen finish too instead of removing a card.
     */
    public static final String ARGUMENT_FINISH_KEY = "arguments_finish";

    /**
     * Data handler
     */
    private AccountMergePresenter presenter;

    /**
     * Account merge view
     */
    private AccountMergeView mergeView;

    /**
     * "Jump" button
     */
    private Button jumpButton;

    /**
     * Toolbar "Back" button
     */
    private Button backButton;

    /**
     * Is current user from pager jump
     */
    private boolean isPagerJump;

    /**
     * Chosen account merge item
     */
    private AccountMergeItem currentItem;

    /**
     * Index of chosen account merge item
     */
    private int currentPosition;

    /**
     * Shown only by showEmptyState, and hidden again when showAccountMergeItems gets a non-empty
     * list.
     */
    private View emptyView;

    /**
     * Merge button group
     */
    private View mergeButtonsView;

    /**
     * Title
     */
    private View titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Defaults to false, so without the extra the screen acts as a normal page with a back
        // button and an empty layout. When true, the jump button shows, the back button is hidden,
        // and emptying the list closes the screen.
        isPagerJump = getIntent().getBooleanExtra("merge_pager_jump", false);

        jumpButton = AccountMergeActivity.this.findViewById(R.id.account_merge_jump);
        backButton = AccountMergeActivity.this.findViewById(R.id.slave_snap_tool_bar_back);
        // Must run after isPagerJump is read, because that flag decides which button is shown.
        initJumpAndBackButtons();

        titleView = AccountMergeActivity.this.findViewById(R.id.tv_title);
        emptyView = AccountMergeActivity.this.findViewById(R.id.account_merge_empty);
        mergeButtonsView = AccountMergeActivity.this.findViewById(R.id.account_merge_button);

        mergeView = AccountMergeActivity.this.findViewById(R.id.account_merge_group);
        Button notIsMeButton = AccountMergeActivity.this.findViewById(R.id.btn_account_merge_not_is_me);

        notIsMeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rejecting the visible card removes it from the pager and remembers its slave
                // uid.
                removeCurrentItem();
            }
        });

        Button btnAccountMergeIsMe = AccountMergeActivity.this.findViewById(R.id.btn_account_merge_is_me);
        btnAccountMergeIsMe.setOnClickListener(v -> {
            // Passes the visible card's host and slave identity plus the jump flag. currentItem is
            // set by onItemChosen when data first arrives and on every page change, so this button
            // depends on that having happened.
            ARouter.getInstance()
                    .build("/login/account/merge/send_message")
                    .withLong("merge_send_message_uid", currentItem.hostUid)
                    .withString("merge_send_message_avatar", currentItem.hostUrl)
                    .withString("merge_send_message_name", currentItem.hostName)
                    .withLong("merge_send_message_slave_uid", currentItem.slaveUid)
                    .withBoolean("merge_pager_jump", isPagerJump)
                    .navigation(AccountMergeActivity.this, REQUEST_SEND_MESSAGE);

        });
        // The listener must be set before the presenter delivers data, because setAccountMergeData
        // calls it at once for the first card.
        mergeView.setAccountMergeItemLsn(AccountMergeActivity.this);
        presenter = new AccountMergePresenter(AccountMergeActivity.this);
        // The load is asynchronous; results arrive later through showAccountMergeItems or
        // showEmptyState.
        presenter.loadSlaveAccounts();
    }

    private void removeCurrentItem()
    {
        // Re-reads the item from the adapter so that currentItem matches whatever now sits at
        // currentPosition; the result is null if the position is past the end.
        currentItem = mergeView.getItem(currentPosition);

        // Persists the uid before removal, and does nothing when currentItem is null.
        saveRemovedSlave();
        if (currentItem != null)
        {
            mergeView.removeItemAt(currentItem, currentPosition);
        }
        // Example: with one card left, removing it brings the count to 0, so the pager flow
        // finishes and the normal flow shows the empty layout.
        if (mergeView.getMergeCount() == 0)
        {
            if (isPagerJump)
            {
                finish();
            }
            else
            {
                showEmptyState();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Face", "requestCode = " + requestCode);

        // Only RESULT_MERGED replies carry data. A plain back press on the send screen finishes
        // without setting a result, so data is never read in that case.
        if (resultCode == RESULT_MERGED)
        {
            boolean finish = data.getBooleanExtra(ARGUMENT_FINISH_KEY, false);
            if (finish)
            {
                AccountMergeActivity.this.finish();
            }
            else
            {
                long slave = data.getLongExtra(MERGE_RESULT_KEY, 0);
                if (slave != 0)
                {
                    currentItem = mergeView.getItem(currentPosition);

                    // Removes the card only if the card at currentPosition still belongs to the
                    // slave named in the reply, so a pager that has moved does not drop a
                    // different card.
                    if (currentItem.slaveUid == slave)
                    {
                        removeCurrentItem();
                    }
                }
            }
        }
    }

    /**
     * Called from onCreate and again from showEmptyState. Both buttons finish this screen, and the
     * jump button is visible only in the pager flow.
     */
    private void initJumpAndBackButtons()
    {
        if (isPagerJump)
        {
            jumpButton.setClickable(true);
            jumpButton.requestFocus();
            backButton.setVisibility(View.INVISIBLE);

            jumpButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AccountMergeActivity.this.finish();
                }
            });
        }
        else
        {
            jumpButton.setVisibility(View.GONE);
        }

        backButton.setClickable(true);
        backButton.requestFocus();

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AccountMergeActivity.this.finish();
            }
        });
    }

    /**
     * Appends the slave uid to the "remove_account_merge" list in shared preferences, which
     * loadOwnersForItems reads to skip these slaves on later loads. The uid is appended without
     * checking for an existing entry.
     */
    private void saveRemovedSlave()
    {
        if(currentItem == null) return;
        List<Long>removeList = SharedPreferencesService.getInstance().getList("remove_account_merge", Long.class);
        if(removeList == null)removeList = new ArrayList<>();
        removeList.add(currentItem.slaveUid);
        SharedPreferencesService.getInstance().putList("remove_account_merge", removeList);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the presenter's view so that network callbacks arriving late return without
        // touching this screen.
        presenter.onDestroy();
    }

    @Override
    protected void initViews()
    {
        // Sets the layout that holds every view looked up in onCreate.
        setContentView(R.layout.activity_account_merge);
    }

    @Override
    public void showAccountMergeItems(List<AccountMergeItem> items)
    {
        // An empty list takes the same path as a failed load.
        if (items.size() == 0)
        {
            showEmptyState();
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            mergeButtonsView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            mergeView.setAccountMergeData(items);
        }
    }

    @Override
    public void showEmptyState()
    {
        mergeButtonsView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // Re-applies the jump and back button setup for the empty layout.
        initJumpAndBackButtons();
    }

    /**
     * The only place the selection is stored; AccountMergeView fires it for the first card and on
     * every page change.
     */
    @Override
    public void onItemChosen(AccountMergeItem item, int pos)
    {
        currentItem = item;
        currentPosition = pos;
    }

    @Override
    public boolean isStatusBarTranslucent()
    {
        return false;
    }

    @Override
    protected boolean isLoginExempt()
    {
        return true;
    }
}
