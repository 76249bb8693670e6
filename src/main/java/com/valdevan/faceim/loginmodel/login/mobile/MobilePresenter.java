/*
 * Sends phone-verify requests and routes the outcome back to a MobileContract.IView. Each call
 * builds a JSON body of phone, a fixed country_code and verify_source. It runs the request on the
 * IO scheduler and delivers it on the main thread through a BaseSubscriber bound to the loading
 * view. A successful response passes is_new_user and the caller's fromConfirm to onPhoneChecked. A
 * failed response, or an error with an unlisted business code, calls onVerifyFailed, while three
 * business codes only show a toast.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

import android.content.Context;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * presenter that requests phone verification
 */

public class MobilePresenter implements MobileContract.IPresenter {

    private Context mContext;
    private ILoadingView loadingView;
    private MobileContract.IView view;

    private IMobileService mobileService;

    MobilePresenter(ILoadingView loadingView, MobileContract.IView view, Context context) {
        // The service proxy is created once per presenter and reused for every send.
        mobileService = RetrofitManager.getInstance().createService(IMobileService.class);
        this.loadingView = loadingView;
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void sendVerifyCode(final String phoneNumber, int verifySource, final boolean fromConfirm) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("phone", phoneNumber);
        map.put("country_code", "86");
        map.put("verify_source", verifySource);
        mobileService.verifyPhone(RetrofitUtil.toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(mContext, loadingView) {
                    private static final int ERROR_DAY_LIMIT = 10404;
                    private static final int ERROR_DEVICE_LIMIT = 10405;
                    private static final int ERROR_TIME_LIMIT = 10407;

                    @Override
                    public void onSuccess(Object responseData) {
                        // The base class delivers an untyped Object, which is cast to the type
                        // declared by IMobileService.verifyPhone.
                        handleResponse((HttpResponse<Map<String, Boolean>>) responseData);
                    }

                    public void handleResponse(HttpResponse<Map<String, Boolean>> response) {
                        // The base handler runs before the result is dispatched to the view.
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            // The Boolean is unboxed, so a successful response must contain
                            // is_new_user.
                            view.onPhoneChecked(phoneNumber, response.getData().get("is_new_user"), fromConfirm);
                        } else {
                            view.onVerifyFailed();
                        }
                    }

                    @Override
                    public void onError(int code, int businessCode) {
                        // The base error handling runs first. Then the three limit codes show
                        // their own message and skip onVerifyFailed, and every other code reports
                        // the failure to the view.
                        super.onError(code, businessCode);
                        if (businessCode == ERROR_DAY_LIMIT) {
                            Toast.makeText(ContextService.getApplication(), R.string.code_day_limit, Toast.LENGTH_SHORT).show();
                        } else if (businessCode == ERROR_DEVICE_LIMIT) {
                            Toast.makeText(ContextService.getApplication(), R.string.code_device_limit, Toast.LENGTH_SHORT).show();
                        } else if (businessCode == ERROR_TIME_LIMIT) {
                            Toast.makeText(ContextService.getApplication(), R.string.code_time_limit, Toast.LENGTH_SHORT).show();
                        } else {
                            view.onVerifyFailed();
                        }
                    }
                });
    }
}
