/*
 * Reads the channel from the installed APK by finding the end-of-central-directory record in the
 * file's last 64 KiB and taking the central directory offset from it. It then checks the signing
 * block footer magic, walks the block's size-id-value entries for the channel id, and parses that
 * entry's value as JSON. Any missing piece or error yields defaultChannel.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Meituan Walle's channel reader (com.meituan.android.walle:library, not served).
 * Reads the channel the way Walle writes it: the JSON value of id 0x71777777 in the APK Signing
 * Block of the installed APK; the default when there is no APK, block or channel.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String channel = readChannel(context.getApplicationInfo().sourceDir);
            return channel != null && channel.length() > 0 ? channel : defaultChannel;
        } catch (IOException | RuntimeException | org.json.JSONException e) {
            return defaultChannel;
        }
    }

    private static String readChannel(String apkPath) throws IOException, org.json.JSONException {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            // End of central directory: signature 0x06054b50, at most 64 KiB comment after it.
            long eocd = -1;
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                apk.seek(pos);
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            apk.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
            if (centralDir < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) {
                return null;
            }
            ByteBuffer pairs = read(apk, centralDir - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long size = pairs.getLong();
                int id = pairs.getInt();
                int valueSize = (int) (size - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueSize];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
                pairs.position(pairs.position() + valueSize);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
