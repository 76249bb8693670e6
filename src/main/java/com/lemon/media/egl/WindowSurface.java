/*
 * Wraps one EGL window surface made from a Surface through EglCore; makeCurrent must come before
 * drawing, and swapBuffers hands the frame on with the time given to setPresentationTime.
 */
package com.lemon.media.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over a Surface (for example an encoder's input surface).
 */
public class WindowSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    /**
     * Whether release also releases the Surface, that is, whether this object owns it.
     */
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public void release() {
        // The EGL surface is destroyed at most once; afterwards the field holds EGL_NO_SURFACE.
        if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
        }
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
