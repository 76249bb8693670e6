/*
 * Raw Retrofit endpoint table for the game server: each method is a POST under game/v1 that takes
 * an already encoded RequestBody and yields an Observable of HttpResponse around the decoded
 * payload. Callers normally go through SlaveNetReqManager, which builds every body from the
 * request objects in SlaveNetReqBase and adds the threading, so the JSON each endpoint receives is
 * fixed there rather than here.
 */
package com.valdevan.faceim.slavegame.request;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ISlaveRequestBean {

    @POST("game/v1/slaves")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveLists>> getSlaves(@Body RequestBody body);

    @POST("game/v1/do_work")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>> doWork(@Body RequestBody body);

    @POST("game/v1/free_slave")
    Observable<HttpResponse<SlaveNetCallBackBase.FreeSlave>> freeSlave(@Body RequestBody body);

    /**
     * Backs ISlaveReqBeanWrap.getSellingPrices, so the path name differs from the wrapper's method
     * name.
     */
    @POST("game/v1/batch_get_shop_user")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveSellingPriceLists>> batchGetShopUser(@Body RequestBody body);

    @POST("game/v1/run_away")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveRunAway>> runAway(@Body RequestBody body);

    @POST("game/v1/buy_slave_by_faceid")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>> buySlaveByFaceid(@Body RequestBody body);

    @POST("game/v1/set_slave_nickname")
    Observable<HttpResponse<Object>> setSlaveNickname(@Body RequestBody body);

    /**
     * Still takes a body even though the wrapper passes no parameters; run_away and
     * next_income_info work the same way.
     */
    @POST("game/v1/global_config")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveGlobal>> getGlobalConfig(@Body RequestBody body);

    @POST("game/v1/harvest")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveHarvest>> harvest(@Body RequestBody body);

    @POST("game/v1/steal_frnd_harvest")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveHarvest>> stealFrndHarvest(@Body RequestBody body);

    @POST("game/v1/ranking_data")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveRankValue>> getRankingData(@Body RequestBody body);

    /**
     * Its payload type lives in SlaveNetReqBase, so a change to that class must be matched in both
     * interfaces.
     */
    @POST("game/v1/query_frnd_harvest")
    Observable<HttpResponse<SlaveNetReqBase.SlaveRankState>> queryFrndHarvest(@Body RequestBody body);
    
    @POST("game/v1/unlock_position")
    Observable<HttpResponse<SlaveNetCallBackBase.FreeSlave>> unlockPosition(@Body RequestBody body);

    @POST("game/v1/next_income_info")
    Observable<HttpResponse<SlaveNetCallBackBase.IncomeInfoCallBack>> getNextIncomeInfo(@Body RequestBody body);

    @POST("game/v1/user_profile")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>> getUserProfile(@Body RequestBody body);

    @POST("game/v1/buy_slave")
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>> buySlave(@Body RequestBody body);
}
