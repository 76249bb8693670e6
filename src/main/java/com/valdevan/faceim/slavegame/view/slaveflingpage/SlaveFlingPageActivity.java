/*
 * Screen that pages through slave cards for one home user. initData reads the home uid, strategy
 * type and target uid from the intent and creates the list presenter with pageView and the query
 * presenter with queryView. It also builds the strategy context that drives the pager. Each
 * onResume starts a reload through the query presenter, and queryView's showSlaves and
 * showUserInfo feed showCards, which filters the users, hands them to the strategy and registers
 * work timers that onPause unregisters through removeActivity. pageView answers presenter results
 * by updating, removing or scrolling to cards, and cardClickListener routes card taps to the
 * presenter, the strategy, dialogs or the friend chooser.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContractDefaultView;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryPresenter;
import com.valdevan.faceim.slavegame.view.baseview.GameWrapperActivity;
import com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy.SlaveHomeStrategyContext;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveFlingPageAdapter;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveShareSeekHelperDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path is not the class name; callers navigate to this screen by the path.
 * A horizontal pager of one player's slave cards (type 2 my slave, 4 a visitor's look), the
 * player's owner (type 3) or the store's people (type 1), run by the strategy of that type.
 */
@Route(path = "/game/SlaveListPageActivity")
public class SlaveFlingPageActivity extends GameWrapperActivity {
    /**
     * All three values come from intent extras in initData and default to 0 when an extra is
     * absent.
     */
    private long homeUid;
    private int strategyType;
    private long targetUid;

