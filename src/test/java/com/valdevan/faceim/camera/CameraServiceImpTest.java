package com.valdevan.faceim.camera;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdevan.faceim.camera.multiperson.MultiPersonLayout;
import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.camera.CameraService;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/**
 * The multi-person camera fragment scans the face it sees and shows a card with the name of
 * the user whose face it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraServiceImpTest {

    /**
     * Runs after each test, including one whose assertion threw.
     */
    @After
    public void tearDown() throws Exception {
        ImTestEnv.tearDown();
    }

    /**
     * Depth-first search that returns the first view, in child order, that is an instance of type
     * and, when text is non-null, whose text equals it; returns null when nothing matches. When
     * text is given, type must be TextView or a subclass, because the matched view is cast to
     * TextView.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // Only view groups are descended into; a leaf that did not match ends its branch with
        // null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures with EXACTLY specs and lays the tree out at 720 by 1280 pixels, so views get sizes
     * and positions without a window drawing them.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void cardShowsTheUserOnCamera() throws Exception {
        Application app = CvTestEnv.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandInState state = StandInServers.state();
        // me is the session owner; friend is a second account whose nickname, Lin, is the text the
        // card must show.
        StandInState.Account me = state.createAccount();
        ImTestEnv.startSession(app, me.uid, me.token);
        StandInState.Account friend = state.createAccount();
        friend.nickname = "Lin";
        // The delegate is set before getSharedFragment, which is asked of CameraService on the
        // next step.
        CameraService.getInstance().setDelegate(new CameraServiceImp(app));

        Fragment fragment = CameraService.getInstance().getSharedFragment().getFragment();
        // commitNow runs the transaction synchronously, so the fragment's view exists when getView
        // is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        View root = fragment.getView();
        layout(root);

        List<HeadInfo>[] heads = new List[1];
        Feature.Request feature = Feature.Request.create(new Feature.ICallback() {
            @Override
            public void onHeadsDetected(List<HeadInfo> list) {
                heads[0] = list;
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        feature.setAsync(false);
        CameraHost.see(0);
        // getController is called on every attempt, so each poll issues a new detection; exactly
        // one head is required so that the bound features belong to the single face on camera.
        assertTrue("no face on camera", CvTestEnv.await(() -> {
            feature.getController();
            return heads[0] != null && heads[0].size() == 1;
        }));
        state.bindFaces(friend.uid, Collections.singletonList(heads[0].get(0).features));

        // Until a MultiPersonLayout exists, the attempt returns false; once it does, the tree is
        // laid out again so content added since the last pass is placed before the search for Lin.
        assertTrue("no card for the user", CvTestEnv.await(() -> {
            View cards = find(root, MultiPersonLayout.class, null);
            if (cards == null) {
                return false;
            }
            layout(root);
            return find(cards, TextView.class, "Lin") != null;
        }));
    }
}
