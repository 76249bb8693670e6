/*
 * Sends an image from the media cache to a friend through the chat model and checks both ends of
 * the transfer. After the send, the content carries the file key and URL that StandInServers
 * handed out. The friend's pulled message keeps the width that was set on the content. Downloading
 * its URL returns the exact picked bytes.
 */
package com.valdevan.faceim.im.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import dataaccess.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A photo is uploaded (token + Qiniu form upload) and sent with ChatSingleImg. */
@RunWith(RobolectricTestRunner.class)
public class ImageHolderTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void sendsAPhotoThatTheFriendDownloads() throws Exception {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, friend.uid);
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));

        // The bytes need not form an image: the test only checks that they come back unchanged
        // after upload and download.
        byte[] photo = "not really a jpeg, but bytes to carry".getBytes("UTF-8");
        File picked = ImTestEnv.file("picked.jpg", photo);
        ImageContent image = new ImageContent();
        // The picked file is copied into the media cache under the friend's uid, and the cached
        // path, not the picked one, is what gets uploaded.
        image.imgFileName = StorageService.getInstance().copyIntoMediaCache(picked.getPath(), true, String.valueOf(friend.uid), false);
        image.imgWidth = 640;
        image.imgHeight = 480;
        image.setChat(Chat.createSingle(me.uid, friend.uid));
        ImService.getInstance().getChatModelService().sendMessage(image).subscribe(c -> { }, e -> { });
        assertTrue(ImTestEnv.await(() -> image.getChat().sendState == 4));
        // The URL written back onto the content matches the one StandInServers builds from the
        // uploaded key, so the upload result is stored on the content.
        assertEquals(StandInServers.fileUrl(image.imgFileKey), image.imgFileUrl);

        List<Message.Msg> inbox = ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend);
        assertEquals(1, inbox.size());
        Message.ChatSingleImgMsg got = inbox.get(0).getChatSingleImg();
        assertEquals(640, got.getImgWidth());
        // Byte-for-byte equality shows the file travelled unchanged through upload and download.
        assertArrayEquals(photo, ImTestEnv.download(got.getImgFileUrl()));
    }
}
