/*
 * Reads a whole file into a byte array and closes the stream even when a read throws.
 */
package com.lm.camerabase.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static byte[] readFile(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            // Presized to the file length, with a minimum of 16, so a typical read needs no
            // regrowth; the loop still reads to end of stream if the file is longer.
            ByteArrayOutputStream output = new ByteArrayOutputStream((int) Math.max(16, file.length()));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }

    public static byte[] readFileBytes(String path) throws IOException {
        return readFile(new File(path));
    }
}
