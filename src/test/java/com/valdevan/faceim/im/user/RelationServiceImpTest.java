/*
 * Exercises the relation and user services against StandInServers state prepared before the
 * session starts: one friend and one pending request from a third account. The test waits for the
 * start-up sync to finish, then pages the requests and accepts one. It removes the first friend
 * and checks each change both in the service's cache and in StandInState. Finally it changes a
 * profile on the server and shows that fetchUser refreshes the local user cache.
 */
package com.valdevan.faceim.im.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.PageItem;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.RequestUser;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list syncs at start, a friend request is answered, a friend is deleted, and a
 * profile lands in the user cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationServiceImpTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void syncsAnswersDeletesAndCachesProfiles() {
        StandInServers.start();
        Application app = ImTestEnv.install(StandInServers.setting());
        StandInState state = StandInServers.state();
        StandInState.Account me = state.createAccount();
        StandInState.Account friend = state.createAccount();
        StandInState.Account asker = state.createAccount();
        state.makeFriends(me.uid, friend.uid);
        // A pending request from the asker to me, present before sign-in so the request page
        // returns it.
        state.addRequest(asker.uid, me.uid, 0, "add me", 0);
        ImTestEnv.startSession(app, me.uid, me.token);
        IRelationService relations = ImService.getInstance().getRelationService();
        // Once the start-up sync has stored the list it drops cached friends the list lacks: wait
        // for that before the asker becomes a friend.
        assertTrue(ImTestEnv.await(() -> relations.isFriend(friend.uid)
                && app.getSharedPreferences("userDbExtra_" + me.uid, 0).getLong("version", -1) != -1));
        // Only the pre-made friend is listed; the pending asker is not a friend yet.
        assertEquals(1, relations.getFriendList().size());

        List<HttpResponse<PageItem<RequestUser>>> pages = new ArrayList<>();
        relations.fetchRequestPage(0, 20).subscribe(pages::add, e -> { });
        assertTrue(ImTestEnv.await(() -> !pages.isEmpty()));
        // The first request on page 0 is the asker's, the only one created.
        RequestUser request = pages.get(0).getData().getList().get(0);
        assertEquals(asker.uid, request.getUid());
        List<User> accepted = new ArrayList<>();
        // Answering with 1 makes the asker a friend both in the local cache and in StandInState,
        // as the two checks show.
        relations.respondToRequest(request, 1).subscribe(accepted::add, e -> { });
        assertTrue(ImTestEnv.await(() -> relations.isFriend(asker.uid)));
        assertTrue(state.areFriends(me.uid, asker.uid));

        // Removal is checked in the same two places: the local cache and StandInState.
        relations.removeFriend(friend.uid).subscribe(u -> { }, e -> { });
        assertTrue(ImTestEnv.await(() -> !relations.isFriend(friend.uid)));
        assertFalse(state.areFriends(me.uid, friend.uid));

        // Only StandInState changes here; the local cache keeps the old nickname until fetchUser
        // runs.
        asker.nickname = "Renamed";
        List<User> fetched = new ArrayList<>();
        ImService.getInstance().getUserService().fetchUser(asker.uid).subscribe(fetched::add, e -> { });
        assertTrue(ImTestEnv.await(() -> !fetched.isEmpty()));
        // getUser answers from the cache synchronously, so it shows the new nickname only because
        // fetchUser stored it first.
        assertEquals("Renamed", ImService.getInstance().getUserService().getUser(asker.uid).getNickName());
    }
}
