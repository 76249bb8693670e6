/*
 * Sends a generated video clip to a friend and checks that the model made a cover from it. After
 * the send, the content's cover width matches the clip's width. The friend's message carries the
 * duration and cover height. Its video URL downloads the original file bytes, and its cover URL
 * downloads a non-empty file.
 */
package com.valdevan.faceim.im.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import dataaccess.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A video gets a cover from its first frame; both are uploaded and sent with ChatSingleVideo. */
@RunWith(RobolectricTestRunner.class)
public class VideoHolderTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void sendsAVideoWithItsCover() throws Exception {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, friend.uid);
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));

        // The 320 and 240 given to clip are the values the cover width and height are checked
        // against below; 3 matches the duration set on the content.
        File picked = ImTestEnv.clip("clip.mp4", 3, 320, 240);
        byte[] movie = Files.readAllBytes(picked.toPath());

        VideoContent video = new VideoContent();
        // The raw picked path is used here, unlike the image test, which copies into the media
        // cache first.
        video.videoFileName = picked.getPath();
        video.videoTimeLong = 3;
        video.setChat(Chat.createSingle(me.uid, friend.uid));
        ImService.getInstance().getChatModelService().sendMessage(video).subscribe(c -> { }, e -> { });
        assertTrue(ImTestEnv.await(() -> video.getChat().sendState == 4));
        // coverWidth is filled in on the content by the send itself; nothing in the test sets it.
        assertEquals(320, video.coverWidth);

        List<Message.Msg> inbox = ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend);
        assertEquals(1, inbox.size());
        Message.ChatSingleVideoMsg got = inbox.get(0).getChatSingleVideo();
        assertEquals(3, got.getVideoDuration());
        assertEquals(240, got.getCoverHeight());
        assertArrayEquals(movie, ImTestEnv.download(got.getVideoFileUrl()));
        // Only non-emptiness is checked for the cover, since its encoded bytes are produced by the
        // app.
        assertTrue(ImTestEnv.download(got.getCoverFileUrl()).length > 0);
    }
}
