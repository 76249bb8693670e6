/*
 * Presents a user's profile screen: it loads the user record and the photos linked to that user,
 * finds candidate friend matches through face clusters, and deletes the friend. Where a scheduler
 * is set, database, cluster and network work runs on the io scheduler and results reach the view
 * on the Android main thread. The constructor registers a user monitor that keeps the shown
 * nickname in sync. onStop must be called to unregister that monitor and dispose pending photo
 * loads. The uid field is the profile's user, but methods that take a uid parameter use that
 * argument instead.
 */
package com.valdevan.faceim.usersettings.profile;

import android.content.Context;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.IImService;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.profile.entity.SearchUsersResult;
import com.valdevan.faceim.usersettings.user.entity.UpdateUserInfo;
import com.valdevan.faceim.usersettings.widget.MoreResultDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilePresenter implements ProfileContract.IProfilePresenter {

    /**
     * Created once and held so that the same instance given to addMonitor can be given to
     * removeMonitor in onStop.
     */
    private final OnUserInfoListener onUserInfoListener = new OnUserInfoListener();

    private IImService imService = ImService.getInstance();
    private IProfileService profileService;
    private ProfileContract.IProfileView view;
    /**
     * Only the photo load from loadCategory is tracked here; onStop clears it rather than
     * disposing it, so later adds still work.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The profile user's id, used by deleteFriend and by the nickname monitor.
     */
    private long uid;

    private ILoadingView loadingView;

    ProfilePresenter(ProfileContract.IProfileView view, long id, ILoadingView loadingView) {
        profileService = RetrofitManager.getInstance().createService(IProfileService.class);
        this.view = view;
        ImService.getInstance().getUserService().addMonitor(onUserInfoListener);
        this.uid = id;
        this.loadingView = loadingView;
    }

    @Override
    public void loadCategory(final long uid) {
        // The cluster lookup and the deduplication both run on the io thread because map sits
        // before observeOn; only addPhotos runs on the main thread.
        Disposable addCategoryHandler = Observable.create((ObservableEmitter<List<String>> emitter) -> {
            Cluster.IController cluster = Cluster.Request.create(new Cluster.ICallback() {
            }).getController();
            List<String> mediaInfos = cluster.getPersonMediaPaths(uid);
            emitter.onNext(mediaInfos);
            emitter.onComplete();
        }).map(paths -> removeDuplicates(paths))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<List<String>>) paths -> {
            view.addPhotos(paths);
        });

        disposables.add(addCategoryHandler);
    }

    @Override
    public void loadUser(long uid) {
        // Unlike loadCategory, this runs synchronously on the caller's thread and is not tracked
        // in disposables.
        Cluster.IController cluster = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        List<String> mediaInfos = cluster.getMediaPathsByUid(uid);
        view.addPhotos(removeDuplicates(mediaInfos));
    }

    /**
     * Keeps the first occurrence of each path in the original order, e.g. [a, b, a, c] becomes [a,
     * b, c]; the contains check makes this quadratic in the list size.
     */
    private List<String> removeDuplicates(List<String> paths) {
        List<String> back = new ArrayList<>();
        for (String path : paths) {
            if (!back.contains(path)) {
                back.add(path);
            }
        }
        return back;
    }

    @Override
    public void loadGallery(final long uid) {
        // Any negative id is treated as no user and shows an empty profile.
        if (uid == -1 || uid < 0) {
            view.showUser(null);
            return;
        }
        // Only friends get the locally stored copy first; other users come from the server alone.
        final boolean containLocalUser = ImService.getInstance().getRelationService().isFriend(uid);

        final BaseSubscriber<User> getUserSubscriber = new BaseSubscriber<User>() {
            @Override
            public void onNext(User user) {
                showUser(user);
            }

            public void showUser(User user) {
                view.showUser(user);
            }

            @Override
            public void onServerError(int errCode, int source) {
                super.onServerError(errCode, source);
                // Shows an empty profile when the server reports an error.
                view.showUser(null);
            }
        };

        if (containLocalUser) {
            Observable<User> localDBUser = Observable.create((ObservableEmitter<User> e) -> {
                e.onNext(imService.getUserService().getUser(uid));
                e.onComplete();
            });
            Observable<User> httpUser = imService.getUserService().fetchUser(uid);
            // concat subscribes to the network fetch only after the local emission completes, so
            // the view receives the stored user first and then the fresh one.
            Observable.concat(localDBUser, httpUser)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getUserSubscriber);
        } else {
            // Non-friends are fetched from the server only, and this path adds no schedulers of
            // its own.
            imService.getUserService().fetchUser(uid).subscribe(getUserSubscriber);
        }
    }

    @Override
    public void addFriend(long imageUid, Context context, ILoadingView loadingView) {
        Cluster.IController cluster = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        // Maps the image's user id to the face-cluster person ids it belongs to; if there are
        // none, the view gets an empty result list.
        List<Long> clusterIds = cluster.getPersonIdsByUid(imageUid);
        if (clusterIds == null || clusterIds.isEmpty()) {
            view.showMoreResults(new ArrayList<MoreResultDialog.Item>());
        } else {
            addFriends(clusterIds, context, loadingView);
        }
    }

    @Override
    public void addFriends(List<Long> clusterIds, Context context, ILoadingView loadingView) {
        Cluster.IController cluster = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        List<PersonMediaInfo> personMedias = new ArrayList<>();
        for (Long clusterId : clusterIds) {
            // Gathers the media entries for every cluster id from the cluster's person-to-media
            // map.
            List<PersonMediaInfo> temp = cluster.getPersonMedia().get(clusterId);
            if (!temp.isEmpty()) {
                personMedias.addAll(temp);
            }
        }
        if (!personMedias.isEmpty()) {
            // Only the last collected entry is used; e.g. if two cluster ids yield 3 and 2
            // entries, this is the second cluster's last entry.
            PersonMediaInfo personMediaInfo = personMedias.get(personMedias.size() - 1);
            List<Long> uids = new ArrayList<>();
            for (long u : personMediaInfo.uids) {
                // Ids of zero or below are dropped; if none remain, the dialog gets an empty list
                // and no request is sent.
                if (u > 0) {
                    uids.add(u);
                }
            }
            if (uids.isEmpty()) {
                view.showMoreResults(new ArrayList<MoreResultDialog.Item>());
            } else {
                Long[] userIdLongs = new Long[uids.size()];
                uids.toArray(userIdLongs);
                // The request body is a single key holding the id array, sent as JSON.
                Map<String, Long[]> params = new HashMap<>(1);
                params.put("uids", userIdLongs);


                profileService.getUserProfiles(RetrofitUtil.toJsonBody(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map((HttpResponse<SearchUsersResult> result) -> {
                            List<MoreResultDialog.Item> back = new ArrayList<>();
                            if (result.isSuccess()) {
                                for (UpdateUserInfo user : result.getData().getUsers()) {
                                    MoreResultDialog.Item item = new MoreResultDialog.Item();
                                    item.url = user.getAvtUrl();
                                    item.name = user.getNickname();
                                    item.uid = user.getUid();
                                    item.userId = user.getUserId();
                                    item.gender = user.getGender();
                                    back.add(item);
                                }
                            }
                            return back;
                        }).subscribe(new BaseSubscriber<List<MoreResultDialog.Item>>(context, loadingView) {
                    @Override
                    public void onNext(List<MoreResultDialog.Item> paths) {
                        showResults(paths);
                    }

                    public void showResults(List<MoreResultDialog.Item> paths) {
                        super.onNext(paths);
                        // At most five candidates are shown: 8 results give items 0 to 4, and 3
                        // results give all three.
                        view.showMoreResults(paths.subList(0, Math.min(paths.size(), 5)));
                    }
                });
            }
        } else {
            view.showMoreResults(new ArrayList<MoreResultDialog.Item>());
        }
    }

    @Override
    public void onStop() {
        // Disposes pending photo loads and unregisters the monitor; lookups started by other
        // methods are not cancelled here.
        disposables.clear();
        ImService.getInstance().getUserService().removeMonitor(onUserInfoListener);
    }

    @Override
    public void deleteFriend(Context context) {
        // Deletes the local chat session for this uid as a side effect, then completes without
        // emitting, so only the friend removal reaches onNext.
        Observable<User> chatModelSent = Observable.just(uid)
                .doOnNext(ImService.getInstance().getChatModelService()::deleteSession)
                .flatMap(result -> Observable.empty());
        Observable<User> friendDeleteSent = ImService.getInstance()
                .getRelationService()
                .removeFriend(uid);
        // merge subscribes both sources together, so the session is deleted whether or not the
        // server removal succeeds; onDeleteSuccess runs once for each User that removeFriend
        // emits.
        Observable.merge(chatModelSent, friendDeleteSent).subscribe(new BaseSubscriber<User>(context, loadingView) {
            @Override
            public void onNext(User user) {
                handleDeleteResponse(user);
            }

            public void handleDeleteResponse(User user) {
                super.onNext(user);
                view.onDeleteSuccess();
            }

            @Override
            public void onServerError(int errCode, int source) {
                super.onServerError(errCode, source);
                // Error source 408 is excluded from the delete-failed toast.
                if (source != 408) {
                    Toast.makeText(ContextService.getApplication().getBaseContext(), R.string.delete_err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private class OnUserInfoListener implements IUserService.IMonitor {

        @Override
        public void onUserChanged(User user) {
            // Changes to other users are ignored, so only this profile's nickname is updated.
            if (user.getUid() == uid) {
                view.setNickname(user.getNickName());
            }
        }
    }
}
