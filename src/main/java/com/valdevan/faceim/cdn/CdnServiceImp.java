/*
 * Uploads a local file to the CDN in two steps and emits where it ended up. First it posts the
 * business type and local path to the backend for an upload key and token. It then uploads the
 * file synchronously with that key and token, and emits a CdnData built from the key and the
 * returned URL. Both steps run on an io thread, and the result is delivered on the main thread. A
 * failure in either step reaches the subscriber as onError carrying a bare RuntimeException.
 */
package com.valdevan.faceim.cdn;

import com.valdevan.faceim.cdn.bean.CdnFileInput;
import com.valdevan.faceim.cdn.bean.CdnFileOutput;
import com.valdevan.faceim.cdn.bean.ICdnServiceBean;
import com.valdevan.faceim.cdn.qiniu.QiniuCdn;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.cdn.ICdnService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CdnServiceImp implements ICdnService {
    private ICdnServiceBean cdnServiceBean;
    private final QiniuCdn qiniuCdn = new QiniuCdn();

    @Override
    public Observable<CdnData> fetchCdnData(String bizType, final String localFilePath) {
        // The Retrofit service is built on the first call and reused by every later call.
        if (cdnServiceBean == null) {
            cdnServiceBean = RetrofitManager.getInstance().createService(ICdnServiceBean.class);
        }
        // subscribeOn(io) with no observeOn before the two maps means both maps run on the io
        // thread, so the blocking upload in the second map stays off the main thread.
        return cdnServiceBean.requestUploadToken(RetrofitUtil
                .toJsonBody(new CdnFileInput(bizType, localFilePath)))
                .subscribeOn(Schedulers.io())
                .map(new Function<HttpResponse<CdnFileOutput>, CdnFileOutput>() {
                    @Override
                    public CdnFileOutput apply(HttpResponse<CdnFileOutput> response) throws Exception {
                        // An unsuccessful response becomes an error here, so the upload step never
                        // runs for it.
                        if (!response.isSuccess()) {
                            throw new RuntimeException();
                        }
                        return response.getData();
                    }
                }).map(new Function<CdnFileOutput, CdnData>() {
                    @Override
                    public CdnData apply(CdnFileOutput output) throws Exception {
                        // localFilePath is captured from the method arguments; a false return from
                        // the upload ends the chain with an error instead of emitting CdnData.
                        if (!qiniuCdn.uploadFile(localFilePath, output.fileKey, output.fileToken)) {
                            throw new RuntimeException();
                        }
                        return new CdnData(output.fileKey, output.url);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
