/*
 * Copies an asset to the file system, recursing through directories. AssetManager.list returns an
 * empty array for a plain file, so that case is copied byte for byte, and a non-empty list makes a
 * directory and copies each child under it.
 */
package com.valdevan.faceim.cv.render;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Copies the asset file or directory assetPath to destPath, keeping the tree. A missing asset
     * copies nothing.
     */
    public static void copyAssets(Context context, String assetPath, String destPath) {
        try {
            String[] files = context.getAssets().list(assetPath);
            if (files == null || files.length == 0) {
                InputStream input = context.getAssets().open(assetPath);
                FileOutputStream output;
                // If the output file can't be opened, the asset stream is closed before the
                // exception goes on to the outer handler.
                try {
                    output = new FileOutputStream(new File(destPath));
                } catch (IOException e) {
                    input.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                } finally {
                    input.close();
                    output.close();
                }
            } else {
                new File(destPath).mkdirs();
                for (String file : files) {
                    copyAssets(context, assetPath + "/" + file, destPath + "/" + file);
                }
            }
        } catch (IOException e) {
            android.util.Log.w("Utils", "copyAssets " + assetPath + " failed: " + e.getMessage());
        }
    }
}
