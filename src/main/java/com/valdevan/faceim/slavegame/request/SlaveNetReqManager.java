/*
 * Implements the game's request facade: each call turns its arguments into a request object,
 * encodes it with RetrofitUtil.toJsonBody and sends it through the matching ISlaveRequestBean
 * endpoint. A single eagerly created instance holds the Retrofit service, which the private
 * constructor builds once. Every returned Observable passes through applySchedulers, so the call
 * runs on the io scheduler and results arrive on the Android main thread. Because Retrofit
 * Observables are cold, nothing is sent until a caller subscribes, and each new subscription sends
 * the request again.
 */
package com.valdevan.faceim.slavegame.request;

import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class SlaveNetReqManager implements ISlaveReqBeanWrap {

    private static final String TAG = "SlaveNetReqManager";

    /**
     * Created during class initialisation, so the service exists before any getInstance call
     * returns and no locking is needed.
     */
    private static SlaveNetReqManager instance = new SlaveNetReqManager();
    private ISlaveRequestBean requestBean;

    private SlaveNetReqManager() {
        // Built once and shared by every method; how the Retrofit client is configured is decided
        // by RetrofitManager.
        requestBean = RetrofitManager.getInstance().createService(ISlaveRequestBean.class);
    }

    public static SlaveNetReqManager getInstance() {
        return instance;
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>> getUserProfile(long uid) {
        // Always asks for the detail variant of the profile, never TYPE_BASE.
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlavePullUserInfoReq(SlaveNetReqBase.SlavePullUserInfoReq.TYPE_DETAIL, uid));
        return applySchedulers(requestBean.getUserProfile(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>> buySlave(long uid, String nickname) {
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlavePullBuySlave(uid, nickname));
        return applySchedulers(requestBean.buySlave(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveLists>> getSlaves(long uid) {
        // getSlaves, freeSlave, harvest and stealFrndHarvest share this uid-only body and differ
        // only in the endpoint they call.
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlaveBaseReq(uid));
        return applySchedulers(requestBean.getSlaves(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>> doWork(long uid, int workType) {
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlaveDoWork(uid, workType));
        return applySchedulers(requestBean.doWork(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.FreeSlave>> freeSlave(long uid) {
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlaveBaseReq(uid));
        return applySchedulers(requestBean.freeSlave(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveSellingPriceLists>> getSellingPrices(List<Long> uids) {
        // Goes to batch_get_shop_user, with the uid list wrapped in a request object rather than
        // sent as a bare array.
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlaveLists(uids));
        return applySchedulers(requestBean.batchGetShopUser(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveRunAway>> runAway() {
        // A plain Object has no fields, so the body carries nothing of its own; getGlobalConfig
        // and getNextIncomeInfo do the same.
        RequestBody body = RetrofitUtil.toJsonBody(new Object());
        return applySchedulers(requestBean.runAway(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>> buySlaveByFaceid(SlaveNetReqBase.BuySlaveByFaceidBean slaveRequestBean) {
        // The bean is encoded directly, with no wrapper object around it.
        RequestBody body = RetrofitUtil.toJsonBody(slaveRequestBean);
        return applySchedulers(requestBean.buySlaveByFaceid(body));
    }

    @Override
    public Observable<HttpResponse<Object>> setSlaveNickname(String nickname, long uid) {
        // Argument order flips here: the wrapper takes nickname first, while the request
        // constructor takes uid first.
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.UpdateSlaveNickName(uid, nickname));
        return applySchedulers(requestBean.setSlaveNickname(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveGlobal>> getGlobalConfig() {
        RequestBody body = RetrofitUtil.toJsonBody(new Object());
        return applySchedulers(requestBean.getGlobalConfig(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveHarvest>> harvest(long uid) {
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlaveBaseReq(uid));
        return applySchedulers(requestBean.harvest(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveHarvest>> stealFrndHarvest(long uid) {
        RequestBody body = RetrofitUtil.toJsonBody(new SlaveNetReqBase.SlaveBaseReq(uid));
        return applySchedulers(requestBean.stealFrndHarvest(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.SlaveRankValue>> getRankingData(SlaveNetReqBase.SlaveRank param) {
        // getRankingData and queryFrndHarvest both encode the caller's SlaveRank unchanged.
        RequestBody body = RetrofitUtil.toJsonBody(param);
        return applySchedulers(requestBean.getRankingData(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetReqBase.SlaveRankState>> queryFrndHarvest(SlaveNetReqBase.SlaveRank param) {
        RequestBody body = RetrofitUtil.toJsonBody(param);
        return applySchedulers(requestBean.queryFrndHarvest(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.FreeSlave>> unlockPosition(SlaveNetCallBackBase.PositionConfs param) {
        // The config entry is sent back as the request, so whatever fields PositionConfs holds go
        // with it.
        RequestBody body = RetrofitUtil.toJsonBody(param);
        return applySchedulers(requestBean.unlockPosition(body));
    }

    @Override
    public Observable<HttpResponse<SlaveNetCallBackBase.IncomeInfoCallBack>> getNextIncomeInfo() {
        RequestBody body = RetrofitUtil.toJsonBody(new Object());
        return applySchedulers(requestBean.getNextIncomeInfo(body));
    }

    /**
     * subscribeOn moves the request onto the io scheduler. unsubscribeOn makes disposal, which
     * cancels an in-flight call, happen there too instead of on the disposing thread. observeOn
     * comes last, so only the downstream onNext, onError and onComplete run on the main thread,
     * where callers can touch views.
     */
    private <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
