/*
 * Keeps a fixed ring of GL framebuffers, each with an attached texture of one size, so a renderer
 * can reuse them frame after frame. resize must run with a GL context current before obtain,
 * because it creates the arrays. obtain hands out the slot at currentIndex, first waiting on any
 * semaphore that submit registered for that texture. A submit with a non-null semaphore moves the
 * ring on to the next slot. deleteBuffers waits for every pending semaphore before deleting the GL
 * objects.
 */
package com.lm.camerabase.common;

import android.opengl.GLES20;
import android.util.Pair;

import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * 固定大小的帧缓存队列
 */

public class FixedFrameBufferQueue {

  static final String TAG = "FixedFrameBufferQueue";

  /**
   * Parallel arrays in which slot i pairs frameBufferIds[i] with textureIds[i]; both are null
   * until resize and again after deleteBuffers.
   */
  int[] frameBufferIds;
  int[] textureIds;
  int capacity = 5;
  int currentIndex = 0;
  private int width, height;
  private boolean destroyed = false;
  /**
   * GL context that was current when the buffers were made; -1 until the first resize.
   */
  long glContextId = -1L;

  /**
   * One semaphore per texture id, registered by submit and awaited before that texture's slot is
   * handed out again or deleted.
   */
  Map<Integer, Semaphore> pendingSemaphores;

  public FixedFrameBufferQueue(int capacity) {
    this.capacity = capacity;
    pendingSemaphores = new HashMap<>();
  }

  public FixedFrameBufferQueue() {
    this(5);
  }

  /**
   * Existing buffers are deleted first because allocate does nothing while frameBufferIds is set.
   * The OpenGlUtils.getCurrentContext() value saved here is what deleteBuffers compares against.
   */
  public void resize(int width, int height) {
    if (frameBufferIds != null) {
      deleteBuffers();
    }
    allocate(width, height);
    glContextId = OpenGlUtils.getCurrentContext();
    this.width = width;
    this.height = height;
  }

  /**
   * @return <frameBufId, TextureId>
   */
  public Pair<Integer, Integer> obtain() {
    // wait for this texture finish
    Semaphore semaphore = pendingSemaphores.get(textureIds[currentIndex]);

    // Blocks until the semaphore is released elsewhere; on interrupt the wait ends and the slot is
    // returned anyway.
    if (semaphore != null) {
      try {
        semaphore.acquire();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      pendingSemaphores.remove(textureIds[currentIndex]);
    }
    int frameBufId = frameBufferIds[currentIndex];
    int texureId = textureIds[currentIndex];

    return new Pair<>(frameBufId, texureId);
  }

  public void submit(int textureId, Semaphore semaphore) {
    if (semaphore != null) {
      // Only a submit with a semaphore advances the ring; with capacity 5 and currentIndex 4 the
      // next slot is (4 + 1) % 5 = 0.
      currentIndex = (currentIndex + 1) % textureIds.length;
      pendingSemaphores.put(textureId, semaphore);
    }
  }

  public void destroy() {
    // The destroyed flag makes repeated destroy calls do nothing.
    if (!destroyed) {
      destroyed = true;
      deleteBuffers();
    }
  }

  private void deleteBuffers() {
    if (frameBufferIds == null) {
      return;
    }
    // Waits on every pending semaphore so that no framebuffer or texture is deleted while its
    // frame is still outstanding.
    for (int i = 0; i < frameBufferIds.length; i++) {
      Semaphore semaphore = pendingSemaphores.get(textureIds[i]);

      if (semaphore != null) {
        try {
          semaphore.acquire();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    for (int i = 0; i < frameBufferIds.length; i++) {
      FuCameraLog.d(TAG, "delete textureId: %d, fbid: %d", textureIds[i], frameBufferIds[i]);
    }
    // A context mismatch is only logged, and deletion still runs.
    if (OpenGlUtils.getCurrentContext() != glContextId) {
      FuCameraLog.e(TAG,"destroy texture on diff context");
    }
    GLES20.glDeleteFramebuffers(frameBufferIds.length, frameBufferIds, 0);
    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    frameBufferIds = null;
    textureIds = null;
    pendingSemaphores.clear();
  }

  void allocate(int width, int height) {
    if (frameBufferIds != null) {
      return;
    }
    frameBufferIds = new int[capacity];
    textureIds = new int[capacity];

    // Each slot gets its own framebuffer and texture, set up by initFramebuffer at width by
    // height.
    for (int i = 0; i < capacity; i++) {
      GLES20.glGenFramebuffers(1, frameBufferIds, i);
      GLES20.glGenTextures(1, textureIds, i);
      OpenGlUtils.initFramebuffer(frameBufferIds[i], textureIds[i], width, height);
      FuCameraLog.d(TAG, "new textureId: %d, fbId: %d", textureIds[i], frameBufferIds[i]);
    }
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
