/*
 * Gallery item for a video, adding file path, display name, album name and thumbnail path to the
 * shared fields; its media type is held at TYPE_VIDEO.
 */
package com.valdevan.faceim.mediagallery.dataloader;

public class VideoGalleryBean extends MediaGalleryBean {
    public static final int TYPE_VIDEO = 2;
    private String filePath;
    private String displayName;
    private String albumName;
    private String thumbPath;

    /**
     * Unlike the full constructor, this one leaves enabled false, since the base no-argument
     * constructor does not set it.
     */
    public VideoGalleryBean() {
        setMediaType(TYPE_VIDEO);
    }

    public VideoGalleryBean(int mediaType, long seq, long timestamp, String filePath, String displayName, String albumName, String thumbPath) {
        super(mediaType, seq, timestamp);
        this.filePath = filePath;
        this.displayName = displayName;
        this.albumName = albumName;
        this.thumbPath = thumbPath;
        setMediaType(TYPE_VIDEO);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Discards the argument and stores TYPE_VIDEO, so the mediaType given to the full constructor
     * never survives: passing 1 still leaves 2.
     */
    @Override
    public void setMediaType(int mediaType) {
        this.mediaType = TYPE_VIDEO;
    }
}
