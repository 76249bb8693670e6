package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.mediagallery.dataloader.ImageGalleryBean;
import com.valdevan.faceim.service.bitmap.BitmapService;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * E7: the media viewer pages the chat's pictures from its data service, shows the start page and
 * saves it to the phone gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapMediaGalleryActivityTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void pagesAndSavesPictures() throws Exception {
        ImTestEnv.signIn();
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        ArrayList<Object> beans = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageGalleryBean bean = new ImageGalleryBean(1, 100 + i, 7, picture("p" + i + ".png", i == 0 ? Color.RED : Color.BLUE), "", "");
            bean.setEnabled(true);
            beans.add(bean);
        }
        MediaGalleryDataService.getInstance().setDelegate(new IMediaGalleryDataService() {
            @Override
            public void setLoaderListener(OnChatLoaderListener listener) {
                listener.onDataLoaded(beans, 1);
            }

            @Override
            public void updateData(Object m) {
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnapMediaGalleryActivity.class)
                .putExtra(SnapMediaGalleryActivity.EXTRA_ANIMATION, false);
        SnapMediaGalleryActivity activity = Robolectric.buildActivity(SnapMediaGalleryActivity.class, intent).setup().get();
        RecyclerView pager = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.pagerWrap)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getItemCount());
        View page = pager.findViewHolderForAdapterPosition(1).itemView;
        ImageView image = page.findViewById(R.id.iv_chat_gallery_large_image);
        assertTrue(ImTestEnv.await(() -> image.getDrawable() != null));

        page.findViewById(R.id.iv_save_media).performClick();
        assertTrue(ImTestEnv.await(() -> activity.getString(R.string.str_chat_save_success).equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
