package com.lemon.media.egl.draw.glrenderer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * A GL texture id with its size and target.
 */
public class BasicTexture {
    protected int id;
    protected int width;
    protected int height;
    protected boolean external;

    public BasicTexture(int id, int width, int height, boolean external) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.external = external;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTarget() {
        return external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    public boolean isExternal() {
        return external;
    }

    /**
     * Called before the texture is drawn; returns whether it has an id to draw.
     */
    protected boolean onBind() {
        return id >= 0;
    }

    /**
     * Forgets the id; the texture itself belongs to whoever made it.
     */
    public void recycle() {
        id = -1;
    }
}
