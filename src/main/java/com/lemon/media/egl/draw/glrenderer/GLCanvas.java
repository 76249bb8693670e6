/*
 * Draws textures into pixel rectangles of a surface sized by setSize, with save and restore
 * bracketing state.
 */
package com.lemon.media.egl.draw.glrenderer;

public interface GLCanvas {

    void setSize(int width, int height);

    void drawTexture(BasicTexture texture, int x, int y, int width, int height);

    void drawTexture(BasicTexture texture, float[] textureMatrix, int x, int y, int width, int height);

    void save();

    void restore();

    void release();
}
