package com.valdevan.faceim.slavegame.slavegamerank;

import android.os.Bundle;

import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;

import java.util.List;

/**
 * First tab of the rank screen; it shows the price ranks read from SlaveRankDataCache.
 */
public class SellingPriceFragment extends SlaveBaseRankFragment {
    private static final String TAG = "SellingPriceFragment";

    public SellingPriceFragment() {
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment SellingPriceFragment.
     */
    public static SellingPriceFragment newInstance() {
        SellingPriceFragment fragment = new SellingPriceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so adapter is set; the cache is read again each time the
        // fragment starts.
        SlaveGameRankData selfData = SlaveRankDataCache.getInstance().getPriceSelfRank();
        List<SlaveGameRankData> ranks = SlaveRankDataCache.getInstance().getPriceRankList();
        onPriceRanksLoaded(ranks, selfData);
    }

    @Override
    public void showRankDetail(SlaveGameRankData rankData) {
        if(getActivity() instanceof SlaveGameRankActivity){
            ((SlaveGameRankActivity)getActivity()).setPriceRank(rankData);
        }
    }

    @Override
    public void onPriceRanksLoaded(List<SlaveGameRankData> ranks, SlaveGameRankData selfData) {
        this.ranks = ranks;
        adapter.setRanks(ranks);
        // setPriceRank redraws the header only while this page is the one shown.
        showRankDetail(selfData);
    }
}
