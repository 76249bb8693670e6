/*
 * Edits both the nickname and the avatar on UpdateUserInfoActivity. A 64x64 red JPEG is written to
 * the cache folder, and a GalleryService delegate returns its path as the picked photo. Choosing
 * the second entry of the figure menu goes through that delegate. After submit, the server account
 * must have the new nickname and a stored file under its avtKey. LoginApiService's current user
 * must match that nickname and avtUrl.
 */
package com.valdevan.faceim.usersettings.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.SingleSelect;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.usersettings.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An edited nickname and an avatar picked from the album go to base/v1/update_user (the avatar
 * through an upload token and the CDN) and into the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void nicknameAndAvatarAreUpdated() throws Exception {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000025");
        UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "picked.jpg");
        // A solid-color bitmap compressed to JPEG gives the picked path a decodable image rather
        // than arbitrary bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album: the user picks that photo.
        GalleryService.getInstance().setDelegate(new IGalleryService() {
            // open calls the SingleSelect callback at once, with the photo's path and index 0, and
            // returns null as the controller; loadLocal does nothing.
            @Override
            public IController open(IRequest request) {
                ((SingleSelect.ICallback) request.getCallback()).onPathSelected(photo.getAbsolutePath(), 0);
                return null;
            }

            @Override
            public void loadLocal(Activity host, ILoadLocalCallback callback) {
            }
        });

        activity.onUpdateFigureClick(null);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(com.valdevan.faceim.style.R.id.list_view);
        // Row 1 of the dialog's list is the entry that reaches the gallery delegate;
        // performItemClick needs a view for that row, so one is built from the adapter.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        ((EditText) activity.findViewById(R.id.edt_user_nickname)).setText("Renamed");
        activity.findViewById(R.id.btn_submit).performClick();

        // Only once the activity finishes are the server account and the stored user compared.
        assertTrue(LoginTestEnv.await(activity::isFinishing));
        StandInState.Account account = StandInServers.state().account(me.getUid());
        assertEquals("Renamed", account.nickname);
        assertNotNull(StandInServers.state().file(account.avtKey));
        User stored = LoginApiService.getInstance().getCurrentUser();
        assertEquals("Renamed", stored.getNickName());
        // The stored user's avatar URL must equal the one on the server, which shows that the
        // update's result was written back locally.
        assertEquals(account.avtUrl, stored.getAvtUrl());
    }
}
