package com.valdevan.faceim.style.imagegrid;

import com.valdevan.faceim.service.cv.PersonMediaInfo;

/**
 * One picture of an image grid: a picture by URL (or local path), or a person's face media.
 */
public class ItemData {
    public String imageUrl;
    public PersonMediaInfo mediaInfo;

    public ItemData() {
    }

    public ItemData(String imageUrl, PersonMediaInfo mediaInfo) {
        this.imageUrl = imageUrl;
        this.mediaInfo = mediaInfo;
    }
}
