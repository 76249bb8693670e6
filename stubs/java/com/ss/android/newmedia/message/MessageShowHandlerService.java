// Stand-in for the ByteDance push SDK's MessageShowHandlerService (vendor SDK class not served):
// only its image download callback, under the SDK's obfuscated names that the app calls.
package com.ss.android.newmedia.message;

import android.graphics.Bitmap;

public class MessageShowHandlerService {

    public interface ImageDownloadCallback {
        /** The image was downloaded. */
        void U(Bitmap bitmap);

        /** The image could not be downloaded. */
        void ahW();
    }
}
