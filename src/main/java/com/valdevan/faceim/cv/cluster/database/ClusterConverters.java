/*
 * Room type converters that store float, int and long arrays as BLOB bytes and read them back.
 * Each value is written with DataOutputStream, so it takes a fixed big-endian width: 4 bytes for
 * float and int, 8 for long. The reading side divides the byte count by that width to size the
 * array, then reads values back in the same order.
 */
package com.valdevan.faceim.cv.cluster.database;

import android.arch.persistence.room.TypeConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ClusterConverters {
    @TypeConverter
    public static byte[] floatsToBytes(float[] floats) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        // A null array throws NullPointerException here, since the for-each reads its length.
        for (float value : floats) {
            try {
                dataOutputStream.writeFloat(value);
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked so the converter needs no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
        // Example: {1.5f, -2f} becomes 8 bytes, 4 per float, in array order.
        return outputStream.toByteArray();
    }

    @TypeConverter
    public static float[] bytesToFloats(byte[] bytes) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // Integer division drops a trailing partial value: 10 bytes give 2 floats and the last 2
        // bytes are never read, so readFloat never runs past the buffer.
        float[] floats = new float[bytes.length / 4];
        for (int i = 0; i < floats.length; ++i) {
            try {
                floats[i] = dataInputStream.readFloat();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return floats;
    }

    @TypeConverter
    public static byte[] intsToBytes(int[] ints) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        for (int value : ints) {
            try {
                dataOutputStream.writeInt(value);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return outputStream.toByteArray();
    }

    @TypeConverter
    public static int[] bytesToInts(byte[] bytes) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // Same sizing rule as bytesToFloats: bytes.length / 4 ints, with any remainder ignored.
        int[] ints = new int[bytes.length / 4];
        for (int i = 0; i < ints.length; ++i) {
            try {
                ints[i] = dataInputStream.readInt();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return ints;
    }

    /**
     * Each long takes 8 bytes, so 3 longs give a 24-byte blob.
     */
    @TypeConverter
    public static byte[] longsToBytes(long[] longs) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        for (long value : longs) {
            try {
                dataOutputStream.writeLong(value);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return outputStream.toByteArray();
    }

    @TypeConverter
    public static long[] bytesToLongs(byte[] bytes) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // Divides by 8 to match writeLong; a 12-byte blob yields one long.
        long[] longs = new long[bytes.length / 8];
        for (int i = 0; i < longs.length; ++i) {
            try {
                longs[i] = dataInputStream.readLong();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return longs;
    }

}
