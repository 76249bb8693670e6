/*
 * Gallery item for an image, holding its file path, display name and thumbnail URL on top of the
 * shared sequence, timestamp and enabled state; its media type is pinned to TYPE_IMAGE.
 */
package com.valdevan.faceim.mediagallery.dataloader;

public class ImageGalleryBean extends MediaGalleryBean {
    public static final int TYPE_IMAGE = 1;
    private String filePath;
    private String displayName;
    private String thumbUrl;

    public ImageGalleryBean(int mediaType, long seq, long timestamp, String filePath, String displayName, String thumbUrl) {
        super(mediaType, seq, timestamp);
        this.filePath = filePath;
        this.displayName = displayName;
        this.thumbUrl = thumbUrl;
        setMediaType(TYPE_IMAGE);
    }

    public ImageGalleryBean() {
        setMediaType(TYPE_IMAGE);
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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Ignores the argument and always stores TYPE_IMAGE, so the mediaType the full constructor
     * passes to super is overwritten: new ImageGalleryBean(2, ...) still reports 1.
     */
    @Override
    public void setMediaType(int mediaType) {
        this.mediaType = TYPE_IMAGE;
    }
}
