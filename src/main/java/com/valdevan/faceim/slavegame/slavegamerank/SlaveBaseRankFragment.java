/*
 * Shared base for the two rank tabs. onCreateView builds a vertical list backed by a
 * RankRecyclerAdapter and registers the fragment as its click listener; a click opens the tapped
 * user's game page. Subclasses override one of the two empty load callbacks to fill adapter, so
 * those callbacks may only run after onCreateView has created it. Subclasses also implement
 * showRankDetail to pass the user's own entry up to the host activity.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;

import java.util.List;

public abstract class SlaveBaseRankFragment extends Fragment implements RankRecyclerAdapter.OnRankItemClickListener {

    /**
     * Optional argument key; a fragment created without arguments simply leaves mTitle null.
     */
    private static final String TITLE_KEY = "title";
    protected SlaveRankContract.Presenter presenter;
    private String mTitle;
    protected RecyclerView recyclerView;
    protected RankRecyclerAdapter adapter;
    /**
     * Holds the last list handed to the adapter by a subclass.
     */
    protected List<SlaveGameRankData> ranks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(TITLE_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slave_game_rank_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.slave_game_rank_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter is created anew with each view, so rows shown before a view rebuild must be
        // set again.
        adapter = new RankRecyclerAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnRankItemClickListener(this);
        return rootView;
    }

    /**
     * No-op by default; only the property tab overrides this and only the price tab overrides
     * onPriceRanksLoaded.
     */
    public void onPropertyRanksLoaded(List<SlaveGameRankData> ranks, SlaveGameRankData data) {

    }

    public void onPriceRanksLoaded(List<SlaveGameRankData> ranks, SlaveGameRankData data) {

    }

    public abstract void showRankDetail(SlaveGameRankData data);

    @Override
    public void onRankItemClick(SlaveGameRankData data) {
        // Opens the game page of the tapped entry's uid from the host activity.
        SlaveGameService.getInstance().openUserGamePage(getActivity(), data.uid, 1,false, false);
    }
}
