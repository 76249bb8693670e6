package com.lemon.media.egl.draw.glrenderer;

/**
 * A texture made elsewhere, whose id, size and target can be set for each frame.
 */
public class SimpleTexture extends BasicTexture {

    public SimpleTexture(int id, int width, int height, boolean external) {
        super(id, width, height, external);
    }

    public void setTextureId(int id) {
        this.id = id;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
