package com.valdevan.faceim.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * Host side (Robolectric): Android creates the content providers that the manifest declares when
 * the app's process starts (okdownload gets its context from its own provider this way);
 * Robolectric does not, so the host creates them.
 */
public final class HostProviders {
    private HostProviders() {
    }

    @SuppressWarnings("unchecked")
    public static void install(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Class<? extends ContentProvider> providerClass = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(providerClass).create(provider);
        }
    }
}
