/*
 * Checks SharedPreferencesService as a front for a replaceable delegate. Keys start empty on a
 * fresh application. A string and a typed list written through one SharedPreferencesServiceImp are
 * read back through a second one built on the same application, so the values live in the
 * application's storage, not in the delegate object.
 */
package com.valdevan.faceim.service.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.sharedpreferences.SharedPreferencesServiceImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesServiceTest {
    @Test
    public void keepsValuesAndTypedListsAcrossDelegates() {
        SharedPreferencesService service = SharedPreferencesService.getInstance();
        service.setDelegate(new SharedPreferencesServiceImp(RuntimeEnvironment.getApplication()));
        assertNull(service.getString("applog_did_value"));
        // An absent list key yields an empty list, not null.
        assertTrue(service.getList("deeplink_uri_hash_map", String.class).isEmpty());

        service.putString("applog_did_value", "123");
        service.putList("remove_account_merge", Arrays.asList(7L, 8L));
        // MainApplication installs a second delegate in the start-up graph; the values stay.
        service.setDelegate(new SharedPreferencesServiceImp(RuntimeEnvironment.getApplication()));

        assertEquals("123", service.getString("applog_did_value"));
        // The element class passed in sets the list's element type, so the second stored element
        // comes back as the Long 8.
        List<Long> merged = service.getList("remove_account_merge", Long.class);
        assertEquals(Long.valueOf(8L), merged.get(1));
    }
}
