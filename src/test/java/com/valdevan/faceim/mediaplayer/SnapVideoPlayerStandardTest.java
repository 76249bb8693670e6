/*
 * Drives SnapVideoPlayerStandard inside a Robolectric activity, once through a full playback of a
 * recorded clip and once with a file that holds no video. A listener records the prepared and
 * completion callbacks into a two-slot array. After each advance of the main looper, the test
 * checks the play state, the visibility of the player's views and ChatMediaManager's static
 * duration. setUp comes before startVideo in both tests, and each test ends with the static
 * releaseAll; in the first test, the state reads 0 after that call.
 */
package com.valdevan.faceim.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.valdevan.faceim.im.ImTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The video player plays a local file, pauses and resumes from its start button, and shows
 * the completed layout at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapVideoPlayerStandardTest {

    @Test
    public void playsPausesResumesAndCompletes() throws Exception {
        // A recorded clip of 10 frames, 100 ms apart: 1 s long.
        String path = ImTestEnv.clip("clip.mp4", 10, 64, 48).getPath();
        // The player gets an activity that setup() has already taken through create and resume,
        // and the player is then set as that activity's whole content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnapVideoPlayerStandard player = new SnapVideoPlayerStandard(activity);
        activity.setContentView(player);
        // Index 0 is set by onPrepared and index 1 by onCompletion; the anonymous listener can
        // write into an array but cannot assign to a captured local variable.
        boolean[] events = new boolean[2];
        player.setPlayerStateListener(new OnMediaPlayerStateDefaultListener() {
            @Override
            public void onPrepared() {
                events[0] = true;
            }

            @Override
            public void onCompletion() {
                events[1] = true;
            }
        });

        // The thumbnail is visible straight after setUp, before any playback starts.
        player.setUp(path, false, 1, "");
        assertEquals(View.VISIBLE, player.thumbView.getVisibility());
        player.startVideo();
        // Running 100 ms of main-looper time lets the prepare finish and post onPrepared; without
        // this step, events[0] would still be false when it is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(events[0]);
        assertEquals(3, player.getPlayState());
        assertEquals(1000, ChatMediaManager.getDuration());

        // The static pause reaches this instance, because its state moves from 3 to 5, the start
        // button shows and the retry layout stays invisible.
        SnapVideoPlayerStandard.pauseCurrentVideo();
        assertEquals(5, player.getPlayState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.INVISIBLE, player.retryLayout.getVisibility());
        // Clicking the start button while paused resumes playback, which brings the state back to
        // 3.
        player.findViewById(R.id.start_layout).performClick();
        assertEquals(3, player.getPlayState());

        // Two seconds is twice the 1000 ms clip, which leaves enough time for playback to reach
        // its end and fire onCompletion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events[1]);
        assertEquals(6, player.getPlayState());
        assertEquals(View.VISIBLE, player.thumbView.getVisibility());
        SnapVideoPlayerStandard.releaseAll();
        assertEquals(0, player.getPlayState());
    }

    /** A file the phone cannot read as a video stops the player (the error path), no length made up. */
    @Test
    public void stopsOnAFileThatIsNoVideo() throws Exception {
        // The file's bytes are plain text rather than any media container.
        String path = ImTestEnv.file("bad.mp4", "no frames here".getBytes("UTF-8")).getPath();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnapVideoPlayerStandard player = new SnapVideoPlayerStandard(activity);
        activity.setContentView(player);
        player.setUp(path, false, 1, "");
        player.startVideo();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After the failed prepare the player reports state 7, which differs from the 3 seen after
        // a good start, and the manager's duration stays 0.
        assertEquals(7, player.getPlayState());
        assertEquals(0, ChatMediaManager.getDuration());
        SnapVideoPlayerStandard.releaseAll();
    }
}
