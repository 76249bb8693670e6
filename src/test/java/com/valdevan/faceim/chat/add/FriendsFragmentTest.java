/*
 * Signs in, wires the thread pool, measure, gallery and CV services to their implementations, and
 * grants storage permission. It then adds FriendsFragment to a plain host activity. The test polls
 * until the empty view becomes visible and checks that the application counter reads 0. The
 * fragment is then hidden and shown again in two separate commitNow transactions, and the same
 * root must show the empty view again.
 */
package com.valdevan.faceim.chat.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.cv.CvServiceImp;
import com.valdevan.faceim.gallery.GalleryServiceImp;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The people-in-photos list scans the phone's gallery each time it is shown (empty here: the
 * empty view) and shows the stored application count.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void scansOnShow() {
        ImTestEnv.signIn();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        // These singletons get their implementations before the fragment is added, because
        // commitNow below creates it immediately.
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        GalleryService.getInstance().setDelegate(new GalleryServiceImp(app));
        CvService.getInstance().setService(new CvServiceImp(app));
        // Granted before the fragment starts, so reading the gallery is not stopped by a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendsFragment fragment = new FriendsFragment();
        // commitNow is synchronous, so getView on the next line already returns the fragment's
        // root.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // Polled, because the empty view may become visible only after the scan reports back.
        assertTrue(ImTestEnv.await(() -> root.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE));
        assertEquals("0", ((TextView) root.findViewById(R.id.tv_application_count)).getText().toString());

        // Hidden again: the listeners are let go, and the list is rebuilt on the next show.
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        // Showing is a separate commit after hiding, so the fragment really passes through the
        // hidden state; hide and show keep the same view, which is why the root found earlier is
        // checked again.
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertTrue(ImTestEnv.await(() -> root.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE));
    }
}
