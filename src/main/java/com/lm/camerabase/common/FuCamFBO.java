/*
 * Wraps one GL framebuffer and its attached texture at a fixed size, both created lazily by init
 * and deleted by destroy. The generated flag ties the two together, so each call runs its GL work
 * only once per cycle. Both calls issue GL commands, so a GL context must be current on the
 * calling thread.
 */
package com.lm.camerabase.common;

import android.opengl.GLES20;

import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

public class FuCamFBO {

  private static final String TAG = "FuCamFBO";

  private int frameBufferId;
  private int textureId;
  private final int width;
  private final int height;

  /**
   * Set by init and cleared by destroy, which keeps both calls idempotent.
   */
  private boolean generated = false;

  public FuCamFBO(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Returns this so that creation can be chained onto the constructor; a second call keeps the
   * existing ids.
   */
  public FuCamFBO init() {
    if (!generated) {
      int[] fbo = new int[1];
      int[] texture = new int[1];

      GLES20.glGenFramebuffers(1, fbo, 0);
      GLES20.glGenTextures(1, texture, 0);
      // 创建离屏buffer
      OpenGlUtils.initFramebuffer(fbo[0], texture[0], width, height);
      frameBufferId = fbo[0];
      textureId = texture[0];
      generated = true;
    }
    FuCameraLog.d(TAG, "initPool new textureId: %d, fbId: %d, threadId: %d", frameBufferId, textureId, Thread.currentThread().getId());
    return this;
  }

  /**
   * Resets the ids to -1 and clears generated, so a later init creates new GL objects of the same
   * size.
   */
  public void destroy() {
    if (generated) {
      FuCameraLog.d(TAG, "destroy textureId: %d, fbId: %d, threadId: %d", frameBufferId, textureId, Thread.currentThread().getId());
      GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
      GLES20.glDeleteFramebuffers(1, new int[] { frameBufferId }, 0);
      textureId = -1;
      frameBufferId = -1;
      generated = false;
    }
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * 0 before the first init and -1 after destroy.
   */
  public int getFrameBufferId() {
    return frameBufferId;
  }

  public int getTextureId() {
    return textureId;
  }

  public boolean isGenerated() {
    return generated;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("FuCamFBO{");
    sb.append("mFrameBufferId=").append(frameBufferId);
    sb.append(", mTextureId=").append(textureId);
    sb.append(", mWidth=").append(width);
    sb.append(", mHeight=").append(height);
    sb.append(", mGenerated=").append(generated);
    sb.append('}');
    return sb.toString();
  }
}
