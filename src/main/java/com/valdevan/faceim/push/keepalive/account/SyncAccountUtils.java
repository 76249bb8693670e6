/*
 * Adds an account of ACCOUNT_TYPE, marks it syncable against the provider authority with automatic
 * and periodic sync, and then requests one immediate sync. The later syncs run in
 * SyncAccountService's adapter.
 */
package com.valdevan.faceim.push.keepalive.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class SyncAccountUtils {
    public static final String ACCOUNT_TYPE = "com.lemon.faceu.keep.alive.account";
    private static final String PROVIDER_AUTHORITY = "com.lemon.faceu.keep.alive.account.provider";
    public static void addAccount(Context context) {
        boolean newAccountAdded = false;
        Account account = GenericAccountService.getAccount(context, ACCOUNT_TYPE);
        AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists, so the sync setup
        // and the first trigger run only when the account is newly added.
        if (null != manager && manager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, PROVIDER_AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, PROVIDER_AUTHORITY, true);
            // The period is in seconds: 21600 s is 6 hours.
            ContentResolver.addPeriodicSync(account, PROVIDER_AUTHORITY,new Bundle(), 21600);
            newAccountAdded = true;
        }
        if (newAccountAdded) {
            Log.d("SyncAccount","add count success do triggerRefresh");
            triggerSync(context);
        }
    }
    public static void triggerSync(Context context) {
        Bundle bundle = new Bundle();
        // The manual and expedited flags ask the sync manager to run this sync right away,
        // ignoring backoff and the automatic-sync setting.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(GenericAccountService.getAccount(context, ACCOUNT_TYPE), PROVIDER_AUTHORITY, bundle);
    }
}
