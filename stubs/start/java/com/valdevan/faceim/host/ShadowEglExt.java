package com.valdevan.faceim.host;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side (Robolectric): stands in for EGLExt's presentation time of a window surface, which the
 * next eglSwapBuffers (ShadowEgl14) hands to the encoder stand-in with the frame.
 */
@Implements(EGLExt.class)
public class ShadowEglExt {

    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long time) {
        ShadowEgl14.setPresentationTime(surface, time);
        return true;
    }
}
