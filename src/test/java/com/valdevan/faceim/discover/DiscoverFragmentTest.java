/*
 * Signs a test phone number in through LoginTestEnv and puts DiscoverServiceImp behind
 * DiscoverService. It attaches the fragment that the service returns to a bare host activity,
 * clicks two views, and reads the started activities in click order. tearDown uninstalls the login
 * environment after each test.
 */
package com.valdevan.faceim.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.discover.DiscoverService;
import com.valdevan.faceim.usersettings.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The discover tab, as the main screen gets it from DiscoverService, opens the user home from
 * its avatar and the game from its content row.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void avatarOpensHomeAndRowOpensGame() {
        LoginTestEnv.install();
        LoginTestEnv.login("13800000030");
        // Set before getFragment is called, so the fragment comes from this implementation.
        DiscoverService.getInstance().setDelegate(new DiscoverServiceImp());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = DiscoverService.getInstance().getFragment();
        // commitNow attaches the fragment at once, so getView is non-null for the clicks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.head_image_view).performClick();
        assertEquals(HomeActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());

        fragment.getView().findViewById(R.id.item_content_image_view).performClick();
        // Only the package prefix is checked, so any activity under that package passes.
        assertTrue(LoginTestEnv.nextStarted().getComponent().getClassName().startsWith("com.valdevan.faceim.slavegame."));
    }
}
