/*
 * Fills the shadow MediaStore with files from ImTestEnv, then drives both picker modes. Each
 * request is started through its service API, and the test builds the GalleryActivity itself,
 * because Robolectric only records activity starts. The multi-select test checks which files are
 * kept, their order and the video metadata returned on confirm. The crop test draws a two-colour
 * picture through the real graphics stack and checks that the cropped file is the centred square.
 * tearDown stops the servers and sockets that ImTestEnv.signIn started.
 */
package com.valdevan.faceim.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.MultiSelect;
import com.valdevan.faceim.service.gallery.SingleSelect;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The multi-select picker shows the phone's pictures and videos (MediaStore), newest first,
 * and hands the picked ones to the caller on confirm; the single-select picker crops the picked
 * picture to a square and hands back the cropped file.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    /**
     * Measures and lays out the grid at 1080×1920 on each call; without a layout, RecyclerView
     * binds no view holders and findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView grid(GalleryActivity activity) {
        ImTestEnv.await(() -> true);
        RecyclerView grid = activity.findViewById(R.id.gallery_grid_layout);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** Signed in, with storage permission; the test fills the phone's photo library. */
    public static Application install() {
        ImTestEnv.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both delegates must be in place before a request is made, since the picker works through
        // GalleryService and MeasureService.
        GalleryService.getInstance().setDelegate(new GalleryServiceImp(app));
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        return app;
    }

    @Test
    public void picksSeveralMediaNewestFirst() throws Exception {
        Application app = install();
        // Last-modified seconds order the items: tiny 400, new 300, clip 200, old 100.
        ImTestEnv.library(ImTestEnv.file("old.jpg", new byte[60 * 1024]), 100);
        ImTestEnv.library(ImTestEnv.file("new.png", new byte[60 * 1024]), 300);
        // At 1000 bytes this picture is under the 50 KB limit, so it is left out and the grid
        // holds 3 items: new.png, clip.mp4, old.jpg.
        ImTestEnv.library(ImTestEnv.file("tiny.jpg", new byte[1000]), 400);
        // 50 frames spaced 100 ms apart make a 5000 ms clip at 640×480.
        ImTestEnv.library(ImTestEnv.clip("clip.mp4", 50, 640, 480), 200);

        List<List<MediaData>> confirmed = new ArrayList<>();
        MultiSelect.Request.create("发送", new MultiSelect.ICallback() {
            @Override
            public void onConfirm(List<MediaData> mediaList) {
                confirmed.add(mediaList);
            }

            @Override
            public void onSelect(List<MediaData> selectedList, int position) {
            }

            @Override
            public void onDeselect(List<MediaData> selectedList, int position) {
            }

            @Override
            public void onViewReady(ViewGroup parent) {
            }

            @Override
            public void onCancel() {
            }
        }).show();
        // show() only records the start; the activity is built on the next line.
        assertEquals(GalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The grid fills asynchronously, so the test waits until all three kept items are bound.
        assertTrue(ImTestEnv.await(() -> grid(activity).getAdapter().getItemCount() == 3));
        // Positions 0 and 1 are new.png and the clip, the two newest kept items.
        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.multi_item_select).performClick();
        grid(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.multi_item_select).performClick();
        activity.findViewById(R.id.multi_bottom_confirm_button).performClick();

        assertEquals(1, confirmed.size());
        assertEquals(2, confirmed.get(0).size());
        assertTrue(confirmed.get(0).get(0).path.endsWith("new.png"));
        // Type 1 is the value the picker gives the clip here.
        assertEquals(1, confirmed.get(0).get(1).type);
        // 50 frames × 100 ms = 5000 ms.
        assertEquals(5000L, confirmed.get(0).get(1).duration);
        assertTrue(activity.isFinishing());
    }

    /** Single select with crop: the picked wide picture is cut to the centred square and handed back as a file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropsOnePicture() throws Exception {
        install();
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            // i % 200 is the x coordinate, so columns 0–99 are red and 100–199 are blue.
            pixels[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
        }
        Bitmap picture = Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Padded past the 50 KB under which the picker leaves a picture out.
        png.write(new byte[60 * 1024]);
        ImTestEnv.library(ImTestEnv.file("wide.png", png.toByteArray()), 100);
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());

        List<String> cropped = new ArrayList<>();
        SingleSelect.Request request = SingleSelect.Request.create(new SingleSelect.ICallback() {
            @Override
            public void onMediaSelected(MediaData mediaData, int position) {
            }

            @Override
            public void onPathSelected(String path, int position) {
                cropped.add(path);
            }

            @Override
            public void onItemChosen(int error) {
                cropped.add("error " + error);
            }

            @Override
            public void onViewReady(ViewGroup parent) {
            }

            @Override
            public void onCancel() {
            }
        });
        request.setMediaType(1);
        // With crop on, picking a picture opens the crop view instead of returning at once.
        request.cropAfterSelect = true;
        request.execute();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(ImTestEnv.await(() -> grid(activity).getAdapter().getItemCount() == 1));
        grid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();

        View crop = activity.findViewById(R.id.crop_view);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Redraws the crop view into a screen-sized bitmap until the picture shows. A red pixel at
        // x 340, left of the 540 centre line, means the red half has been loaded and drawn.
        assertTrue(ImTestEnv.await(() -> {
            crop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            crop.layout(0, 0, 1080, 1920);
            crop.draw(new Canvas(screen));
            return screen.getPixel(340, 960) == Color.RED;
        }));
        // The crop result arrives through onPathSelected; a failure goes through onItemChosen and
        // is recorded as an "error" string.
        activity.findViewById(R.id.finish_view).performClick();
        assertTrue(ImTestEnv.await(() -> !cropped.isEmpty()));
        Bitmap result = BitmapFactory.decodeFile(cropped.get(0));
        // The result must be square within one pixel.
        assertEquals(result.getWidth(), result.getHeight(), 1);
        // The centred square of a 200×100 picture spans x 50–150, so its left edge is red and its
        // right edge is blue.
        assertTrue(Color.red(result.getPixel(5, result.getHeight() / 2)) > 200);
        assertTrue(Color.blue(result.getPixel(result.getWidth() - 5, result.getHeight() / 2)) > 200);
        assertTrue(activity.isFinishing());
    }
}
