/*
 * Screen that lists pending friend requests and lets the user accept them. It owns the users list
 * that the adapter reads, and the presenter appends loaded pages to that list through
 * showApplications. Accept clicks go from the adapter to the presenter and come back through
 * markAccepted. A row is marked accepted only after a notice message to the requester's single
 * chat has been sent.
 */
package com.valdevan.faceim.relation.applications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.user.RequestUser;
import com.valdevan.faceim.service.login.LoginApiService;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/relation/applications")
public class ApplicationsActivity extends BaseActivity implements IApplicationContract.IApplicationView {
    private View emptyView;
    private RecyclerView recyclerView;
    private ApplicationAdapter adapter;
    private List<RequestUser> users = new ArrayList<>();
    private IApplicationContract.IApplicationPresenter presenter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        toolbar = findViewById(R.id.tool_bar);
        setToolbar(toolbar);
        // The activity serves as both view and context; the accept listener set in initData reads
        // this field only when a click happens.
        presenter = new ApplicationPresenter(this, this, loadingView);
        presenter.loadApplications();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_applications);
    }

    @Override
    protected void initData() {
        super.initData();
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ApplicationAdapter(users);
        adapter.setOnAcceptApplicationListener((requestUser, position) -> presenter.acceptApplication(requestUser, position));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showApplications(List<RequestUser> users) {
        // Null or empty results leave both the list and the empty view as they are.
        if (users == null || users.isEmpty()) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Appends rather than replaces, so each loaded page adds to the rows already shown.
        this.users.addAll(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void markAccepted(final RequestUser requestUser, final int position) {
        long uid = LoginApiService.getInstance().getCurrentUser().getUid();
        NoticeContent noticeContent = new NoticeContent(getString(R.string.friend_success), "");
        // The notice is addressed to the one-to-one chat between the signed-in user and the
        // requester.
        noticeContent.setChat(Chat.createSingle(uid, requestUser.getUid()));
        ImService.getInstance().getChatModelService()
                .sendMessage(noticeContent)
                .subscribe(new BaseSubscriber<Object>(this, loadingView) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Setting action to 1 makes the adapter rebind this row with a disabled
                        // button and the accepted label.
                        requestUser.setAction(1);
                        adapter.notifyItemChanged(position);
                    }
                });
    }
}
