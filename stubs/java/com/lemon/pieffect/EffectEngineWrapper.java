/*
 * Stand-in for com.lemon.pieffect.EffectEngineWrapper, the native sticker/effect engine ("pi"
 * effect engine) that PiEffectRender drives. It keeps the engine's observable state (resource
 * dir, loaded effects by order, screen size, last face result, face bitmap, frames drawn,
 * touches), answers a touch with the engine's click callback, and draws each frame's input
 * texture into the render's target framebuffer with plain GLES20 calls. Its one effect: the face
 * bitmap, when set, is drawn over each face of the last face result (read through its handle
 * from the face library, CvlibManager).
 */
package com.lemon.pieffect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lm.camerabase.utils.OpenGlUtils;
import com.lm.cvlib.CvlibManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectEngineWrapper {

    public interface OnTouchCommandListener {
        void onClick(float x, float y);
    }

    private static OnTouchCommandListener touchListener;

    public static void setOnTouchCommondListener(OnTouchCommandListener listener) {
        touchListener = listener;
    }

    private String resourceDir;
    private boolean loaded;
    private boolean paused;
    private boolean frontCamera;
    private final Map<String, Integer> effects = new LinkedHashMap<>();
    private int screenWidth;
    private int screenHeight;
    private long cvResultHandle;
    private int faceTime;
    private int faceFrame;
    private int faceRotation;
    private String clientState;
    private Bitmap faceBitmap;
    private long framesDrawn;
    private int lastTexture;
    private final List<float[]> touches = new ArrayList<>();

    public int init(String resourceDir, Object assetManager) {
        this.resourceDir = resourceDir;
        return 0;
    }

    public int load() {
        loaded = true;
        return 0;
    }

    public void unload() {
        loaded = false;
        effects.clear();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (faceTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{faceTexture}, 0);
            faceTexture = 0;
            faceTextureBitmap = null;
        }
    }

    public int loadEffect(String path, int order) {
        if (path == null) {
            return -1;
        }
        effects.put(path, order);
        return 0;
    }

    public void unloadEffect(String path) {
        effects.remove(path);
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setCVResult(long handle, int time, int frame, int rotation, float scale) {
        cvResultHandle = handle;
        faceTime = time;
        faceFrame = frame;
        faceRotation = rotation;
    }

    public void setClientState(String state) {
        clientState = state;
    }

    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 coordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    coordinate = inputTextureCoordinate;\n"
            + "}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 coordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, coordinate);\n"
            + "}\n";
    private int program;
    private FloatBuffer corners;
    private FloatBuffer coordinates;
    private int faceTexture;
    private Bitmap faceTextureBitmap;

    /**
     * Draws the frame: the input texture over the whole viewport of the target framebuffer (the
     * render's fboId, which PiEffectRender passes third; a negative one keeps the bound target),
     * flipped vertically as the display's frame renders draw it. Paused, the effects' time stands
     * still but frames are still drawn.
     */
    public int drawFrame(int texture, double timeSeconds, int targetFbo, int width, int height) {
        if (!loaded) {
            return -1;
        }
        lastTexture = texture;
        if (!paused) {
            framesDrawn++;
        }
        if (program == 0) {
            program = OpenGlUtils.loadProgram(VERTEX, FRAGMENT);
            corners = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
            coordinates = floats(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
        }
        if (targetFbo >= 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFbo);
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, corners);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, coordinates);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        drawFaces(position);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 0;
    }

    /** The face bitmap over each face rect of the last face result (fractions of the frame). */
    private void drawFaces(int position) {
        float[] faces = cvResultHandle != 0 ? CvlibManager.getFaceFractions(cvResultHandle) : null;
        if (faceBitmap == null || faces == null || faces.length == 0) {
            return;
        }
        if (faceTextureBitmap != faceBitmap) {
            if (faceTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{faceTexture}, 0);
            }
            faceTexture = OpenGlUtils.loadTexture(faceBitmap, OpenGlUtils.NO_TEXTURE);
            faceTextureBitmap = faceBitmap;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceTexture);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (int i = 0; i + 3 < faces.length; i += 4) {
            float left = faces[i] * 2f - 1f;
            float right = faces[i + 2] * 2f - 1f;
            float top = 1f - faces[i + 1] * 2f;
            float bottom = 1f - faces[i + 3] * 2f;
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0,
                    floats(new float[]{left, bottom, right, bottom, left, top, right, top}));
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    /**
     * A single pointer going up is a click at its position.
     */
    public void onMultiTouch(int pointCount, int[] pointerIds, int[] eventTypes, float[] xs, float[] ys,
                             float[] pressures, float[] sizes, long slot) {
        for (int i = 0; i < pointCount; i++) {
            touches.add(new float[]{pointerIds[i], eventTypes[i], xs[i], ys[i]});
        }
        if (pointCount == 1 && eventTypes[0] == 1 && touchListener != null) {
            touchListener.onClick(xs[0], ys[0]);
        }
    }

    public Map<String, Integer> getLoadedEffects() {
        return new LinkedHashMap<>(effects);
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    public long getFramesDrawn() {
        return framesDrawn;
    }
}
