/*
 * Looks up a user by the typed ID and tells the view which outcome happened. search posts a JSON
 * body to the profile endpoint on the IO scheduler and handles the reply on the main thread. A
 * successful reply opens that user through showUser, and error codes map to not-found, network or
 * generic failure.
 */
package com.valdevan.faceim.relation.search;

import android.content.Context;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.relation.IHttpService;
import com.valdevan.faceim.relation.search.entity.SearchResult;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class SearchPresenter implements SearchConstract.IPresenter {
    private static final int USER_NOT_FOUND_CODE = 1009;
    private SearchConstract.IView view;
    private ILoadingView loadingView;
    private Context mContext;
    private IHttpService httpService;

    SearchPresenter(Context context, SearchConstract.IView view, ILoadingView loadingView) {
        this.view = view;
        this.loadingView = loadingView;
        this.mContext = context;
        // One Retrofit service is created per presenter and reused for every search.
        httpService = RetrofitManager.getInstance().createService(IHttpService.class);
    }

    @Override
    public void search(String userId) {
        // The body carries type fixed at 1 and the ID string unchanged; the presenter does not
        // validate the ID.
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", 1);
        params.put("user_id", userId);
        RequestBody requestBody = RetrofitUtil.toJsonBody(params);
        httpService.fetchUserProfile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(mContext, loadingView) {
                    @Override
                    public void onNext(Object o) {
                        onSearchResponse((HttpResponse<SearchResult>) o);
                    }

                    public void onSearchResponse(HttpResponse<SearchResult> searchResultHttpResponse) {
                        super.onNext(searchResultHttpResponse);
                        // A reply that is not marked successful produces no view call from this
                        // method.
                        if (searchResultHttpResponse.isSuccess()) {
                            view.showUser(searchResultHttpResponse.getData().getUid());
                        }
                    }

                    @Override
                    protected void handleErrorCode(int httpCode, int errorCode) {
                        // The base handler is not called, so each call here ends in exactly one
                        // view callback; for example, 1009 shows the not-found tip and any
                        // unlisted code shows the failure toast.
                        if (408 == errorCode) {
                            view.showNetworkError();
                        } else if (errorCode == USER_NOT_FOUND_CODE) {
                            view.showUserNotFound();
                        } else {
                            view.showSearchFailed();
                        }
                    }
                });
    }


}
