/*
 * Supplies device and app facts: the app's version, read once from the package manager at
 * construction, the default locale, the build model, and whether the build carries the
 * ro.build.hw_emui_api_level or ro.build.version.emui properties. isEmui first reads build.prop
 * under the system root directory. If that gives no level, it reads the system property through
 * reflection. A positive level it finds is cached in emuiApiLevel, so later calls return at once.
 */
package com.valdevan.faceim.device;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.valdevan.faceim.service.device.IDeviceService;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

public class DeviceServiceImp implements IDeviceService {

    private final Application application;
    /**
     * Zero means unknown. Once it is set above zero, isEmui returns true without reading the
     * properties again.
     */
    private int emuiApiLevel = 0;

    /**
     * Both version fields are read once in the constructor, so they describe the package as
     * installed at construction time.
     */
    private final String versionName;
    private final int versionCode;

    public DeviceServiceImp(Application application) {
        this.application = application;
        PackageManager packageManager = application.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            // The app fails to find its own package name only in an unusual state; construction
            // then ends with an unchecked exception that has no message.
            throw new RuntimeException();
        }
    }

    @Override
    public String getLocale() {
        Locale locale = Locale.getDefault();

        // Joins language and country with an underscore, e.g. en and US give en_US; a locale with
        // no country gives a trailing underscore, as in en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public String getModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean isEmui() {

        if (emuiApiLevel > 0) {
            return true;
        }

        Properties prop = new Properties();
        // build.prop is read only when it exists. A read error is printed and leaves prop empty or
        // partly filled, so the key checks below find nothing rather than failing.
        File file = new File(Environment.getRootDirectory(), "build.prop");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                prop.load(fis);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Either key counts. A missing or empty api-level value is cached as level 1 and answered
        // true at once, while a numeric value such as "14" is cached as 14. A value that fails to
        // parse, or a negative one, leaves the level at or below zero and falls through.
        if (prop.containsKey("ro.build.hw_emui_api_level") || prop.containsKey("ro.build.version.emui")) {
            String apiLevel = prop.getProperty("ro.build.hw_emui_api_level");
            if (TextUtils.isEmpty(apiLevel)) {
                // 无法解析api level, 说明在huawei平台, 但版本太低
                emuiApiLevel = 1;
                return true;
            } else {
                try {
                    emuiApiLevel = Integer.parseInt(apiLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With no positive level, the system property is read through reflection. A true result
        // here is not cached, so the next call repeats both lookups.
        if (emuiApiLevel <= 0) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getDeclaredMethod("get", String.class);

                String emuiVersionName = (String) getMethod.invoke(systemProperties, "ro.build.version.emui");
                if (!TextUtils.isEmpty(emuiVersionName) && emuiVersionName.contains("EmotionUI")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // Reached only after a positive level was parsed, so this always returns true.
        return emuiApiLevel > 0;
    }
}
