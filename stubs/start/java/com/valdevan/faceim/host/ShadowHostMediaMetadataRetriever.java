package com.valdevan.faceim.host;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Host side (Robolectric): stands in for the phone's metadata retriever on the videos the host's
 * encoder writes. Robolectric's ShadowMediaMetadataRetriever answers only what a test registered;
 * here a path or an open file is read as a video (HostVideo): its length, its size and its frames
 * (the first one as the thumbnail) come from the file. A missing file fails setDataSource with
 * IllegalArgumentException, a file that is no such video with RuntimeException, as on a phone.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowHostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    private HostVideo video;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        open(DataSource.toDataSource(path), () -> HostVideo.read(new File(path)));
    }

    @Override
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        open(DataSource.toDataSource(fd, offset, length), () -> HostVideo.read(fd, offset, length));
    }

    private void open(DataSource source, HostVideo.Source reader) {
        video = null;
        try {
            video = reader.read();
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new RuntimeException("setDataSource failed: status = 0x80000000", e);
        }
        setDataSource(source);
    }

    @Override
    @Implementation
    protected String extractMetadata(int key) {
        if (video == null) {
            return super.extractMetadata(key);
        }
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(video.durationMs());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(video.width());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(video.height());
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return "0";
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return "yes";
            default:
                return null;
        }
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return video == null ? super.getFrameAtTime(timeUs, option) : video.frameAt(timeUs);
    }

    /** The frame, scaled to fit dstWidth x dstHeight with its proportions kept. */
    @Override
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        if (video == null) {
            return super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        }
        Bitmap frame = video.frameAt(timeUs);
        float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }
}
