package com.valdevan.faceim.cv.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.MediaStore;
import android.util.LongSparseArray;

import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A gallery scan clusters two photos of one face apart from a photo of another face,
 * stores them in cluster.db, and the queries and edits work on those persons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClusterHandlerTest {

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    /**
     * Set by scan() and read by the tests to find persons by photo path.
     */
    private File a1;
    private File a2;
    private File b1;

    /** Writes two photos of face A and one of face B into the gallery and scans it. */
    private Cluster.IController scan() throws Exception {
        // Installs the environment before the application's directories are used.
        CvTestEnv.install();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // a1 and a2 share face index 0 but differ in picture size, position and face size, so
        // grouping them checks matching by face rather than by layout; b1 uses face index 1.
        a1 = CvTestEnv.save(CvTestEnv.picture(800, 800, 0, 150, 120, 360), new File(dir, "a1.jpg"));
        a2 = CvTestEnv.save(CvTestEnv.picture(900, 700, 0, 420, 60, 400), new File(dir, "a2.jpg"));
        b1 = CvTestEnv.save(CvTestEnv.picture(800, 800, 1, 200, 150, 360), new File(dir, "b1.jpg"));
        // Registers the three files in the gallery so that the scan finds them.
        CvTestEnv.gallery(a1, a2, b1);

        Cluster.IController controller = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        // Returns only after the scan reports that it has finished.
        scanGallery(controller);
        return controller;
    }

    private static void scanGallery(Cluster.IController controller) {
        boolean[] finished = new boolean[1];
        // A Robolectric activity is built here only because scanGallery takes an Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller.scanGallery(activity, false, new Cluster.IScanGalleryCallback() {
            @Override
            public void onPhotoScanned() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // Waits for onFinish rather than onSuccess, and fails the test if the wait gives up first.
        assertTrue(CvTestEnv.await(() -> finished[0]));
    }

    /** The person whose media are exactly these paths, or -1. */
    private static long person(Cluster.IController controller, String... paths) {
        // Maps each person id to its media; keyAt and valueAt walk it by index.
        LongSparseArray<List<PersonMediaInfo>> persons = controller.getPersonMedia();
        List<String> expected = new ArrayList<>(Arrays.asList(paths));
        // Both lists are sorted so the match ignores order, but a person with any extra or missing
        // photo does not match.
        Collections.sort(expected);
        for (int i = 0; i < persons.size(); i++) {
            List<String> found = new ArrayList<>();
            for (PersonMediaInfo info : persons.valueAt(i)) {
                found.add(info.path);
            }
            Collections.sort(found);
            if (found.equals(expected)) {
                return persons.keyAt(i);
            }
        }
        // No person holds exactly these paths; the tests assert the result is at least 0.
        return -1;
    }

    @Test
    public void scanClustersPhotosByFaceAndEditsPersons() throws Exception {
        Cluster.IController controller = scan();

        assertEquals(2, controller.getPersonMedia().size());
        long personA = person(controller, a1.getPath(), a2.getPath());
        long personB = person(controller, b1.getPath());
        assertTrue(personA >= 0 && personB >= 0);
        assertEquals(2, controller.getPersonMediaPaths(personA).size());
        // With a limit of 10 and two photos, two features come back.
        assertEquals(2, controller.getFeatures(personA, 10).size());

        // A user bound to person A, then taken off again.
        controller.addUid(personA, 77L);
        // The binding reads back both ways: uids by person, and persons and media paths by uid.
        assertEquals(Collections.singletonList(77L), controller.getPersonUids(personA));
        assertEquals(Collections.singletonList(personA), controller.getPersonIdsByUid(77L));
        assertEquals(2, controller.getMediaPathsByUid(77L).size());
        controller.removeUid(personA, 77L);
        assertTrue(controller.getPersonUids(personA).isEmpty());
    }

    /** Both photos of face A gone from the gallery take person A away on the next scan. */
    @Test
    public void rescanDropsThePersonWhosePhotosAreGone() throws Exception {
        Cluster.IController controller = scan();
        // Removes the rows of a1 and a2 from the media store by their DATA path, so the rescan no
        // longer lists them.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + " IN (?, ?)", new String[] {a1.getPath(), a2.getPath()});
        // Rescans with the same controller, so the earlier persons are updated rather than
        // rebuilt.
        scanGallery(controller);
        assertEquals(1, controller.getPersonMedia().size());
        assertTrue(person(controller, b1.getPath()) >= 0);
    }

    /** A sync finds, for each person, the user who bound the same face. */
    @Test
    public void syncBindsPersonsToTheUserWithTheirFace() throws Exception {
        Cluster.IController controller = scan();
        long personA = person(controller, a1.getPath(), a2.getPath());
        // Requests go out as this account from here on.
        StandInState.Account me = StandInServers.state().createAccount();
        RetrofitManager.getInstance().setHeader(String.valueOf(me.uid), me.token);
        StandInState.Account user = StandInServers.state().createAccount();
        // Binds one of person A's features to the other account, so the sync can match A to that
        // user.
        StandInServers.state().bindFaces(user.uid, controller.getFeatures(personA, 1));

        boolean[] finished = new boolean[1];
        controller.sync(new Cluster.ISyncCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        assertTrue(CvTestEnv.await(() -> finished[0]));
        assertEquals(Collections.singletonList(user.uid), controller.getPersonUids(personA));
        // Person B's face is bound to nobody, so B gets no uid.
        assertTrue(controller.getPersonUids(person(controller, b1.getPath())).isEmpty());
    }
}
