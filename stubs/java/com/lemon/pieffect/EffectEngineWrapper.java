/*
 * Stand-in for com.lemon.pieffect.EffectEngineWrapper, the native sticker/effect engine ("pi"
 * effect engine) that PiEffectRender drives. No GPU engine can run here: it keeps the engine's
 * observable state (resource dir, loaded effects by order, screen size, last face result, face
 * bitmap, frames drawn, touches) and answers a touch with the engine's click callback.
 */
package com.lemon.pieffect;

import android.graphics.Bitmap;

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

    /**
     * Draws the loaded effects over texture: counted here, as no engine draws.
     */
    public int drawFrame(int texture, double timeSeconds, int timestamp, int width, int height) {
        if (!loaded || paused) {
            return -1;
        }
        lastTexture = texture;
        framesDrawn++;
        return 0;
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
