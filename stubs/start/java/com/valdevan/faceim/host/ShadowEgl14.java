package com.valdevan.faceim.host;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host side (Robolectric): stands in for EGL window surfaces. Robolectric's ShadowEGL14 hands out
 * one dummy handle for every surface and does nothing on a swap; here each window surface has its
 * own handle and remembers the window (Surface) it was made over, and eglSwapBuffers takes the
 * calling thread's framebuffer 0 (the GPU stand-in, ShadowGles20) and hands it to the encoder
 * stand-in (ShadowMediaCodecHost) as that surface's next frame, at the time set by
 * eglPresentationTimeANDROID (ShadowEglExt), or the swap's time when none was set.
 */
@Implements(EGL14.class)
public class ShadowEgl14 extends ShadowEGL14 {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x5000);
    private static final Map<EGLSurface, Object> WINDOWS = new ConcurrentHashMap<>();
    private static final Map<EGLSurface, Long> PRESENTATION_TIMES = new ConcurrentHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, android.opengl.EGLConfig config,
                                                       Object window, int[] attribs, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                ReflectionHelpers.ClassParameter.from(long.class, NEXT_HANDLE.incrementAndGet()));
        if (window != null) {
            WINDOWS.put(surface, window);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = surface == null ? null : WINDOWS.get(surface);
        if (window != null) {
            Long time = PRESENTATION_TIMES.remove(surface);
            ShadowMediaCodecHost.onInputFrame(window, ShadowGles20.copyDefaultFramebuffer(),
                    time != null ? time : System.nanoTime());
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        WINDOWS.remove(surface);
        PRESENTATION_TIMES.remove(surface);
        return true;
    }

    @Resetter
    public static void reset() {
        WINDOWS.clear();
        PRESENTATION_TIMES.clear();
    }

    /** Records a window surface's presentation time for its next swap (ShadowEglExt). */
    static void setPresentationTime(EGLSurface surface, long time) {
        if (surface != null && WINDOWS.containsKey(surface)) {
            PRESENTATION_TIMES.put(surface, time);
        }
    }
}
