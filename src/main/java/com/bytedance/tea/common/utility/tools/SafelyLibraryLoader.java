/*
 * Loads a native library by name, first through the system loader and, if that fails to link, by
 * copying the matching `.so` out of the installed APK into a private `libso` folder under the
 * files directory and loading it by absolute path. `loadLibrarySafely` drives the flow, while
 * `getLibraryDir` and `getLibraryFile` build the target path and `extractLibrary` does the copy.
 * Names that loaded are remembered in a static list guarded by the class lock, so repeated calls
 * skip straight to success.
 */
package com.bytedance.tea.common.utility.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.bytedance.tea.common.utility.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads so libraries which improve Android usability.
 * 1. When System.loadLibrary throws UnsatisfiedLinkError, it extracts libraries from apk and load it in a internal path.
 * 2. Returns false if {@code Context} is null, or {@code Context.getFilesDir()} is null.
 * 3. The extracted file is placed in the {@code libso} folder of {@code Context.getFilesDir()}.
 */
public class SafelyLibraryLoader {
    private final static String LIBRARY_DIR_NAME = "libso";

    /**
     * Holds only names that loaded by either path; a failed attempt adds nothing, so a later call
     * retries.
     */
    private static List<String> loadedLibraries = new ArrayList<String>();

    /**
     * Returns true if the name was already loaded or either loading path succeeds, false
     * otherwise; `context` is only used in the fallback path, where a null context or files dir
     * yields a null file and false.
     */
    public synchronized static boolean loadLibrarySafely(Context context, String libraryName) {
        if (loadedLibraries.contains(libraryName)) {
            return true;
        }

        try {
            System.loadLibrary(libraryName);
            loadedLibraries.add(libraryName);

        } catch (UnsatisfiedLinkError r) {
            File libraryFile = getLibraryFile(context, libraryName);
            if (libraryFile == null) {
                return false;
            }

            // Removes any earlier copy so the load below always uses bytes freshly extracted from
            // the APK.
            if (libraryFile.exists()) {
                libraryFile.delete();
            }

            String result = extractLibrary(context, libraryName, libraryFile);

            if (result != null) {
                Log.e("loadLibrary", r.getMessage() + "[" + result + "]");
                return false;
                
            } else {
                try {
                    System.load(libraryFile.getAbsolutePath());
                    loadedLibraries.add(libraryName);
                } catch (Throwable t) {
                    return false;
                }
            }

        } catch (Throwable t) {
            // Other failures of the first attempt, such as a `SecurityException`, return false
            // without trying extraction.
            return false;
        }

        return true;
    }

    private static File getLibraryDir(Context context) {
        if (context == null || context.getFilesDir() == null) {
            return null;
        }

        File libDir = new File(context.getFilesDir(), LIBRARY_DIR_NAME);
        if (!libDir.exists()) {
            IOUtils.makeDirs(libDir.getAbsolutePath());
        }

        return libDir;
    }

    private static File getLibraryFile(Context context, String libraryName) {
        // On Android this maps "foo" to "libfoo.so", the same file name looked up inside the APK.
        String libName = System.mapLibraryName(libraryName);
        File libDir = getLibraryDir(context);
        return libDir != null ? new File(libDir, libName) : null;
    }

    /**
     * Copies the library from the apk into {@code designation}; returns null on success, otherwise an error message.
     */
    private static String extractLibrary(Context context, String libraryName, File designation) {
        InputStream is = null;
        ZipFile zis = null;
        FileOutputStream os = null;

        try {
            File so = designation;
            String tobeLoadFileName=System.mapLibraryName(libraryName);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            zis = new ZipFile(new File(applicationInfo.sourceDir), ZipFile.OPEN_READ);
            // With ABI "armeabi-v7a" and "foo", the first lookup is "lib/armeabi-v7a/libfoo.so"
            // and the fallback strips from the dash to try "lib/armeabi/libfoo.so"; an ABI with no
            // dash repeats the same lookup.
            String libName = "lib/" + Build.CPU_ABI + "/" + tobeLoadFileName;
            ZipEntry entry = zis.getEntry(libName);
            if (entry == null) {
                int dash = Build.CPU_ABI.indexOf('-');
                libName = "lib/" + Build.CPU_ABI.substring(0, (dash > 0) ? dash : Build.CPU_ABI.length()) + "/" + tobeLoadFileName;
                entry = zis.getEntry(libName);
                if (entry == null) {
                    return "Library entry not found:" + libName;
                }
            }
            so.createNewFile();
            is = zis.getInputStream(entry);
            os = new FileOutputStream(so);

            byte[] buffer = new byte[16384];
            int readNum;
            // Copies in 16 KB chunks until `read` returns 0 or -1.
            while ((readNum = is.read(buffer)) > 0) {
                os.write(buffer, 0, readNum);
            }
            IOUtils.chmod(so.getAbsolutePath(), 0755);

        } catch (Throwable t) {
            // Any failure, including an unreadable APK or write error, is reported as its message;
            // the `finally` block closes all three streams on both paths.
            return t.getMessage();

        } finally {
            IOUtils.close(os);
            IOUtils.close(is);
            IOUtils.closeZipFile(zis);
        }

        return null;
    }
}
