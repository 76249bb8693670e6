package com.valdevan.faceim.slavegame.slavegamerank;

import android.os.Bundle;

import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;

import java.util.List;

/**
 * Second tab of the rank screen; it fills its list from the property data held in
 * SlaveRankDataCache.
 */
public class PropertyFragment extends SlaveBaseRankFragment {
    private static final String TAG = "PropertyFragment";

    public PropertyFragment() {
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment PropertyFragment.
     */
    public static PropertyFragment newInstance() {
        PropertyFragment fragment = new PropertyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so adapter already exists when the cached data is applied
        // below.
        SlaveGameRankData selfData = SlaveRankDataCache.getInstance().getPropertySelfRank();
        List<SlaveGameRankData> ranks = SlaveRankDataCache.getInstance().getPropertyRankList();
        onPropertyRanksLoaded(ranks, selfData);
    }

    @Override
    public void showRankDetail(SlaveGameRankData rankData) {
        if(getActivity() instanceof SlaveGameRankActivity){
            ((SlaveGameRankActivity)getActivity()).setPropertyRank(rankData);
        }
    }

    @Override
    public void onPropertyRanksLoaded(List<SlaveGameRankData> ranks, SlaveGameRankData selfData) {
        super.onPropertyRanksLoaded(ranks, selfData);
        this.ranks = ranks;
        adapter.setRanks(this.ranks);
        // setPropertyRank redraws the header only while the pager is off page 0; otherwise the
        // header shows this entry once the pager moves there.
        showRankDetail(selfData);
    }
}
