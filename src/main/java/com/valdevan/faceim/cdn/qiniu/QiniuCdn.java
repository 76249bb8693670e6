package com.valdevan.faceim.cdn.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class QiniuCdn {
    private UploadManager uploadManager;
    public QiniuCdn() {
        Configuration config = new Configuration.Builder()
                .mA(300)
                .build();
        uploadManager = new UploadManager(config);
    }

    /**
     * Blocking upload through syncPut, so it must not run on the main thread. Returns false when
     * the response is null or not OK.
     */
    public boolean uploadFile(String localFilePath, String cdnFileKey, String fileToken) {
        ResponseInfo response = uploadManager.syncPut(localFilePath, cdnFileKey, fileToken, null);
        return response != null && response.isOK();
    }
}
