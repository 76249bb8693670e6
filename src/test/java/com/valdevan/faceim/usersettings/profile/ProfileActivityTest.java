/*
 * Tests two ProfileActivity flows against the server state that StandInServers holds. The first
 * opens a new account's profile through SettingsService.openProfileWithSource and takes the intent
 * that call starts for a result. It builds ProfileActivity from that intent, waits for the
 * nickname and checks that add-friend files a request from the logged-in user with source 1. The
 * second sends a text to a friend so that a session exists, then presses delete on the friend's
 * profile. It checks that the server, the relation service and the chat model service have all
 * dropped the friend.
 */
package com.valdevan.faceim.usersettings.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.usersettings.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * /user/profile opened through SettingsService shows another user and sends a friend request
 * with the source it was given; Delete friend on a friend's profile ends the friendship on the
 * server and drops the friend and their session from the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void showsUserAndRequestsFriendship() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000027");
        StandInState.Account other = StandInServers.state().createAccount();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The source 1 passed here is the value that the recorded request's source must carry at
        // the end.
        SettingsService.openProfileWithSource(host, other.uid, 1);
        // openProfileWithSource starts the profile for a result, so the intent is read from the
        // host's shadow instead of being launched.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname);
        // The nickname is polled with await rather than read once, because it is filled in after
        // setup returns.
        assertTrue(LoginTestEnv.await(() -> other.nickname.equals(nickname.getText().toString())));

        View add = activity.findViewById(R.id.btn_add_friend);
        add.performClick();
        // Waits until at least one request addressed to the other uid exists, then inspects the
        // first one.
        assertTrue(LoginTestEnv.await(() -> !StandInServers.state().requestsTo(other.uid).isEmpty()));
        StandInState.FriendRequest request = StandInServers.state().requestsTo(other.uid).get(0);
        assertEquals(me.getUid(), request.from);
        assertEquals(1, request.source);
    }

    @Test
    public void deletesFriendAndTheirSession() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000028");
        StandInState.Account friend = LoginTestEnv.friendOf(me);
        IRelationService relations = ImService.getInstance().getRelationService();
        IChatModelService chats = ImService.getInstance().getChatModelService();
        TextContent text = new TextContent("hi");
        text.setChat(Chat.createSingle(me.getUid(), friend.uid));
        // The result and any error are ignored; only the session the send creates matters, and the
        // next line waits for it.
        chats.sendMessage(text).subscribe(c -> { }, e -> { });
        assertTrue(LoginTestEnv.await(() -> chats.getSession(friend.uid) != null));

        // The friend's uid goes straight into EXTRA_UID, the key ProfileActivity reads, without
        // going through SettingsService.
        Intent intent = new Intent().putExtra(SettingsService.Settings.EXTRA_UID, friend.uid);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_delete).performClick();
        // The activity finishes once the deletion is done, so isFinishing marks the point where
        // server and local state can be checked.
        assertTrue(LoginTestEnv.await(activity::isFinishing));
        assertFalse(StandInServers.state().areFriends(me.getUid(), friend.uid));
        assertFalse(relations.isFriend(friend.uid));
        assertTrue(relations.getFriendList().isEmpty());
        assertNull(chats.getSession(friend.uid));
    }
}
