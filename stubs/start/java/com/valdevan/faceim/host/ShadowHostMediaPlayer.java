package com.valdevan.faceim.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Host side (Robolectric): stands in for the phone's media player on the videos the host's encoder
 * writes. Robolectric's ShadowMediaPlayer plays only what a test registered; here a path, an http
 * URL (the stand-in CDN) or an open file is read as a video (HostVideo), and plays for the length
 * its frames' times give. A missing file fails setDataSource (FileNotFoundException); a source that
 * is no such video ends prepareAsync in the error listener (MEDIA_ERROR_UNKNOWN), as on a phone.
 */
@Implements(MediaPlayer.class)
public class ShadowHostMediaPlayer extends ShadowMediaPlayer {
    private HostVideo video;
    private boolean unreadable;

    @Override
    @Implementation
    protected void setDataSource(String path) throws IOException {
        if (!path.contains("://") && !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        open(DataSource.toDataSource(path), () -> HostVideo.read(path));
    }

    @Override
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        open(DataSource.toDataSource(fd, offset, length), () -> HostVideo.read(fd, offset, length));
    }

    private void open(DataSource source, HostVideo.Source reader) throws IOException {
        try {
            video = reader.read();
        } catch (IOException e) {
            video = null;
        }
        unreadable = video == null;
        addMediaInfo(source, unreadable ? new MediaInfo(0, -1) : new MediaInfo((int) video.durationMs(), 0));
        setDataSource(source);
    }

    @Override
    @Implementation
    protected void prepareAsync() {
        super.prepareAsync();
        if (unreadable) {
            postEvent((player, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN,
                    MediaPlayer.MEDIA_ERROR_MALFORMED));
        }
    }

    @Override
    @Implementation
    protected int getVideoWidth() {
        return video != null && isPrepared() ? video.width() : super.getVideoWidth();
    }

    @Override
    @Implementation
    protected int getVideoHeight() {
        return video != null && isPrepared() ? video.height() : super.getVideoHeight();
    }
}
