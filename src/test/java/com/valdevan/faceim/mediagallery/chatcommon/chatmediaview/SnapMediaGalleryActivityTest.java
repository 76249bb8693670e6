package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.gallery.LocalPathLoader;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.mediagallery.chatcommon.view.ExpandHelper;
import com.valdevan.faceim.mediagallery.dataloader.ImageGalleryBean;
import com.valdevan.faceim.mediagallery.dataloader.VideoGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ImageLoaderArg;
import com.valdevan.faceim.mediagallery.imageloader.SnapGlideWrap;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.mediagallery.IMediaGalleryDataService;
import com.valdevan.faceim.service.mediagallery.MediaGalleryDataService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * The media viewer opens from a chat bubble with its expand animation, pages between the
 * chat's picture and videos, plays a recorded video and a friend's (from the CDN) to their end,
 * saves the picture to the phone gallery and closes on Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapMediaGalleryActivityTest {

    @After
    public void tearDown() {
        SnapVideoPlayerStandard.releaseAll();
        ImTestEnv.tearDown();
    }

    @Test
    public void opensFromBubblePagesPlaysSavesAndCloses() throws Exception {
        ImTestEnv.signIn();
        Application app = RuntimeEnvironment.getApplication();
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        // The entry screen reports the window's content rect at start.
        MeasureService.getInstance().setContentRect(new Rect(0, 0, MeasureService.getInstance().getHeight(),
                MeasureService.getInstance().getWidth()));
        // A picture of noise, which stays past the picker's 50 KB floor when saved as a JPEG.
        int[] noise = new int[320 * 240];
        Random random = new Random(7);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(noise, 320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageGalleryBean picture = new ImageGalleryBean(1, 100, 7, ImTestEnv.file("p.png", png.toByteArray()).getPath(), "", "");
        picture.setEnabled(true);
        // A recorded clip of 10 frames, 100 ms apart (1 s), and a friend's, not downloaded yet, on the CDN.
        String clip = ImTestEnv.clip("clip.mp4", 10, 64, 48).getPath();
        VideoGalleryBean friends = new VideoGalleryBean();
        friends.setSeq(102);
        CdnService.getInstance().fetchCdnData("im_video_single_chat", ImTestEnv.clip("friend.mp4", 10, 64, 48).getPath())
                .subscribe(cdn -> friends.setAlbumName(cdn.url));
        assertTrue(ImTestEnv.await(() -> friends.getAlbumName() != null));
        friends.setEnabled(true);
        VideoGalleryBean video = new VideoGalleryBean();
        video.setSeq(101);
        video.setFilePath(clip);
        video.setEnabled(true);
        ArrayList<Object> beans = new ArrayList<>();
        beans.add(picture);
        beans.add(video);
        beans.add(friends);
        MediaGalleryDataService.getInstance().setDelegate(new IMediaGalleryDataService() {
            @Override
            public void setLoaderListener(OnChatLoaderListener listener) {
                listener.onDataLoaded(beans, 0);
            }

            @Override
            public void updateData(Object m) {
            }
        });

        // The chat page starts the viewer from the tapped bubble with the bubble's bounds.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(chat);
        View bubble = new View(chat);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(120, 90);
        params.setMargins(20, 200, 0, 0);
        page.addView(bubble, params);
        chat.setContentView(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = new Intent(chat, SnapMediaGalleryActivity.class);
        ExpandHelper.putExpandExtras(intent, bubble);
        ActivityController<SnapMediaGalleryActivity> opening = Robolectric.buildActivity(SnapMediaGalleryActivity.class, intent).create();
        // The content starts over the bubble, as wide as the bubble, and grows to the full screen.
        View content = opening.get().findViewById(android.R.id.content);
        int[] at = new int[2];
        bubble.getLocationOnScreen(at);
        assertEquals(at[0], content.getTranslationX(), 0f);
        assertEquals(120f / app.getResources().getDisplayMetrics().widthPixels, content.getScaleX(), 0.0001f);
        SnapMediaGalleryActivity viewer = opening.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, content.getScaleX(), 0f);
        assertEquals(0f, content.getTranslationY(), 0f);

        RecyclerView pager = (RecyclerView) ((ViewGroup) viewer.findViewById(R.id.pagerWrap)).getChildAt(0);
        View picturePage = pager.findViewHolderForAdapterPosition(0).itemView;
        ImageView image = picturePage.findViewById(R.id.iv_chat_gallery_large_image);
        assertTrue(ImTestEnv.await(() -> image.getDrawable() != null));
        picturePage.findViewById(R.id.iv_save_media).performClick();
        assertTrue(ImTestEnv.await(() -> viewer.getString(R.string.str_chat_save_success).equals(ShadowToast.getTextOfLatestToast())));
        // The phone's photo library holds the saved picture, which the app's picture picker lists.
        List<MediaData> listed = new ArrayList<>();
        new LocalPathLoader().loadImages(viewer, listed::addAll);
        assertTrue(ImTestEnv.await(() -> listed.size() == 1));
        assertTrue(new File(listed.get(0).path).isFile());

        // A swipe: the finger drags the page a little, then flings.
        pager.scrollBy(40, 0);
        pager.fling(4000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The video page shows the close button, which the picture page hides.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_browse_close).getVisibility());
        SnapVideoPlayerStandard player = pager.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoplayer);
        playsPausesAndEnds(player, player.findViewById(com.valdevan.faceim.mediaplayer.R.id.start_layout));
        // On to the friend's video: off Wi-Fi it first shows the mobile data tip, whose Retry plays it.
        pager.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SnapVideoPlayerStandard friendsPlayer = pager.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.videoplayer);
        friendsPlayer.findViewById(com.valdevan.faceim.mediaplayer.R.id.start_layout).performClick();
        playsPausesAndEnds(friendsPlayer, friendsPlayer.retryLayout);

        // Back shrinks the content to the bubble, then closes the viewer. Over the chat page, Android
        // answers Back with finishAfterTransition (Robolectric's onBackPressed skips the viewer's finish).
        viewer.finishAfterTransition();
        assertFalse(viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(at[0], content.getTranslationX(), 0f);
        assertTrue(viewer.isFinishing());
    }

    /**
     * A picture loaded from the network is also saved in the background; the bitmap Glide loaded
     * for that save stays usable for Glide's next load of the same picture.
     */
    @Test
    public void backgroundSaveLeavesGlidesBitmapUsable() throws Exception {
        ImTestEnv.signIn();
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoaderArg arg = new ImageLoaderArg();
        arg.url = ImTestEnv.file("remote.png", png.toByteArray()).getPath();
        arg.markTag = "1";
        String[] saved = new String[1];
        arg.callback = (resource, usedLocalData, path) -> saved[0] = path != null ? path : saved[0];
        SnapGlideWrap.createLoader(RuntimeEnvironment.getApplication()).loadImage(arg);
        assertTrue(ImTestEnv.await(() -> saved[0] != null));
        Bitmap again = Executors.newSingleThreadExecutor().submit(() -> Glide.with(RuntimeEnvironment.getApplication())
                .asBitmap().load(arg.url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()).get();
        assertFalse(again.isRecycled());
    }

    /** The page's video plays from the button, pauses, resumes from its start button and reaches its end. */
    private static void playsPausesAndEnds(SnapVideoPlayerStandard player, View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, player.getPlayState());
        SnapVideoPlayerStandard.pauseCurrentVideo();
        assertEquals(5, player.getPlayState());
        player.findViewById(com.valdevan.faceim.mediaplayer.R.id.start_layout).performClick();
        assertEquals(3, player.getPlayState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, player.getPlayState());
    }
}
