package com.valdevan.faceim.host;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Host side (Robolectric) of the GL thread that Android runs for each GLSurfaceView: started by
 * setRenderer, it runs queueEvent work in order; while the view is attached, laid out and not
 * paused, it tells the renderer the surface was created, then its size (again when it changes),
 * then draws a frame every 30 ms, or sooner on requestRender or queued work. The thread ends when
 * the view detaches (work queued after that is dropped, as on Android) and a new one starts, with
 * a new surface, if the view is attached again. There is no EGL here: the GPU is ShadowGles20.
 */
@Implements(GLSurfaceView.class)
public class ShadowHostGLSurfaceView extends ShadowGLSurfaceView {
    private static final long FRAME_MS = 30;

    @RealObject
    private GLSurfaceView view;
    private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    private GLSurfaceView.Renderer renderer;
    private volatile Thread thread;
    private volatile boolean paused;
    private boolean pending;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        start();
        // After the view's own onAttachedToWindow / onDetachedFromWindow, as GLSurfaceView's.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (thread == null) {
                    start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        wake();
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        events.add(r);
        wake();
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
        wake();
    }

    private void stop() {
        Thread stopped = thread;
        thread = null;
        wake();
        if (stopped != null && stopped != Thread.currentThread()) {
            try {
                stopped.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        events.clear();
    }

    private void wake() {
        synchronized (lock) {
            pending = true;
            lock.notifyAll();
        }
    }

    private void start() {
        final GLSurfaceView.Renderer r = renderer;
        Thread[] self = new Thread[1];
        self[0] = new Thread(() -> {
            boolean created = false;
            int width = 0;
            int height = 0;
            while (thread == self[0]) {
                for (Runnable event; thread == self[0] && (event = events.poll()) != null; ) {
                    event.run();
                }
                if (thread == self[0] && !paused && view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
                    if (!created) {
                        r.onSurfaceCreated(null, null);
                        created = true;
                    }
                    if (width != view.getWidth() || height != view.getHeight()) {
                        width = view.getWidth();
                        height = view.getHeight();
                        r.onSurfaceChanged(null, width, height);
                    }
                    r.onDrawFrame(null);
                }
                synchronized (lock) {
                    try {
                        if (!pending) {
                            lock.wait(FRAME_MS);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                    pending = false;
                }
            }
        }, "GLThread " + view.getId());
        self[0].setDaemon(true);
        thread = self[0];
        self[0].start();
    }
}