    private FlingViewPage page;
    private TextView emptyText;
    private SlavePageListPresenter presenter;
    /**
     * onResume uses this to reload and onDestroy to release it.
     */
    private SlaveQueryContract.Presenter queryPresenter;
    private SlaveHomeStrategyContext strategyContext;
    /**
     * Holds the cards currently shown; each showCards rebuilds it, and positionOf indexes into it.
     */
    private List<SlaveUserInfo> slaves = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.slave_fling_page_activity);
        page = findViewById(R.id.slave_fling_page_view);
        emptyText = findViewById(R.id.slave_fling_page_empty);
    }

    @Override
    protected void initData() {
        // targetUid goes to the pager, to the strategy as its slave id and, for type 3, to
        // loadUserInfo in onResume.
        homeUid = getIntent().getLongExtra(SlaveGameService.EXTRA_HOME_UID, 0);
        strategyType = getIntent().getIntExtra(SlaveGameService.EXTRA_PROFILE_TYPE, 0);
        targetUid = getIntent().getLongExtra(SlaveGameService.EXTRA_SESSION_ID, 0);
        page.setTargetUid(targetUid);
        // Only type 1 marks the pager as entered from the store.
        page.setSlaveStoreEnter(strategyType == 1);

        // pageView is an instance field initializer, so it already exists at this point.
        presenter = new SlavePageListPresenter(this, pageView, homeUid);
        // The new presenter is not kept here; queryView's bindPresenter is what fills
        // queryPresenter.
        new SlaveQueryPresenter(this, queryView, homeUid);
        // presenter and page must already be set, because the builder receives both; loadingView
        // is inherited from the base activity.
        strategyContext = new SlaveHomeStrategyContext.StrategyBuilder()
                .setContext(this)
                .setPage(page)
                .setStrategyType(strategyType)
                .setSlaveId(targetUid)
                .setPresenter(presenter)
                .setLoadingView(loadingView)
                .build();
        strategyContext.initStrategy();
        // Card taps are wired last, so no tap reaches strategyContext before initStrategy has run.
        page.setFlingCardClickLsn(cardClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The owner's card (type 3) is the owner's profile; every other type lists homeUid's slaves.
        if (strategyType == 3) {
            queryPresenter.loadUserInfo(targetUid, true, loadingView);
        } else {
            queryPresenter.loadSlaves(true, homeUid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops the timer callbacks for this screen; they are added back when the onResume
        // reload reaches showCards.
        SlaveTimerHelper.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Missing when BaseActivity finished the screen for a signed-out user before initData.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (queryPresenter != null) {
            queryPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected long getCurrentUid() {
        // Reports homeUid to the base class as this screen's uid.
        return homeUid;
    }

    /**
     * Builds a fresh list rather than clearing the old one, binds it to the strategy, then lets
     * the strategy restore the pager's session from the intent, in that order.
     */
    private void showCards(List<SlaveUserInfo> list) {
        slaves = new ArrayList<>();
        for (SlaveUserInfo info : list) {
            // The home list pads with empty (1) and locked (2) slots: only people make cards.
            if (info.slaveCardType == 0 && info.base != null && !info.isEmpty()) {
                slaves.add(info);
            }
        }
        strategyContext.bindSlaveList(slaves, emptyText);
        strategyContext.restoreSession(pageView, getIntent(), slaves, emptyText, page);
        for (SlaveUserInfo info : slaves) {
            // Registers one timer element per user uid whose work still has time left; a user with
            // left_time 0 or with no work gets none.
            if (info.work != null && info.work.left_time > 0) {
                SlaveTimerHelper.getInstance().addTimeElement(this, info.base.uid, timerListener);
            }
        }
    }

    /**
     * On each timer tick, passes the card at the pager's current position to the strategy; a
     * negative position passes null along with that position.
     */
    private final SlaveTimerHelper.TimerLooperListener timerListener = () -> {
        int position = page.getRecyclerViewPager().getCurrentPosition();
        SlaveUserInfo current = position >= 0 ? page.getUserInfo(position) : null;
        strategyContext.updateWorkState(current, position);
    };

    private int positionOf(SlaveUserInfo info) {
        // Relies on SlaveUserInfo.equals and returns -1 when the user is not among the shown
        // cards.
        return slaves.indexOf(info);
    }

    /**
     * This is a field initializer, so it is ready before initData constructs SlaveQueryPresenter
     * with it.
     */
    private final SlaveQueryContract.View queryView = new SlaveQueryContractDefaultView() {
        @Override
        public void bindPresenter(SlaveQueryContract.Presenter presenter) {
            queryPresenter = presenter;
        }

        @Override
        public void showSlaves(List<SlaveUserInfo> list) {
            // A null result is shown as an empty list, so showCards never iterates null.
            showCards(list == null ? new ArrayList<>() : list);
        }

        @Override
        public void showUserInfo(SlaveUserInfo userInfo) {
            // A single profile becomes a one-card list, and a null profile becomes an empty list.
            List<SlaveUserInfo> list = new ArrayList<>();
            if (userInfo != null) {
                list.add(userInfo);
            }
            showCards(list);
        }
    };

    /**
     * Receives SlavePageListPresenter's results. The overrides beyond
     * SlaveFlingPageContract.View's own methods are inherited from AbstractSlaveListView.
     */
    private final SlaveFlingPageContract.View pageView = new SlaveFlingPageContract.View() {
        @Override
        public void onRunAwayResult(SlaveUserInfo slave, boolean failed) {
            // Got away from the owner: the owner's card leaves the pager.
            if (!failed) {
                page.removeItem(slave);
                finish();
            }
        }

        @Override
        public void onSlaveReleased(SlaveUserInfo slave) {
            page.updateItem(slave);
        }

        @Override
        public void onSlaveIdLoaded(long uid) {
            page.setTargetUid(uid);
        }

        @Override
        public void showMedia(MediaData mediaData) {
            // The media goes to the card at the current position; when there is no current card,
            // the media is dropped.
            int position = page.getRecyclerViewPager().getCurrentPosition();
            SlaveUserInfo current = position >= 0 ? page.getUserInfo(position) : null;
            if (current != null) {
                showFriendChooser(current, mediaData);
            }
        }

        @Override
        public void showSlaveDetail(SlaveUserInfo slave) {
            if (slave != null) {
                // An unknown user gives -1, which Math.max turns into 0, the first card.
                page.getRecyclerViewPager().scrollToPosition(Math.max(0, positionOf(slave)));
            }
        }

        @Override
        public void onSlaveUpdated(SlaveUserInfo slave) {
            page.updateItem(slave);
        }

        @Override
        public void onSlaveUpdated(SlaveUserInfo slave, boolean scrollToTop, int enumCode) {
            // Only enumCode 200 updates the card; scrollToTop is not used here.
            if (enumCode == 200) {
                page.updateItem(slave);
            }
        }

        @Override
        public void onSlaveChanged(SlaveUserInfo slave) {
            page.updateItem(slave);
        }

        @Override
        public void onSlaveRemoved(SlaveUserInfo slave) {
            // Shows the empty text once the last card goes; nothing in this method hides it again.
            page.removeItem(slave);
            if (page.getItemCount() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHarvested(View view, com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase.SlaveHarvest slaveHarvest, SlaveUserInfo userInfo) {
            // Both harvest callbacks only redraw the user's card; the view and the harvest data
            // are not used.
            page.updateItem(userInfo);
        }

        @Override
        public void onHarvestChanged(View view, com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase.SlaveHarvestChanged slaveHarvest, SlaveUserInfo userInfo) {
            page.updateItem(userInfo);
        }
    };

    /**
     * This is a field initializer, handed to the pager at the end of initData.
     */
    private final SlaveFlingPageAdapter.OnSlaveFlingCardClickLsn cardClickListener = new SlaveFlingPageAdapter.OnSlaveFlingCardClickLsn() {
        @Override
        public void onRelease(SlaveUserInfo slaveUserInfo) {
            SlaveFlingPageDialogHelper.showReleaseConfirmDialog(SlaveFlingPageActivity.this, slaveUserInfo, presenter);
        }

        @Override
        public void onHelp(SlaveUserInfo slaveUserInfo) {
            presenter.resetOwner(slaveUserInfo);
        }

        @Override
        public void onWorkSelected(SlaveUserInfo.WorkConf workConf, SlaveUserInfo slaveUserInfo) {
            presenter.applyWorkConf(workConf, slaveUserInfo);
        }

        @Override
        public void onCardAction(SlaveUserInfo slaveUserInfo, String price) {
            // positionOf may give -1 here when the card is not in slaves. The callback buys the
            // chosen user, or opens the friend chooser with the chosen media.
            strategyContext.onCardButtonClick(positionOf(slaveUserInfo), new SlaveHomeStrategyContext.FlingCardShowButtonClbc() {
                @Override
                public void onSlaveChosen(SlaveUserInfo chosen) {
                    presenter.buySlave(SlaveFlingPageActivity.this, chosen);
                }

                @Override
                public void onMediaChosen(MediaData selected) {
                    showFriendChooser(slaveUserInfo, selected);
                }
            });
        }

        @Override
        public void onAddFriend(long uid) {
            // Both the success handler and the error handler are empty, so the screen shows
            // nothing either way.
            ImService.getInstance().getRelationService().requestFriend(uid).subscribe(r -> { }, e -> { });
        }

        @Override
        public void onSendMessage(long uid) {
            SlaveGameService.getInstance().openHomePage(SlaveFlingPageActivity.this, uid, 0, false, false);
        }

        @Override
        public void onEarningsCollect(View view, SlaveUserInfo slaveUserInfo) {
            // When isLoginAccountSlave() is true the presenter harvests; otherwise it steals.
            if (slaveUserInfo.isLoginAccountSlave()) {
                presenter.harvestSlave(view, slaveUserInfo);
            } else {
                presenter.stealFromSlave(view, slaveUserInfo);
            }
        }

        @Override
        public void onCardTap(SlaveUserInfo slaveUserInfo) {
            strategyContext.refreshRegisteredSlave(slaveUserInfo);
        }
    };

    /**
     * Friends to send the card to: a recorded video when there is one, else the "I was caught"
     * help message.
     */
    private void showFriendChooser(SlaveUserInfo slave, MediaData media) {
        // A one-element array lets the listener below reach the dialog, which a plain local
        // variable could not do while the dialog is still being constructed.
        final SlaveShareSeekHelperDialog[] dialog = new SlaveShareSeekHelperDialog[1];
        dialog[0] = new SlaveShareSeekHelperDialog(this, new SlaveShareSeekHelperDialog.OnSharePlatformChooseFriend() {
            @Override
            public void shareToFriend(Activity activity, User user) {
                if (media != null) {
                    presenter.sendSlaveMediaToUser(slave, user, media);
                } else {
                    presenter.sendCaughtMessage(slave, user);
                }
                // Every choice, cancel included, dismisses the dialog after acting.
                dialog[0].dismiss();
            }

            @Override
            public void shareToQq(Activity activity) {
                ShareHelperDialogHelper.shareToQqFriend(SlaveFlingPageActivity.this, slave);
                dialog[0].dismiss();
            }

            @Override
            public void shareToWechatFriend(Context context) {
                ShareHelperDialogHelper.shareToWeChatFriend(SlaveFlingPageActivity.this, slave);
                dialog[0].dismiss();
            }

            @Override
            public void shareToWechatCircle(Context context) {
                ShareHelperDialogHelper.shareToWeChatCircle(SlaveFlingPageActivity.this, slave);
                dialog[0].dismiss();
            }

            @Override
            public void shareToQqZone(Activity activity) {
                ShareHelperDialogHelper.shareToQqZone(SlaveFlingPageActivity.this, slave);
                dialog[0].dismiss();
            }

            @Override
            public void cancel() {
                dialog[0].dismiss();
            }
        });
        // The friends are set before show, so the list is present when the dialog opens.
        dialog[0].setFriends(ImService.getInstance().getRelationService().getFriendList());
        dialog[0].show();
    }
}
