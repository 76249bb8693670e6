/*
 * Common base for gallery items, holding media type, sequence number, timestamp and an enabled
 * flag; subclasses write mediaType directly through the protected field.
 */
package com.valdevan.faceim.mediagallery.dataloader;

public class MediaGalleryBean {
    protected int mediaType;
    protected long seq;
    protected long timestamp;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the three-argument constructor sets this to true; the no-argument constructor leaves it
     * false.
     */
    protected boolean enabled;

    public MediaGalleryBean(int mediaType, long seq, long timestamp) {
        this.mediaType = mediaType;
        this.seq = seq;
        this.timestamp = timestamp;
        enabled = true;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public MediaGalleryBean() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }
}
