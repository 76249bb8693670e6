/*
 * Pairs the presenter calls that load and filter merge candidates with the two view callbacks: one
 * shows a list, the other an empty state.
 */
package com.valdevan.faceim.loginmodel.account;

import com.valdevan.faceim.loginmodel.account.bean.AccountMergeItem;

import java.util.List;

/**
 * Contract for Account Merge module
 */
public class AccountMergeContract
{
    public interface Presenter
    {
        void onStart();
        void onDestroy();
        void release();
        void loadSlaveAccounts();
        void loadOwnersForItems(List<AccountMergeItem> items);
    }

    public interface View
    {
        void showAccountMergeItems(List<AccountMergeItem> items);
        void showEmptyState();
    }
}
