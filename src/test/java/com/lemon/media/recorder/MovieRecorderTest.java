package com.lemon.media.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.host.ShadowEgl14;
import com.valdevan.faceim.host.ShadowEglExt;
import com.valdevan.faceim.host.ShadowMediaCodecHost;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A long press on the creation button records the camera's frames into a video; on release
 * the recording is shown, and confirming hands the video file to the caller. The video lasts as long
 * as the button was held, and its frames keep the proportions of the face on camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowEgl14.class, ShadowEglExt.class, ShadowMediaCodecHost.class})
public class MovieRecorderTest {

    @After
    public void tearDown() throws Exception {
        StandInServers.stop();
    }

    @Test
    public void longPressRecordsTheCameraFrames() throws Exception {
        String[] video = new String[1];
        FragmentActivity activity = openCreation(video);
        View button = activity.findViewById(R.id.creation_button);
        // The first presses ask for the microphone, then the storage (the phone answers Allow).
        for (String permission : new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            assertTrue(button.performLongClick());
            assertTrue(permission, CvTestEnv.await(() -> activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
        }
        long pressed = SystemClock.uptimeMillis();
        assertTrue(button.performLongClick());
        CvTestEnv.await(() -> SystemClock.uptimeMillis() - pressed >= 3000);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        long held = SystemClock.uptimeMillis() - pressed;

        assertTrue("no preview of the video", CvTestEnv.await(() -> activity.findViewById(R.id.preview_confirm) != null));
        activity.findViewById(R.id.preview_confirm).performClick();
        assertNotNull("no video created", video[0]);
        assertTrue(video[0], video[0].endsWith(".mp4"));
        // The clip lasts about as long as the shutter was held.
        MediaMetadataRetriever clip = new MediaMetadataRetriever();
        clip.setDataSource(video[0]);
        long length = Long.parseLong(clip.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertEquals(held, length, 500);
        byte[] file = Files.readAllBytes(new File(video[0]).toPath());
        new File(video[0]).delete();
        List<Integer> pictures = pictures(file);
        assertTrue(pictures.size() + " frames in " + file.length + " bytes", pictures.size() >= 2);
        Bitmap frame = BitmapFactory.decodeByteArray(file, pictures.get(0), file.length - pictures.get(0));
        int skin = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        assertTrue("centre " + Integer.toHexString(skin), Math.abs(Color.red(skin) - 224) < 40
                && Math.abs(Color.green(skin) - 172) < 40 && Math.abs(Color.blue(skin) - 140) < 40);
        // The face on camera, 1.25 times as tall as wide, keeps its proportions.
        assertEquals(0.8f, CvTestEnv.faceAspect(frame), 0.04f);
    }

    /** A camera preview fed with a face, and a video Creation request made on it. */
    private static FragmentActivity openCreation(String[] video) throws Exception {
        CvTestEnv.install();
        boolean[] ready = new boolean[1];
        Preview.IController preview = Preview.Request.create(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                ready[0] = true;
            }
        }).getController();
        CameraHost.see(0);
        FragmentActivity activity = CvTestEnv.show(preview);
        assertTrue("camera not ready", CvTestEnv.await(() -> ready[0]));

        Creation.Request request = Creation.Request.create(new Creation.ICallback() {
            @Override
            public void onImageCreated(String path) {
            }

            @Override
            public void onVideoCreated(String path) {
                video[0] = path;
            }

            @Override
            public void onFailure(int error) {
            }
        });
        request.type = Creation.Request.TYPE_VIDEO;
        request.keepOriginal = true;
        request.getController();
        return activity;
    }

    /** Where the pictures the encoder wrote start in the file (JPEG start-of-image markers). */
    private static List<Integer> pictures(byte[] file) {
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + 2 < file.length; i++) {
            if ((file[i] & 0xff) == 0xff && (file[i + 1] & 0xff) == 0xd8 && (file[i + 2] & 0xff) == 0xff) {
                starts.add(i);
            }
        }
        return starts;
    }
}
