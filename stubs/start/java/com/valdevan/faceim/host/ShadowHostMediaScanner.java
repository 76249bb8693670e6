package com.valdevan.faceim.host;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side (Robolectric): the phone's media scanner, which Robolectric's MediaScannerConnection
 * only records. Each scanned file is read again into the photo library (HostMediaStore), its row or
 * a new one, with the type, size and dimensions the file has; the listener, when one is given,
 * hears that the scan completed, with the file's row.
 */
@Implements(MediaScannerConnection.class)
public class ShadowHostMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY)) {
            HostMediaStore library = (HostMediaStore) client.getLocalContentProvider();
            for (String path : paths) {
                Uri row = library.scan(path);
                if (callback != null) {
                    callback.onScanCompleted(path, row);
                }
            }
        }
    }
}
