/*
 * Measures Glide's default on-disk image cache folder under the app cache directory by summing
 * file sizes recursively, and formats the total as a readable string.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class GlideDiskCacheUtil {

    public static String getCacheSize(Context context) {
        try {
            return formatSize(getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string rather than a size.
            return "";
        }
    }


    private static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            // If a directory cannot be listed, listFiles gives null, the loop throws, and the
            // catch returns what was summed so far, which is 0 for that directory.
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getFolderSize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Steps by 1024 per unit and rounds half up to two places: 1536 bytes gives 1.5 KB, printed as
     * 1.50KB, while 500 bytes stays raw as 500.0Byte.
     */
    private static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
