/*
 * Eager singleton that builds the IPushReqBean Retrofit service once when the class loads.
 * uploadPush wraps the push id in a PushUpload, turns it into a JSON body with
 * RetrofitUtil.toJsonBody and posts it to the device report endpoint.
 */
package com.valdevan.faceim.push.push.request;

import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PushNetReqManager implements IPushReqBeanWrap{

    private static PushNetReqManager instance = new PushNetReqManager();

    private IPushReqBean reqBean;
    private PushNetReqManager() {
        reqBean = RetrofitManager.getInstance().createService(IPushReqBean.class);
    }

    public static PushNetReqManager getInstance() {
        return instance;
    }

    @Override
    public Observable<HttpResponse<Object>> uploadPush(int push_id) {
        Observable<HttpResponse<Object>> observable = reqBean.reportDevice(RetrofitUtil.toJsonBody(new PushReqCallBack.PushUpload(push_id)));
        return applySchedulers(observable);
    }



    /**
     * Runs subscription and disposal on the IO scheduler and delivers results on the Android main
     * thread, so subscribers may update UI directly.
     */
    private <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
