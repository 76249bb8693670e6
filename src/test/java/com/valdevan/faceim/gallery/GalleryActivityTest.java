package com.valdevan.faceim.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.MultiSelect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * E8: the multi-select picker shows the phone's pictures and videos (MediaStore), newest first,
 * and hands the picked ones to the caller on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** The phone's media store: rows of [path, size, date added, duration]. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> IMAGES = new ArrayList<>();
        static final List<Object[]> VIDEOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : uri.toString().contains("video") ? VIDEOS : IMAGES) {
                if ((long) row[1] <= Long.parseLong(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(MediaStore.MediaColumns.DATA) ? row[0]
                            : column.equals(MediaStore.MediaColumns.SIZE) ? row[1]
                            : column.equals(MediaStore.MediaColumns.DATE_ADDED) ? row[2] : row[3];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    private static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[60 * 1024]);
        }
        return file.getAbsolutePath();
    }

    private static RecyclerView grid(GalleryActivity activity) {
        ImTestEnv.await(() -> true);
        RecyclerView grid = activity.findViewById(R.id.gallery_grid_layout);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void picksSeveralMediaNewestFirst() throws Exception {
        ImTestEnv.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreProvider.IMAGES.clear();
        MediaStoreProvider.VIDEOS.clear();
        MediaStoreProvider.IMAGES.add(new Object[]{file("old.jpg"), 60000L, 100L, 0L});
        MediaStoreProvider.IMAGES.add(new Object[]{file("new.png"), 60000L, 300L, 0L});
        MediaStoreProvider.IMAGES.add(new Object[]{file("tiny.jpg"), 1000L, 400L, 0L});
        MediaStoreProvider.VIDEOS.add(new Object[]{file("clip.mp4"), 90000L, 200L, 5000L});
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        GalleryService.getInstance().setDelegate(new GalleryServiceImp(app));
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));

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
        assertEquals(GalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(ImTestEnv.await(() -> grid(activity).getAdapter().getItemCount() == 3));
        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.multi_item_select).performClick();
        grid(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.multi_item_select).performClick();
        activity.findViewById(R.id.multi_bottom_confirm_button).performClick();

        assertEquals(1, confirmed.size());
        assertEquals(2, confirmed.get(0).size());
        assertTrue(confirmed.get(0).get(0).path.endsWith("new.png"));
        assertEquals(1, confirmed.get(0).get(1).type);
        assertEquals(5000L, confirmed.get(0).get(1).duration);
        assertTrue(activity.isFinishing());
    }
}
