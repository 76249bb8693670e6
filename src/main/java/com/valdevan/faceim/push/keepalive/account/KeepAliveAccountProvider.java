/*
 * A content provider that stores nothing: each operation only logs its own name. Query and insert
 * return null, getType returns an empty string, and delete and update report zero rows. It backs
 * the sync authority that SyncAccountService's adapter uses, and that adapter posts change
 * notifications on CONTENT_URI.
 */
package com.valdevan.faceim.push.keepalive.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

public class KeepAliveAccountProvider extends ContentProvider {
    /**
     * Must match PROVIDER_AUTHORITY in SyncAccountUtils, or sync registrations and requests will
     * point at a different authority.
     */
    public static final String AUTHORITY = "com.lemon.faceu.keep.alive.account.provider";
    public static final String CONTENT_URI_BASE = "content://"+ AUTHORITY;
    public static final String DATA_PATH = "data";
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "/" + DATA_PATH) ;
    public static final String TAG = KeepAliveAccountProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        // Returning true reports a successful start, since there is no storage to open.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Log.d(TAG, "query");
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        Log.d(TAG, "getType");
        return new String();
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Log.d(TAG, "insert");
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        Log.d(TAG, "delete");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        Log.d(TAG, "update");
        return 0;
    }
}
