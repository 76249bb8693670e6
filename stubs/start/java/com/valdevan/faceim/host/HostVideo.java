package com.valdevan.faceim.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Host side (Robolectric): stands in for the container and the video decoder of the phone's media
 * framework, for the videos the host's encoder writes. Robolectric's MediaMuxer writes the samples
 * in turn, with no container and no timing; the host's encoder (ShadowMediaCodecHost) codes each
 * frame as one JPEG picture that keeps its presentation time in a comment segment (COM) right after
 * its start (SOI). A video is read back by walking the JPEG segments of each picture; other bytes
 * (the audio track) are skipped. The host's MediaPlayer and MediaMetadataRetriever read videos here.
 */
public final class HostVideo {
    private static final String TIME = "host pts us ";

    private final byte[] data;
    private final List<int[]> pictures = new ArrayList<>();
    private final List<Long> timesUs = new ArrayList<>();
    private int width;
    private int height;

    /** Where a player or retriever reads its video from. */
    interface Source {
        HostVideo read() throws IOException;
    }

    private HostVideo(byte[] data) {
        this.data = data;
    }

    /** One frame as the host's encoder codes it: a JPEG picture holding its presentation time. */
    public static byte[] frame(Bitmap picture, long timeUs) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] plain = jpeg.toByteArray();
        byte[] time = (TIME + timeUs).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(plain, 0, 2);
        out.write(new byte[] {(byte) 0xff, (byte) 0xfe, (byte) ((time.length + 2) >> 8), (byte) (time.length + 2)}, 0, 4);
        out.write(time, 0, time.length);
        out.write(plain, 2, plain.length - 2);
        return out.toByteArray();
    }

    /** Reads a video file that the host's encoder wrote; IOException when it holds no frame. */
    public static HostVideo read(File file) throws IOException {
        return read(Files.readAllBytes(file.toPath()));
    }

    /** Reads a video from a path or an http(s) URL, as a player is given it. */
    public static HostVideo read(String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try (InputStream in = new URL(source).openStream()) {
                return read(in.readAllBytes());
            }
        }
        return read(new File(source));
    }

    /** Reads the video in an open file from offset, length bytes at most; the descriptor stays open. */
    public static HostVideo read(FileDescriptor fd, long offset, long length) throws IOException {
        FileChannel channel = new FileInputStream(fd).getChannel();
        long size = Math.min(length, channel.size() - offset);
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new IOException("no video at offset " + offset);
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) size);
        while (buffer.hasRemaining() && channel.read(buffer, offset + buffer.position()) > 0) {
            // positional reads leave the descriptor's own position alone
        }
        return read(buffer.array());
    }

    private static HostVideo read(byte[] data) throws IOException {
        HostVideo video = new HostVideo(data);
        for (int i = 0; i + 2 < data.length; ) {
            int end = u8(data, i) == 0xff && u8(data, i + 1) == 0xd8 ? video.picture(i) : -1;
            i = end > 0 ? end : i + 1;
        }
        if (video.pictures.isEmpty()) {
            throw new IOException("no video frame");
        }
        return video;
    }

    /** Walks the picture starting (SOI) at start; its end, or -1 when it is no whole timed picture. */
    private int picture(int start) {
        long time = -1;
        int w = 0;
        int h = 0;
        int p = start + 2;
        while (p + 1 < data.length && u8(data, p) == 0xff) {
            int marker = u8(data, p + 1);
            if (marker == 0xd9) {
                if (time < 0 || w == 0 || h == 0) {
                    return -1;
                }
                if (pictures.isEmpty()) {
                    width = w;
                    height = h;
                }
                pictures.add(new int[] {start, p + 2});
                timesUs.add(time);
                return p + 2;
            }
            if (marker == 0xff || marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7)) {
                p += marker == 0xff ? 1 : 2;
                continue;
            }
            if (p + 3 >= data.length) {
                return -1;
            }
            int length = (u8(data, p + 2) << 8) | u8(data, p + 3);
            int next = p + 2 + length;
            if (length < 2 || next > data.length) {
                return -1;
            }
            if (marker == 0xfe && length - 2 > TIME.length()
                    && new String(data, p + 4, length - 2, StandardCharsets.US_ASCII).startsWith(TIME)) {
                try {
                    time = Long.parseLong(new String(data, p + 4 + TIME.length(), length - 2 - TIME.length(),
                            StandardCharsets.US_ASCII));
                } catch (NumberFormatException e) {
                    return -1;
                }
            } else if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc
                    && length >= 8) {
                h = (u8(data, p + 5) << 8) | u8(data, p + 6);
                w = (u8(data, p + 7) << 8) | u8(data, p + 8);
            }
            p = next;
            if (marker == 0xda) {
                // entropy-coded data: runs to the next marker that is neither a stuffed 0xff nor a restart
                while (p + 1 < data.length && !(u8(data, p) == 0xff && u8(data, p + 1) != 0
                        && (u8(data, p + 1) < 0xd0 || u8(data, p + 1) > 0xd7))) {
                    p++;
                }
            }
        }
        return -1;
    }

    private static int u8(byte[] data, int i) {
        return data[i] & 0xff;
    }

    /** From the first frame's time to the last frame's end (one frame's mean length after its time). */
    public long durationMs() {
        int n = timesUs.size();
        long span = timesUs.get(n - 1) - timesUs.get(0);
        return (n > 1 ? span + span / (n - 1) : 0) / 1000;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** The frame shown at timeUs from the start: the last one whose time has come, else the first. */
    public Bitmap frameAt(long timeUs) {
        int index = 0;
        for (int i = 0; i < timesUs.size(); i++) {
            if (timesUs.get(i) - timesUs.get(0) <= timeUs) {
                index = i;
            }
        }
        int[] picture = pictures.get(index);
        return BitmapFactory.decodeByteArray(data, picture[0], picture[1] - picture[0]);
    }
}
