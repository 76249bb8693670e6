/*
 * Typed facade for the game's server calls: callers pass plain uids, names or request objects and
 * get back Observables of wrapped responses, while encoding the body is left to the
 * implementation. SlaveNetReqManager implements it on top of the raw ISlaveRequestBean endpoints.
 */
package com.valdevan.faceim.slavegame.request;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

public interface ISlaveReqBeanWrap {
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>> getUserProfile(long uid);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>> buySlave(long uid, String nickname);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveLists>> getSlaves(long uid);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqSlaveInfo>> doWork(long uid, int workType);
    
    Observable<HttpResponse<SlaveNetCallBackBase.FreeSlave>> freeSlave(long uid);
    
    /**
     * Takes several uids at once and returns their selling prices in one batched request.
     */
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveSellingPriceLists>> getSellingPrices(List<Long> uids);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveRunAway>> runAway();
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveNetReqUserInfo>> buySlaveByFaceid(SlaveNetReqBase.BuySlaveByFaceidBean slaveRequestBean);
    
    /**
     * Parameter order is nickname then uid, the reverse of the request object it is turned into.
     */
    Observable<HttpResponse<Object>> setSlaveNickname(String nickname, long uid);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveGlobal>> getGlobalConfig();
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveHarvest>> harvest(long uid);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveHarvest>> stealFrndHarvest(long uid);
    
    Observable<HttpResponse<SlaveNetCallBackBase.SlaveRankValue>> getRankingData(SlaveNetReqBase.SlaveRank param);

    /**
     * Unlike its neighbours, this answers with SlaveNetReqBase.SlaveRankState, a list of status
     * integers.
     */
    Observable<HttpResponse<SlaveNetReqBase.SlaveRankState>> queryFrndHarvest(SlaveNetReqBase.SlaveRank param);

    /**
     * Takes a position entry (index and price) and answers with the caller's changed figures in a
     * FreeSlave result.
     */
    Observable<HttpResponse<SlaveNetCallBackBase.FreeSlave>> unlockPosition(SlaveNetCallBackBase.PositionConfs param);
    
    Observable<HttpResponse<SlaveNetCallBackBase.IncomeInfoCallBack>> getNextIncomeInfo();
}
