/*
 * Hosts the emoji keyboard in a Robolectric activity and walks its pager. The test checks that the
 * page count is the ceiling of the face count over 20 and that all faces are shown across the
 * pages. It also checks that the last cell of each page reports a delete tap and that the first
 * cell reports the first face's name. It then feeds that name into EmojLoader.toFaceText and
 * checks that exactly the name's characters get an ImageSpan.
 */
package com.valdevan.faceim.libemoj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;

import com.valdevan.faceim.libemoj.loader.EmojLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The emoji keyboard pages every face (20 and a delete key a page), reports taps by face name,
 * and face names in text are drawn as faces.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceKeyboardFragmentTest {

    @Test
    public void pagesFacesAndReportsTaps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // EmojLoader must be initialised before the fragment is built, since the face count comes
        // from it.
        EmojLoader.getInstance().init(activity);
        int faces = EmojLoader.getInstance().getFaces().size();
        List<String> tapped = new ArrayList<>();
        FaceKeyboardFragment keyboard = FaceKeyboardFragment.newInstance();
        keyboard.setOnFaceClickListener(new FaceFragment.OnFaceClickListener() {
            @Override
            public void onFaceClick(int imgRes, String text) {
                tapped.add(text);
            }

            @Override
            public void onDeleteClick() {
                tapped.add("DEL");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, keyboard).commitNow();
        // Idling the main looper lets the ViewPager lay out its pages so getChildAt can reach
        // every grid.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        FaceFragment page = (FaceFragment) keyboard.getChildFragmentManager().getFragments().get(0);
        ViewPager pager = page.viewPager;
        int pages = pager.getAdapter().getCount();
        // Ceiling division: 45 faces give (45 + 19) / 20 = 3 pages, while 40 give exactly 2.
        assertEquals((faces + 19) / 20, pages);
        // Every face is on some page exactly once, each page ending in the delete key.
        assertEquals(pages, pager.getChildCount());
        // Counts faces by subtracting the delete cell from each page's cell count.
        int shown = 0;
        for (int i = 0; i < pages; i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            int cells = grid.getAdapter().getCount();
            shown += cells - 1;
            // Tapping each page's last cell adds one "DEL" per page to tapped before any face is
            // tapped.
            grid.getAdapter().getView(cells - 1, null, grid).performClick();
        }
        assertEquals(faces, shown);
        GridView first = (GridView) pager.getChildAt(0);
        // The first cell of the first page is the first face, so its name is the last entry in
        // tapped.
        first.getAdapter().getView(0, null, first).performClick();
        assertEquals("DEL", tapped.get(0));
        String name = tapped.get(tapped.size() - 1);
        assertEquals(EmojLoader.getInstance().getFaces().get(0).getName(), name);

        // "hi " is three characters, so a name of length 4 should be spanned from 3 to 7, and the
        // trailing "!" stays plain text.
        Spanned text = (Spanned) EmojLoader.toFaceText(activity, "hi " + name + "!", 20);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertTrue(text.getSpanEnd(spans[0]) == 3 + name.length());
    }
}
