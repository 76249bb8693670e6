/*
 * Loads pages of incoming friend requests and sends acceptances through the IM relation service,
 * reporting results to the view. Paging state lives in lastIndex: the first load sends -1, and
 * each response replaces it with the index the server returned, so the next call sends the index
 * from the most recent page. Acceptance calls markAccepted only after the service emits a user,
 * and two server error codes become toasts instead of the base error handling.
 */
package com.valdevan.faceim.relation.applications;

import android.content.Context;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.PageItem;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.RequestUser;
import com.valdevan.faceim.service.im.user.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ApplicationPresenter implements IApplicationContract.IApplicationPresenter {

    /**
     * Paging cursor, cast to int and sent with a count of 10 on each request.
     */
    private long lastIndex = -1;
    private IApplicationContract.IApplicationView view;
    private Context mContext;
    private ILoadingView loadingView;
    public static final int OUT_OF_DATE_CODE = 11105;

    ApplicationPresenter(IApplicationContract.IApplicationView view, Context context, ILoadingView loadingView) {
        this.view = view;
        this.mContext = context;
        this.loadingView = loadingView;
    }

    @Override
    public void loadApplications() {
        ImService.getInstance().getRelationService()
                .fetchRequestPage((int) lastIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(mContext, loadingView) {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw-typed, so the item arrives as Object and is cast
                        // to the page response here.
                        onPageLoaded((HttpResponse<PageItem<RequestUser>>) o);
                    }

                    public void onPageLoaded(HttpResponse<PageItem<RequestUser>> data) {
                        super.onNext(data);
                        lastIndex = data.getData().getIndex();
                        view.showApplications(data.getData().getList());
                    }

                    @Override
                    protected void handleErrorCode(int httpCode, int errorCode) {
                        super.handleErrorCode(httpCode, errorCode);
                        // After the base handling runs, an error code of 408 still hands the view
                        // an empty list.
                        if (errorCode == 408) {
                            view.showApplications(new ArrayList<RequestUser>());
                        }
                    }
                });
    }

    @Override
    public void acceptApplication(RequestUser requestUser, int position) {
        // No schedulers are set on this chain, so the callbacks run on whichever thread
        // respondToRequest emits on.
        ImService.getInstance().getRelationService()
                .respondToRequest(requestUser, 1)
                .subscribe(new BaseSubscriber(mContext, loadingView) {
                    @Override
                    public void onNext(Object o) {
                        onAccepted((User) o);
                    }

                    public void onAccepted(User o) {
                        super.onNext(o);
                        view.markAccepted(requestUser, position);
                    }

                    @Override
                    public void onServerError(int httpCode, int errorCode) {
                        // These two codes show a toast and skip the base handler; every other code
                        // falls through to it.
                        if (errorCode == FRIEND_LIMIT_CODE) {
                            Toast.makeText(ContextService.getApplication(), R.string.friend_too_much, Toast.LENGTH_SHORT).show();
                        } else if (errorCode == OUT_OF_DATE_CODE) {
                            Toast.makeText(ContextService.getApplication(), R.string.out_of_date, Toast.LENGTH_SHORT).show();
                        } else {
                            super.onServerError(httpCode, errorCode);
                        }
                    }
                });
    }

    private static final int FRIEND_LIMIT_CODE = 11550;
}
