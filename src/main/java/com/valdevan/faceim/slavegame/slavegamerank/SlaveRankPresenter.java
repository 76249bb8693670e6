/*
 * Builds friend rank lists for the current user. requestRanks gathers the friends plus the current
 * user, creates one entry per uid in rankDataMap and sends the uid list with a rank type. The
 * callback writes returned values onto entries in uid order, sorts them high to low, numbers them
 * and hands them to the view along with the user's own entry. The uids, rankDataMap and
 * currentUser fields are rewritten by each request. loadPropertyRanks relies on currentUser having
 * been set by an earlier loadPriceRanks.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SlaveRankPresenter implements SlaveRankContract.Presenter {
    private static final String TAG = "SlaveRankPresenter";
    private SlaveRankContract.View view;
    private HashMap<Long, SlaveGameRankData> rankDataMap = new HashMap<>();
    private List<Long> uids;
    private SlaveGameRankData propertySelfData;
    private SlaveGameRankData priceSelfData;
    private User currentUser;
    private static final String PROPERTY_TYPE = "property";
    private static final String PRICE_TYPE = "price";

    public SlaveRankPresenter(SlaveRankContract.View view) {
        this.view = view;
        // Registers itself on the view, so creating the presenter is enough to wire the pair.
        view.setPresenter(this);
    }

    @Override
    public void loadPriceRanks() {

        currentUser = LoginApiService.getInstance().getCurrentUser();
        // With no logged-in user nothing is requested and the view is not told.
        if (currentUser == null)
            return;

        requestRanks(PRICE_TYPE, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPriceResponse((HttpResponse) o);
            }

            public void onPriceResponse(HttpResponse<SlaveNetCallBackBase.SlaveRankValue> response) {
                super.onNext(response);
                Log.d(TAG, "price values = " + response.getData().values.size());
                List<SlaveGameRankData> ranks = buildRankList(response, PRICE_TYPE);
                // Numbering happens after sorting; for example, values 50, 80 and 20 get ranks 2,
                // 1 and 3.
                assignRankIndexes(ranks);
                // priceSelfData is one of the map entries in the sorted list, so its position plus
                // one gives its 1-based rank.
                priceSelfData.rankIndex = ranks.indexOf(priceSelfData) + 1;
                if(SlaveGameContext.getInstance().isCurrentUser(priceSelfData.uid)) {
                    // The price rank is saved in the game context only when the entry belongs to
                    // the logged-in user.
                    SlaveGameContext.getInstance().setPriceRankNumber(priceSelfData.rankIndex);
                }
                view.showPriceRanks(ranks, priceSelfData);
            }

            @Override
            public void onServerError(int type, int code) {
                super.onServerError(type, code);
                view.showLoadError();
            }
        });
    }

    /**
     * Position i becomes rank i + 1.
     */
    private void assignRankIndexes(List<SlaveGameRankData> ranks) {
        for (int i = 0; i < ranks.size(); i++) {
            ranks.get(i).rankIndex = i + 1;
        }
    }

    @Override
    public void loadPropertyRanks() {
        requestRanks(PROPERTY_TYPE, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPropertyResponse((HttpResponse) o);
            }

            public void onPropertyResponse(HttpResponse<SlaveNetCallBackBase.SlaveRankValue> response) {
                super.onNext(response);
                Log.d(TAG, "property values = " + response.getData().values.size());
                List<SlaveGameRankData> ranks = buildRankList(response, PROPERTY_TYPE);
                assignRankIndexes(ranks);
                // Same as the price path, except this rank is not saved in the game context.
                propertySelfData.rankIndex = ranks.indexOf(propertySelfData) + 1;
                view.showPropertyRanks(ranks, propertySelfData);
            }

            @Override
            public void onServerError(int type, int code) {
                super.onServerError(type, code);
                view.showLoadError();
            }
        });
    }

    @Override
    public void queryHarvestState(List<SlaveGameRankData> rankList) {
        SlaveNetReqBase.SlaveRank request = new SlaveNetReqBase.SlaveRank();
        // uids are sent in rankList order, and the returned statuses are read back by the same
        // index.
        request.uids = extractUids(rankList);
        SlaveNetReqManager.getInstance()
                .queryFrndHarvest(request)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onHarvestResponse((HttpResponse) o);
                    }

                    public void onHarvestResponse(HttpResponse<SlaveNetReqBase.SlaveRankState> response) {
                        super.onNext(response);
                        Log.d(TAG, "querySlaveHarvestState call back = " + response.getData().toString());
                        List<Integer> data = response.getData().status;
                        // Status i goes to rankList entry i, so the response must keep the request
                        // order and have no more statuses than rankList has entries.
                        for (int i = 0; i < data.size(); i++) {
                            int val = data.get(i);
                            // Any status other than 0 or 2 marks the entry as earnable.
                            boolean isEarnable = (val != 0 && val != 2);
                            rankList.get(i).isEarningAble = isEarnable;
                        }
                        view.showHarvestState(rankList);
                        view.showLoadError();
                    }

                    @Override
                    public void onServerError(int type, int code) {
                        super.onServerError(type, code);
                        view.showLoadError();
                    }
                });
    }

    private List<Long> extractUids(List<SlaveGameRankData> rankList) {
        List<Long> uids = new ArrayList<>();
        for (SlaveGameRankData data : rankList) {
            uids.add(data.uid);
        }
        return uids;
    }

    /**
     * Value i goes to the entry of uids[i]; an entry without a matching value keeps its current
     * moneyCount. For example, with uids [7, 9, 3] and values [40, 10], uid 3 is left unchanged.
     * The self entry for the given type is recorded as the loop passes the current user's uid.
     */
    private List<SlaveGameRankData> buildRankList(HttpResponse<SlaveNetCallBackBase.SlaveRankValue> response, String type) {
        for (int i = 0; i < uids.size(); i++) {
            SlaveGameRankData data = rankDataMap.get(uids.get(i));
            if (data != null && response.getData().values.size() > i) {
                data.moneyCount = response.getData().values.get(i).intValue();
            }
            if (uids.get(i) == currentUser.getUid()) {
                if (type.equals(PRICE_TYPE)) {
                    priceSelfData = data;
                } else {
                    propertySelfData = data;
                }
            }
        }

        // The list is built from the map, not from uids, so each uid appears at most once.
        List<SlaveGameRankData> list = new ArrayList(rankDataMap.values());
        Collections.sort(list, new RankComparator());
        return list;
    }

    /**
     * Sorts by moneyCount from high to low; equal counts compare as 0, and the stable
     * Collections.sort keeps their map iteration order.
     */
    private class RankComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SlaveGameRankData d1 = (SlaveGameRankData)o1;
            SlaveGameRankData d2 = (SlaveGameRankData)o2;

            if(d1.moneyCount > d2.moneyCount) {
                return -1;
            }
            else if(d1.moneyCount == d2.moneyCount) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }

    private void requestRanks(String type, BaseSubscriber subscriber) {

        List<User> friends = ImService.getInstance().getRelationService().getFriendList();
        // Copied so that adding the current user leaves the returned friend list unchanged.
        List<User> users = new ArrayList<>(friends);

        users.add(currentUser);
        uids = new ArrayList<>(users.size());
        if (users.size() == 0)
            return;

        // Cleared so entries from the previous request don't carry over. If a uid repeats, put
        // keeps the later user while uids lists it twice.
        rankDataMap.clear();
        for (User user : users) {
            uids.add(user.getUid());

            SlaveGameRankData rankData = new SlaveGameRankData();
            rankData.uid = user.getUid();
            rankData.avatarUrl = user.getAvtUrl();
            rankData.name = user.getNickName();
            rankDataMap.put(user.getUid(), rankData);
        }

        SlaveNetReqBase.SlaveRank request = new SlaveNetReqBase.SlaveRank();
        request.uids = uids;
        request.type = type;
        // Sends the request; the subscriber's onNext or onServerError receives the outcome.
        SlaveNetReqManager.getInstance().getRankingData(request).subscribe(subscriber);
    }

    /**
     * The lifecycle hooks are empty, so the presenter does no work on start, resume, pause or
     * destroy.
     */
    @Override
    public void start() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
