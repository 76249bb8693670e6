/*
 * Hosts a sync adapter as a bound service. The system binds to the service, gets the adapter's
 * binder and calls onPerformSync, which wakes the keep-alive logic and posts a change notification
 * on the provider URI. All service instances share one adapter through a static field guarded by a
 * lock.
 */
package com.valdevan.faceim.push.keepalive.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.valdevan.faceim.push.keepalive.KeepAliveManager;

public class SyncAccountService extends Service {
    public static final String TAG = SyncAccountService.class.getSimpleName();

    /**
     * Static so every service instance returns the same adapter binder, and created lazily in
     * onCreate.
     */
    private static AccountSyncAdapter syncAdapter = null;

    private static final Object syncAdapterLock = new Object();
    @Override
    public void onCreate() {
        // Holding the lock makes the null check and the construction one step, so two concurrent
        // onCreate calls cannot build two adapters.
        synchronized (syncAdapterLock) {
            Log.d(TAG, "onCreate");
            if (syncAdapter == null) {
                syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "init onBind");
        // Relies on onCreate having set syncAdapter, which the service lifecycle runs before
        // onBind.
        return syncAdapter.getSyncAdapterBinder();
    }

    public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

        public AccountSyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
            Log.d(TAG, "init AccountSyncAdapter");
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
            Log.d(TAG, "AccountSyncAdapter onPerformSync");
            // Passes the outer service as the context, reached through the inner class's enclosing
            // reference.
            KeepAliveManager.wakeUp(SyncAccountService.this, "account_service");
            // With syncToNetwork false, this notification does not itself request another sync.
            getContext().getContentResolver().notifyChange(KeepAliveAccountProvider.CONTENT_URI, null, false);
        }
    }
}
