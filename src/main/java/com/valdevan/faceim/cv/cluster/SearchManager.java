/*
 * Sends head feature vectors to a find-user-by-feature HTTP service through Retrofit and turns the
 * reply into one SearchUserInfo per feature, each holding the matched users. Request building runs
 * on the thread pool, the call on the RxJava io scheduler, and the callback on the main thread.
 * Network and server errors both end in onError with no detail.
 */
package com.valdevan.faceim.cv.cluster;

import android.annotation.SuppressLint;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.cv.cluster.bean.FindUserByFeatureInput;
import com.valdevan.faceim.cv.cluster.bean.FindUserByFeatureOutput;
import com.valdevan.faceim.cv.cluster.bean.IFindUserByFeature;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.SearchUserInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchManager {
    /**
     * Request types passed as the first argument of search; ScanHandler uses SEARCH_TYPE.
     */
    public static final String SYNC_TYPE = "sync";
    public static final String SEARCH_TYPE = "search";

    public static final int CODE_INVALID_NETWORK = 408;

    public interface ISearchCallback {
        void onSuccess(List<SearchUserInfo> users);
        void onError();
    }

    /**
     * The Disposable from subscribe is not kept, which the lint suppression covers, so a request
     * cannot be disposed from here.
     */
    @SuppressLint("CheckResult")
    public void search(String type, List<float[]> features, ISearchCallback callback) {
        ThreadPoolService.getInstance().execute(() -> {
            List<SearchUserInfo> infos = new ArrayList<>();

            IFindUserByFeature iFindUserByFeature = RetrofitManager.getInstance().createService(IFindUserByFeature.class);
            List<FindUserByFeatureInput.IndexFaceId> faceIds = new ArrayList<>();
            for (int i = 0; i < features.size(); i++) {
                float[] feature = features.get(i);
                String str = Feature.toFeatureString(feature);
                // The index i tags each feature in the request.
                FindUserByFeatureInput.IndexFaceId indexFaceId = new FindUserByFeatureInput.IndexFaceId(i, str);
                faceIds.add(indexFaceId);

                // one result entry per feature.
                SearchUserInfo info = new SearchUserInfo(new ArrayList<>(), feature);
                infos.add(info);
            }

            FindUserByFeatureInput input = new FindUserByFeatureInput(type, faceIds,
                    0.0f, 0.0f, "M");
            // Results arrive on the main thread because of observeOn.
            iFindUserByFeature.findUserByFeature(RetrofitUtil.toJsonBody(input))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<HttpResponse<FindUserByFeatureOutput>>() {
                        @Override
                        public void onNext(HttpResponse<FindUserByFeatureOutput> response) {
                            super.onNext(response);
                            // Reply lists are matched to features by position, so the reply must
                            // hold at most one list per feature in request order; features without
                            // a list keep an empty users list.
                            List<FindUserByFeatureOutput.UserDistList> lists = response.getData().userDistList;
                            for (int i = 0; i < lists.size(); i++) {
                                FindUserByFeatureOutput.UserDistList list = lists.get(i);
                                SearchUserInfo info = infos.get(i);
                                for (FindUserByFeatureOutput.UserDist dist : list.userdist) {
                                    FindUserByFeatureOutput.UserInfo userInfo = dist.user;

                                    // generate im user.
                                    User user = new User();
                                    user.setUid(userInfo.uid);
                                    user.setAvtUrlCheck(userInfo.avt_url);
                                    user.setGenderCheck(userInfo.gender);
                                    user.setNickNameCheck(userInfo.nickname);
                                    info.users.add(user);
                                }
                            }
                            callback.onSuccess(infos);
                        }

                        @Override
                        protected void onNetworkError() {
                            // Both error paths call the base handler first, then onError.
                            super.onNetworkError();
                            callback.onError();
                        }

                        @Override
                        public void onServerError(int code, int errorCode) {
                            super.onServerError(code, errorCode);
                            callback.onError();
                        }
                    });
        });
    }
}
