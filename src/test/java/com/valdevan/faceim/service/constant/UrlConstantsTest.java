/*
 * Runs UrlConstants.init three times on one application and changes one input before each run,
 * then checks the endpoints left in UrlConstants' static fields and in HostHeader's domain lookup.
 * The runs share static state, so their order matters. The default run comes first. The provider
 * is registered before the second run. The system property is set last, while the provider is
 * still registered, and the local values still win. The property is cleared after the test so a
 * later test in the same JVM starts from the default.
 */
package com.valdevan.faceim.service.constant;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.valdevan.faceim.service.httpjson.HostHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Endpoint selection: product set by default, the debug set when the dev tool's provider answers
 * with an IP list not in the product URL, and every endpoint on this machine with the local setting.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlConstantsTest {

    /**
     * Answers every query with a one-column cursor holding a single row, the IP address 10.1.2.3.
     * The other operations do nothing and return null or zero.
     */
    public static class DevToolProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"10.1.2.3"});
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so without this the local setting would carry
        // over into whatever runs next.
        System.clearProperty(LocalUrlStrategy.KEY);
    }

    @Test
    public void picksProductDevelopOrLocalEndpoints() {
        Application app = RuntimeEnvironment.application;
        UrlConstants.init(app);
        assertEquals(new ProductUrlStrategy().getApiUrl(), UrlConstants.apiUrl);
        // With the product set, no CDN upload URL is assigned, so the field stays null.
        assertNull(UrlConstants.cdnUploadUrl);

        // Registers the provider under the authority that init queries. From here on, init gets an
        // IP list answer and switches to the debug set.
        Robolectric.setupContentProvider(DevToolProvider.class, "com.acmelabs.acmecamassist.provider");
        UrlConstants.init(app);
        assertEquals(new DevelopUrlStrategy().getAuthUrl(), HostHeader.getDomain("login"));

        // The value reads as host:httpPort:imPort. As the assertions below show, 18080 becomes the
        // port of every web endpoint, the policy page and the CDN upload URL, and 18500 becomes
        // the port of both IM hosts.
        System.setProperty(LocalUrlStrategy.KEY, "127.0.0.1:18080:18500");
        UrlConstants.init(app);
        assertEquals("http://127.0.0.1:18080", HostHeader.getDomain("global"));
        assertEquals("http://127.0.0.1:18080", HostHeader.getDomain("login"));
        assertEquals("http://127.0.0.1:18080", HostHeader.getDomain("faceu"));
        assertEquals("http://127.0.0.1:18080/agreement/policy.html", UrlConstants.policyUrl);
        assertEquals("127.0.0.1:18500 127.0.0.1:18500", UrlConstants.imBrokerHost + ":" + UrlConstants.imBrokerPort
                + " " + UrlConstants.imAccessHost + ":" + UrlConstants.port);
        assertEquals("http://127.0.0.1:18080", UrlConstants.cdnUploadUrl);
    }
}
