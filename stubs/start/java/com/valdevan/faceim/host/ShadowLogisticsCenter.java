package com.valdevan.faceim.host;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Host side (Robolectric) for ARouter (arouter-api): on a device ARouter finds the route tables
 * that arouter-compiler generates (com.alibaba.android.arouter.routes.ARouter$$Root$$<module>,
 * $$Providers$$, $$Interceptors$$) by scanning the APK's dex files, or the arouter-register Gradle
 * plugin writes register(...) calls for them into LogisticsCenter.loadRouterMap. On the JVM there
 * is no dex, so this does the plugin's part: loadRouterMap registers every such class found on the
 * class path (the app's, generated during compile, and arouter-api's own).
 */
@Implements(value = LogisticsCenter.class, isInAndroidSdk = false)
public class ShadowLogisticsCenter {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static void loadRouterMap() {
        ReflectionHelpers.setStaticField(LogisticsCenter.class, "registerByPlugin", false);
        for (String className : findRouteClasses(LogisticsCenter.class.getClassLoader())) {
            ReflectionHelpers.callStaticMethod(LogisticsCenter.class, "register",
                    ReflectionHelpers.ClassParameter.from(String.class, className));
        }
    }

    static Set<String> findRouteClasses(ClassLoader classLoader) {
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = classLoader.getResources(ROUTES);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) {
                        for (String file : files) {
                            add(names, file);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String entry = entries.nextElement().getName();
                            if (entry.startsWith(ROUTES + "/") && entry.indexOf('/', ROUTES.length() + 1) < 0) {
                                add(names, entry.substring(ROUTES.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list the ARouter route classes", e);
        }
        return names;
    }

    private static void add(Set<String> names, String file) {
        if (file.endsWith(".class") && (file.startsWith("ARouter$$Root$$") || file.startsWith("ARouter$$Providers$$")
                || file.startsWith("ARouter$$Interceptors$$"))) {
            names.add(ROUTES.replace('/', '.') + "." + file.substring(0, file.length() - ".class".length()));
        }
    }
}
