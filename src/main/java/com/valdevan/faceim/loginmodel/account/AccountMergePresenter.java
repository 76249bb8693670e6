/*
 * Loads merge candidates in two requests. loadSlaveAccounts fetches look-alike users as slave uids
 * with avatars and passes them to loadOwnersForItems. That method drops slaves already rejected or
 * merged, asks the server for each slave's owner, and builds items pairing host with slave. Owners
 * with uid 0, the current user and existing friends are left out, and at most five items reach the
 * view. Every dead end, errors included, ends in showEmptyState, and nothing reaches the view
 * after onDestroy clears it.
 */
package com.valdevan.faceim.loginmodel.account;

import android.text.TextUtils;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.loginmodel.account.bean.AccountMergeItem;
import com.valdevan.faceim.loginmodel.relation.service.IHttpService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AccountMergePresenter implements AccountMergeContract.Presenter
{
    private AccountMergeContract.View view;

    private IHttpService httpService;

    /**
     * Creates the HTTP service at once so that loadSlaveAccounts can be called right after
     * construction.
     */
    public AccountMergePresenter(AccountMergeContract.View view)
    {
        this.view = view;
        onStart();
    }

    @Override
    public void onStart()
    {
        httpService = RetrofitManager.getInstance().createService(IHttpService.class);
    }

    @Override
    public void onDestroy()
    {
        // The response callbacks check for a null view and return, so results arriving after the
        // screen closes are dropped.
        view = null;
    }

    @Override
    public void release()
    {

    }

    @Override
    public void loadOwnersForItems(List<AccountMergeItem> items)
    {
        List<Long> uids = new ArrayList<>();
        // Items kept in the same order as uids, so both can be read by the same index
        List<AccountMergeItem> keptItems = new ArrayList<>();

        // Reads the uids stored by AccountMergeActivity.saveRemovedSlave; a missing list means
        // nothing is filtered.
        List<Long>removeList = SharedPreferencesService.getInstance().getList("remove_account_merge", Long.class);
        if(removeList == null) removeList = new ArrayList<>();

        for(AccountMergeItem item: items)
        {
            boolean hasRemoved = false;
            // Scans the stored list for each item. Example: items with slaves 7, 8 and 9 and a
            // stored list of [8] leave uids [7, 9].
            for(long slaveId: removeList)
            {
                if(item.slaveUid == slaveId)
                {
                    hasRemoved = true;
                    break;
                }
            }

            if(!hasRemoved)
            {
                uids.add(item.slaveUid);
                keptItems.add(item);
            }
        }

        // If every candidate was filtered out, no owner request is made.
        if(uids.size() == 0)
        {
            view.showEmptyState();
            return;
        }

        AccountMergeItem.UidWrap wrap = new AccountMergeItem.UidWrap();
        wrap.uids = uids;
        httpService.getSlaveOwners(RetrofitUtil.toJsonBody(wrap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResponse<AccountMergeItem.AccountMergeOwners>>()
                {
                    @Override
                    public void onNext(HttpResponse<AccountMergeItem.AccountMergeOwners> accountMergeOwnersHttpResponse)
                    {
                        super.onNext(accountMergeOwnersHttpResponse);
                        onOwnersLoaded(accountMergeOwnersHttpResponse);
                    }

                    public void onOwnersLoaded(HttpResponse<AccountMergeItem.AccountMergeOwners> accountMergeOwnersHttpResponse)
                    {
                        if(view == null) return;
                        List<AccountMergeItem> results = new ArrayList<>();
                        // The owners list is read by index against uids and keptItems, so it is
                        // expected to hold one entry per uid, in the order the uids were sent.
                        List<AccountMergeItem.AccountMergeOwner> owners = accountMergeOwnersHttpResponse.getData().owners;
                        List<User> friends = ImService.getInstance().getRelationService().getFriendList();
                        if(owners.size() == 0)
                        {
                            view.showEmptyState();
                            return;
                        }
                        for(int i = 0; i < owners.size(); ++i)
                        {
                            AccountMergeItem.AccountMergeOwner owner = owners.get(i);
                            // Owners with uid 0 are skipped.
                            if(owner.uid == 0) continue;

                            if(!isSelfOrFriend(friends, owner))
                            {
                                AccountMergeItem item = new AccountMergeItem();
                                item.hostUid = owner.uid;
                                item.hostUrl = owner.avt_url;
                                item.hostName = owner.nickname;

                                // Candidates whose slave has no avatar URL are dropped.
                                if(!TextUtils.isEmpty(keptItems.get(i).slaveUrl))
                                {
                                    item.slaveUrl = keptItems.get(i).slaveUrl;
                                    item.slaveUid = uids.get(i);

                                    results.add(item);
                                }
                            }
                        }

                        // Caps the list at five; for example, 7 results show only the first 5.
                        // subList returns a view onto results, and the card adapter then holds
                        // that view.
                        if(results.size() > 5)
                        {
                            view.showAccountMergeItems(results.subList(0, 5));
                        }
                        else
                        {
                            view.showAccountMergeItems(results);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        super.onError(throwable);
                        if(view != null) view.showEmptyState();
                    }
                });
    }

    /**
     * Returns true when the owner is in the friend list; otherwise returns whether the owner is
     * the signed-in user.
     */
    private boolean isSelfOrFriend(List<User> friends, AccountMergeItem.AccountMergeOwner owner)
    {
        User user = LoginApiService.getInstance().getCurrentUser();
        boolean isFriend = user.getUid() == owner.uid;
        for(User item: friends)
        {
            if(item.getUid() == owner.uid)
            {
                return true;
            }
        }

        return isFriend;
    }

    @Override
    public void loadSlaveAccounts()
    {
        // The request body is an empty JSON object.
        httpService.getAlikeUsers(RetrofitUtil.toJsonBody(new Object()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResponse<AccountMergeItem.UserDists>>()
                {
                    @Override
                    public void onNext(HttpResponse<AccountMergeItem.UserDists> accountMergeHttpResponse)
                    {
                        super.onNext(accountMergeHttpResponse);
                        onUserDistsLoaded(accountMergeHttpResponse);
                    }

                    public void onUserDistsLoaded(HttpResponse<AccountMergeItem.UserDists> accountMergeHttpResponse)
                    {
                        if(view == null) return;
                        List<AccountMergeItem.UserDist> accountMergeItems = accountMergeHttpResponse.getData().userdist;
                        // No look-alike users means nothing to show and no owner request.
                        if(accountMergeItems.size() == 0)
                        {
                            view.showEmptyState();
                            return;
                        }
                        List<AccountMergeItem> items = new ArrayList<>();
                        for(AccountMergeItem.UserDist item: accountMergeItems)
                        {
                            // Users with uid 0 are skipped.
                            if(item.user.getUid() == 0) continue;
                            User user = item.user;

                            AccountMergeItem mergeItem = new AccountMergeItem();
                            mergeItem.slaveUrl = user.getAvtUrl();
                            mergeItem.slaveUid = user.getUid();

                            items.add(mergeItem);
                        }

                        // Chains into the second request; the view is updated only from there.
                        loadOwnersForItems(items);
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        super.onError(throwable);
                        // An error shows the empty state rather than leaving the view blank.
                        if(view != null) view.showEmptyState();
                    }
                });
    }


}
