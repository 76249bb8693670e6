/*
 * A pop-up strip that shows people found by the camera scan as a single sideways-scrolling row and
 * lets the user buy (arrest) them. initViews builds a CameraArrestPresent for buying and, when a
 * user is logged in, a SlaveQueryPresenter that receives the User lists passed to
 * setCameraArrestUser. Lists arriving through queryView.showSlaves or arrestView.onSlavesLoaded
 * get the unregistered faceid entries appended, are kept in userList, and are shown first as one
 * card with a load-more button. Each display restarts a 5-second timer that clears the strip. Buy
 * results return in onSlaveUpdated, which refreshes the bought row and releases isBuying.
 */
package com.valdevan.faceim.slavegame.view.camerascanpager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContractDefaultView;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryPresenter;
import com.valdevan.faceim.slavegame.view.slavemain.OnScrollFirstPositionListener;
import com.valdevan.faceim.slavegame.view.widget.SlaveDialogHelper;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class CameraArrestSlaveView extends RelativeLayout {
    private static final String TAG = "CameraScanSlaveView";

    private RecyclerView recyclerView;

    private CameraScanSlaveAdapter adapter;

    private Fragment parentFragment;

    private Context mContext;

    private CameraArrestContract.Presenter arrestPresenter;

    private TextView loadMoreView;

    private View container;

    /**
     * Faceid entries with no registered account, appended to every loaded list. It must be set
     * through setUnRegisterUserLists before a list arrives, since both load callbacks call size()
     * on it.
     */
    private List<SlaveNetReqBase.BuySlaveByFaceidBean> unRegisterUserList;


    /**
     * The last loaded list, unregistered entries included. Load-more and refreshUser read it, and
     * while it is empty load-more does nothing because showUserList returns early.
     */
    private List<SlaveUserInfo> userList = new ArrayList<>();

    /**
     * Set when a buy starts and cleared in onSlaveUpdated; while it is set, further arrest taps
     * are ignored, so one buy runs at a time.
     */
    private boolean isBuying = false;

    /**
     * Each animator is kept so that a new run on the same view cancels the previous one first.
     */
    private Animator loadMoreAnimator;
    private Animator translateAnimator;
    private Animator showAnimator;

    public CameraArrestSlaveView(Context context) {
        this(context, null);
    }

    public CameraArrestSlaveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CameraArrestSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        handler = new Handler(mContext.getMainLooper());
        // Field initializers have already run at this point, so arrestView, queryView and runnable
        // exist when initViews builds the presenters.
        initViews();
    }

    /**
     * Assigned only in queryView.bindPresenter, and queryView is handed to a presenter only when a
     * user was logged in during initViews.
     */
    private SlaveQueryContract.Presenter queryPresenter;

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private void initViews() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_arrest_slave, this, true);
        container = rootView.findViewById(R.id.arrest_slave_container);
        recyclerView = rootView.findViewById(R.id.rcv_camera_scan_slave);

        adapter = new CameraScanSlaveAdapter(mContext);

        // Span count 1 with horizontal orientation gives a single row that scrolls sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // The presenter registers itself with arrestView, which stores it in arrestPresenter;
        // nothing else keeps the object.
        new CameraArrestPresent(mContext, arrestView);
        User user = LoginApiService.getInstance().getCurrentUser();
        if (user != null) {
            new SlaveQueryPresenter(mContext, queryView, user.getUid());
        }
        loadMoreView = rootView.findViewById(R.id.camera_scan_load_more);
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load-more shows the whole stored list at once (isFirst false).
                showUserList(userList,false);
            }
        });
        adapter.setArrestListener(new CameraScanSlaveAdapter.IOnArrestSlaveLsn() {
            @Override
            public void onArrestClicked(SlaveUserInfo slaveUserInfo) {
                if (isBuying) {
                    return;
                }
                if (slaveUserInfo != null) {
                    isBuying = true;
                    // Faceid entries go through uploadAvatarAndBuy; all other entries go through
                    // buySlave.
                    if (TextUtils.equals(slaveUserInfo.type, "buy_slave_by_faceid_type")) {
                        SlaveNetReqBase.BuySlaveByFaceidBean buySlaveBean = (SlaveNetReqBase.BuySlaveByFaceidBean) slaveUserInfo;
                        arrestPresenter.uploadAvatarAndBuy(buySlaveBean, false);
                    } else {
                        arrestPresenter.buySlave(mContext, slaveUserInfo);
                    }
                }
            }

            @Override
            public void onReportClicked() {
                showReportDialog();
            }
        });
    }

    public void setCameraArrestUser(List<User> userList) {
        Log.d(TAG, "setCameraArrestUser - > " + userList.size());
        queryPresenter.addUsers(userList);
    }

    public void setUnRegisterUserLists(List<SlaveNetReqBase.BuySlaveByFaceidBean> unRegisterUserLists) {
        this.unRegisterUserList = unRegisterUserLists;
    }

    private SlaveQueryContract.View queryView = new SlaveQueryContractDefaultView() {
        @Override
        public void setPresenter(SlaveQueryContract.Presenter presenter) {
            bindPresenter((SlaveQueryContract.Presenter) presenter);
        }

        @Override
        public void showSlaves(List<SlaveUserInfo> slaveUserList) {
            Log.d(TAG, "bindSlaveDetailList - > " + slaveUserList.size());
            // Unregistered entries go after the loaded ones and are added into the list passed in,
            // not into a copy.
            if (unRegisterUserList.size() > 0) {
                slaveUserList.addAll(unRegisterUserList);
            }
            userList=slaveUserList;
            showUserList(slaveUserList,true);
        }

        @Override
        public void bindPresenter(SlaveQueryContract.Presenter presenter) {
            super.bindPresenter(presenter);
            queryPresenter = presenter;
        }
    };

    private Handler handler;

    /**
     * Auto-hide run by the 5-second timer. It empties the list and turns off the container's tap
     * handling and load-more, but unlike a container tap it leaves the container visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.clear();
            container.setOnClickListener(null);
            container.setClickable(false);
            loadMoreView.setVisibility(INVISIBLE);
        }
    };

    private void showUserList(List<SlaveUserInfo> orderSlaveUserList,boolean isFirst) {
        // An empty list leaves the current display and its timer untouched.
        if(orderSlaveUserList.size()==0){
            return;
        }
        // Removing before posting restarts the 5000 ms timer, so the strip hides 5 seconds after
        // the latest display.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);

        List<SlaveUserInfo> displayList = new ArrayList<>();

        // The first display shows only the first entry with a scale-in pop, plus load-more when
        // there are more entries. With 3 entries, card 0 shows first and tapping load-more shows
        // all 3.
        if (isFirst&&orderSlaveUserList.size() > 0) {
            displayList.add(orderSlaveUserList.get(0));
            adapter.setUserInfos(displayList);

            if(showAnimator!=null){
                showAnimator.cancel();
            }
            showAnimator=createShowAnimator(recyclerView);
            showAnimator.start();
            if (orderSlaveUserList.size() > 1) {
                showLoadMoreView();
            }
        } else {
            adapter.setUserInfos(orderSlaveUserList);
            // On the next layout with the full list, the row is shifted by oldLeft - left and
            // slides back to 0 over 300 ms, and every child but the first fades in. For example,
            // left going from 100 to 40 gives offsetX 60. The listener removes itself, so it runs
            // once.
            recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int offsetX = oldLeft-left;

                    recyclerView.setTranslationX(offsetX);

                    if(translateAnimator!=null){
                        translateAnimator.cancel();
                    }
                    translateAnimator=createTranslateAnimator(recyclerView,offsetX);
                    translateAnimator.start();

                    recyclerView.removeOnLayoutChangeListener(this);

                    int childCount = recyclerView.getChildCount();
                    for(int i=1;i<childCount;i++){
                        View childView = recyclerView.getChildAt(i);
                        Animator animator =createFadeAnimator(childView);
                        animator.start();
                    }
                }
            });
            // Everything is shown now, so load-more is hidden.
            loadMoreView.setVisibility(INVISIBLE);
        }
        Log.d(TAG, "setClickable(true)");
        container.setVisibility(VISIBLE);
        container.setClickable(true);
        // A tap on the container clears the list and hides the container with GONE; the pending
        // timer still runs later on the already cleared list.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "setClickable(false)");
                container.setClickable(false);
                adapter.clear();
                container.setVisibility(GONE);
                container.setOnClickListener(null);
                loadMoreView.setVisibility(INVISIBLE);
            }
        });
    }

    private void showLoadMoreView() {
        if(loadMoreAnimator!=null){
            loadMoreAnimator.cancel();
        }
        loadMoreAnimator=createShowAnimator(loadMoreView);
        loadMoreAnimator.start();
        loadMoreView.setVisibility(VISIBLE);
    }

    private CameraArrestContract.View arrestView = new CameraArrestContract.View() {

        @Override
        public void setPresenter(SlaveBaseContract.Presenter presenter) {
            attachPresenter((SlaveBaseContract.Presenter) presenter);
        }

        @Override
        public void attachPresenter(SlaveBaseContract.Presenter presenter) {
            // Only camera-arrest presenters are taken. start runs before setContext, so during
            // start the presenter has only the context from its constructor.
            if (presenter instanceof CameraArrestContract.Presenter) {
                arrestPresenter = (CameraArrestContract.Presenter) presenter;
                arrestPresenter.start();
                arrestPresenter.setContext(mContext);
            }

        }

        @Override
        public void onSlaveChanged(SlaveUserInfo slave) {
        }

        @Override
        public void onSlavesListed(List<SlaveUserInfo> list, boolean isCurrentUserNotSlave) {
        }

        @Override
        public void showBuyError(int errorCode) {
            int failureIcon = R.drawable.game_failure;
            String errorContent = SlaveGameContext.getInstance().getErrorMessage(errorCode);
            if (TextUtils.isEmpty(errorContent)) {
                errorContent = mContext.getResources().getString(R.string.slave_buy_error_default_content);
            }
            String errorTitle = mContext.getResources().getString(R.string.slave_buy_error_title);
            // this error code has a dialog of its own
            if (12503 == errorCode) {
                SlaveDialogHelper.showMoreMoneyDialog(mContext, errorCode, errorTitle);
            } else {
                CommonDialogManager.showSingleButtonImageDialog(getParentContext(), errorTitle, errorContent, failureIcon,
                        null);
            }
        }

        @Override
        public void onSlaveUpdated(SlaveUserInfo slaveUserInfo, boolean isNewFlag, int errorCode) {
            // 200 means the buy went through, so the row is redrawn. With a logged-in user and a
            // fragment attached to an activity, the host context is also told to scroll to the
            // first position and that activity is finished.
            if (errorCode == 200) {
                refreshUser(slaveUserInfo);
                if(LoginApiService.getInstance().getCurrentUser()!=null && parentFragment!=null&&parentFragment.getActivity()!=null){
                    if (mContext instanceof OnScrollFirstPositionListener) {
                        ((OnScrollFirstPositionListener) mContext).onScrollToFirstPosition();
                    }
                    parentFragment.getActivity().finish();
                }
            } else {
                showBuyError(errorCode);
            }
            // Cleared on success and failure alike, so the next tap can start a new buy.
            isBuying = false;
        }

        @Override
        public void onSlavesLoaded(List<SlaveUserInfo> slaveUserList) {
            Log.d(TAG, "bindSlaveDetailList - > " + slaveUserList.size());
            if (unRegisterUserList.size() > 0) {
                slaveUserList.addAll(unRegisterUserList);
            }
            userList=slaveUserList;
            showUserList(slaveUserList,true);
        }
    };


    /**
     * Finds the bought entry. Entries without base are matched by faceid and only redrawn; others
     * are matched by uid, and the stored entry is also replaced with the new one. The first match
     * ends the loop.
     */
    private void refreshUser(SlaveUserInfo slaveUserInfo) {
        for (int i = 0; i < userList.size(); i++) {
            SlaveUserInfo slave = userList.get(i);
            if (slave.base == null) {
                if (slaveUserInfo instanceof SlaveNetReqBase.BuySlaveByFaceidBean) {
                    if (slave instanceof SlaveNetReqBase.BuySlaveByFaceidBean) {
                        if (((SlaveNetReqBase.BuySlaveByFaceidBean) slaveUserInfo).faceid.equals(((SlaveNetReqBase.BuySlaveByFaceidBean) slave).faceid)) {
                            adapter.refreshItem(i);
                            return;
                        }
                    }

                }
            } else {
                if (slaveUserInfo.base != null && slave.base.uid == slaveUserInfo.base.uid) {
                    userList.set(i,slaveUserInfo);
                    adapter.refreshItem(i);
                    return;
                }
            }

        }
    }

    /**
     * While the fragment is added, its context is returned and also stored in mContext, so later
     * resource lookups use it too; otherwise the view's own context is used.
     */
    private Context getParentContext() {
        if (parentFragment != null && parentFragment.isAdded()) {
            mContext = parentFragment.getContext();
            return parentFragment.getContext();
        } else {
            return mContext;
        }
    }


    private void showReportDialog() {
        String dialog_content = mContext.getResources().getString(R.string.slave_report_dialog);
        String dialog_title = mContext.getResources().getString(R.string.slave_error_report_title);
        // The confirm callback does nothing.
        CommonDialogManager.showConfirmDialog(getParentContext(), dialog_content, true,
                dialog_title, new ConfirmDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }

    /**
     * Scales from 0 to 1.1 and back to 1 over 300 ms, giving a small overshoot pop.
     */
    private static Animator createShowAnimator(final View view){
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",0F,1.1F,1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",0F,1.1F,1F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX,scaleY);
        return animatorSet;
    }

    private static Animator createTranslateAnimator(View view,int value){
        ObjectAnimator translation = ObjectAnimator.ofFloat(view,"translationX",value,0F);
        translation.setDuration(300);
        return translation;
    }

    private static Animator createFadeAnimator(View view){
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view,"alpha",0F,1F);
        alpha.setDuration(300);
        return alpha;
    }
}
