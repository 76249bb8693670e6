/*
 * Recommendation screen that inflates game_recommend_layout with a jump button. On create it
 * builds a RecommendPresenter, starts it and passes that presenter's recommend list to
 * showRecommendations. The presenter field is filled only through setPresenter and
 * attachPresenter, which RecommendPresenter.start calls, so start must run before
 * getRecommendList.
 */
package com.valdevan.faceim.slavegame.view.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;

import java.util.List;

public class GameRecommendActivity extends GameWrapperActivity implements GameRecommendContract.View {
    private static final String TAG = "GameRecommendActivity";

    private GameRecommendContract.Presenter presenter;

    private Button jumpButton;

    @Override
    public void setPresenter(GameRecommendContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        initData();
        loadRecommendations();

    }

    private void loadRecommendations() {
        RecommendPresenter recommendPresenter = new RecommendPresenter(this);
        // start() calls back setPresenter with this presenter; without that call the presenter
        // field would still be null on the next line.
        recommendPresenter.start();
        List<SlaveUserInfo> slaves = presenter.getRecommendList();
        showRecommendations(slaves);
    }

    private void showRecommendations(List<SlaveUserInfo> slaves) {

    }

    @Override
    protected void initData() {
        // The layout is set here as well, so the button lookup below finds its view whatever
        // initViews has done.
        setContentView(R.layout.game_recommend_layout);
        jumpButton = findViewById(R.id.btn_recommend_jump);
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.game_recommend_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * This is the only place the presenter field is assigned.
     */
    public void attachPresenter(GameRecommendContract.Presenter presenter){
        this.presenter = presenter;
    }
}
