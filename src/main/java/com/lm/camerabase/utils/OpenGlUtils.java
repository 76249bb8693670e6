/*
 * Static helpers that act on whatever GL context is current on the calling thread, so they must
 * run on the GL thread. Textures are created through genTexture, which binds the new name and sets
 * linear filtering with edge clamping. loadTexture and the plane loaders either allocate a new
 * texture or overwrite an existing one, depending on whether they are given NO_TEXTURE.
 * loadProgram builds a program from two shaders made by loadShader and returns 0 on any failure.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;

/**
 * GL helpers: textures, framebuffers and programs on the current context.
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";
    /**
     * Sentinel meaning no texture yet: the loaders allocate a new texture when given it, and
     * deleteTexture ignores it.
     */
    public static final int NO_TEXTURE = -1;

    public static double getDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // Euclidean distance; from (0,0) to (3,4), dx is 3 and dy is 4, giving 5.0.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * An id for the current EGL context, 0 when there is none.
     */
    public static long getCurrentContext() {
        android.opengl.EGLContext context = EGL14.eglGetCurrentContext();
        // The native handle serves as a comparable id; EGL_NO_CONTEXT is compared with equals, not
        // identity.
        return context == null || context.equals(EGL14.EGL_NO_CONTEXT) ? 0 : context.getNativeHandle();
    }

    /**
     * Gives the texture an RGBA width x height image and attaches it to the framebuffer.
     */
    public static void initFramebuffer(int frameBuffer, int texture, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates storage without uploading pixels, so the texture can serve as a
        // render target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParams(GLES20.GL_TEXTURE_2D);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // Both bindings are reset to 0 so that later GL calls do not change this texture or
        // framebuffer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private static void setTextureParams(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Leaves the new texture bound to target; loadTexture and loadPlane rely on this because they
     * upload right after.
     */
    private static int genTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        setTextureParams(target);
        return textures[0];
    }

    public static int createOesTexture() {
        return genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static void bindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when it is NO_TEXTURE.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        if (bitmap == null) {
            return NO_TEXTURE;
        }
        int texture;
        if (usedTexId == NO_TEXTURE) {
            texture = genTexture(GLES20.GL_TEXTURE_2D);
            // texImage2D defines the storage from the bitmap's own size and format.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            texture = usedTexId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // texSubImage2D replaces pixels from offset 0,0 without reallocating, so the bitmap
            // must fit within the texture's existing size.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        return texture;
    }

    /**
     * Makes the same allocate-or-update choice as loadTexture, for raw single-plane data. format
     * serves as both internal and external format, which GLES 2 requires to match.
     */
    private static int loadPlane(Buffer data, int format, int width, int height, int usedTexId) {
        int texture;
        if (usedTexId == NO_TEXTURE) {
            texture = genTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                    GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            texture = usedTexId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // The sub-upload needs width and height no larger than the texture's existing size.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format,
                    GLES20.GL_UNSIGNED_BYTE, data);
        }
        return texture;
    }

    public static int loadLuminanceTexture(Buffer data, int width, int height, int usedTexId) {
        // One byte per pixel.
        return loadPlane(data, GLES20.GL_LUMINANCE, width, height, usedTexId);
    }

    public static int loadLuminanceAlphaTexture(Buffer data, int width, int height, int usedTexId) {
        // Two bytes per pixel, in two channels.
        return loadPlane(data, GLES20.GL_LUMINANCE_ALPHA, width, height, usedTexId);
    }

    public static void deleteTexture(int texture) {
        // Skips the sentinel, so passing NO_TEXTURE does nothing.
        if (texture != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    /**
     * On compile failure it logs the info log, deletes the shader and returns 0, which is never a
     * valid shader name.
     */
    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            FuCameraLog.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragment = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        // GL ignores a delete of name 0, so both shaders can be passed even when only one failed
        // to compile.
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Attached shaders are only flagged for deletion and are freed with the program, so this
        // runs whether or not linking succeeded.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // On link failure the program is deleted and 0 is returned, the same convention loadShader
        // uses.
        if (linked[0] == 0) {
            FuCameraLog.e(TAG, "link program failed");
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
