/*
 * Wraps the upload library's UploadManager, which the constructor configures once with a 300
 * response timeout. When UrlConstants.cdnUploadUrl is set, uploads go through a fixed zone at that
 * URL's host over plain HTTP. uploadFile blocks the calling thread until the upload ends.
 */
package com.valdevan.faceim.cdn.qiniu;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.valdevan.faceim.service.constant.UrlConstants;

public class QiniuCdn {
    private UploadManager uploadManager;
    public QiniuCdn() {
        Configuration.Builder builder = new Configuration.Builder()
                .responseTimeout(300);
        // Under the local setting the upload goes to the CDN stand-in on this machine.
        if (UrlConstants.cdnUploadUrl != null) {
            // getEncodedAuthority keeps only host and port, so scheme and path are dropped before
            // the value becomes the zone's host entry.
            builder.zone(new FixedZone(new String[]{Uri.parse(UrlConstants.cdnUploadUrl).getEncodedAuthority()}))
                    .useHttps(false);
        }
        Configuration config = builder.build();
        uploadManager = new UploadManager(config);
    }

    public boolean uploadFile(String localFilePath, String cdnFileKey, String fileToken) {
        // No upload options are passed; both a null response and a non-OK status map to false.
        ResponseInfo response = uploadManager.syncPut(localFilePath, cdnFileKey, fileToken, null);
        return response != null && response.isOK();
    }
}
