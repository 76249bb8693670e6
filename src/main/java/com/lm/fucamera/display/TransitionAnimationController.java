/*
 * Drives a fixed-length transition animation, one frame per tick() call. Each call sets the
 * render's blend factor from an accelerating curve, draws with the current Arguments, and notifies
 * listeners on a private handler thread. start() posts the start callbacks and a reset onto that
 * thread, so the frame counter restarts asynchronously. After the last frame, tick() switches the
 * render host to mode 0, requests one more render and posts the end callbacks once. destroy() ends
 * an unfinished run and then quits the thread, after which start() throws.
 */
package com.lm.fucamera.display;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.lm.fucamera.monitor.TakePictureMonitor;
import com.lm.fucamera.render.TransitionAnimationRender;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 过渡动画控制器，动画每一帧的绘制参数来自于arguments
 */
public class TransitionAnimationController {
    private static final String TAG = "TransitionAnimationCtr";

    /**
     * Progress runs from frame 0 to frame 20 inclusive, so one run spans 21 progress ticks before
     * the finishing tick.
     */
    private static final float ANIMATION_FRAMES = 20.0F;

    private long startTime = 0;

    private int frameCount = 0;

    /**
     * With its default factor this interpolator returns the input squared, so progress starts
     * slowly and speeds up.
     */
    private Interpolator mInterpolator = new AccelerateInterpolator();

    /**
     * Listener callbacks run on this dedicated thread instead of the thread calling tick(), so
     * they do not block drawing, and posted callbacks run in the order they were posted.
     */
    private HandlerThread thread;
    private Handler handler;

    private TransitionAnimationRender render;
    private RenderHost renderHost;

    private Arguments arguments;

    /**
     * Set once the end has been reported, so tick() and destroy() report it at most once per run;
     * reset() clears it.
     */
    private boolean finished = false;

    private List<AnimationListener> listeners;

    public TransitionAnimationController(TransitionAnimationRender render, Arguments arguments,
                                         RenderHost renderHost, List<AnimationListener> listeners) {
        this.render = render;
        render.setFactor(0);
        this.arguments = arguments;
        this.renderHost = renderHost;
        // Copied so that later edits to the caller's list do not change who is notified.
        this.listeners = new ArrayList<AnimationListener>(listeners);

        thread = new HandlerThread("animation");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setArguments(Arguments arguments) {
        this.arguments = arguments;
    }

    public synchronized void tick() {
        if (render == null || arguments == null) {
            Log.w(TAG, "No render or no arguments.");
            return;
        }
        if (frameCount <= ANIMATION_FRAMES) {
            // Frame 10 gives input 0.5 and interpolation 0.25; frame 20 gives input 1.0 and
            // interpolation 1.0.
            final float input = (float) frameCount / ANIMATION_FRAMES;
            final float interpolation = mInterpolator.getInterpolation(input);
            render.setFactor(interpolation);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listeners && !listeners.isEmpty()) {
                        for (AnimationListener listener : listeners) {
                            listener.onAnimationProgress(interpolation);
                        }
                    }
                }
            });

            frameCount++;
            TakePictureMonitor.INSTANCE.markAnim();
        } else {
            if (!finished) {
                finished = true;
                renderHost.setMode(0);
                renderHost.requestRender();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listeners && !listeners.isEmpty()) {
                            for (AnimationListener listener : listeners) {
                                listener.onAnimationEnd();
                            }
                        }
                    }
                });
                Log.d(TAG, "animation cost:" + (System.currentTimeMillis() - startTime));
            }
        }
        // Drawing happens on every tick, including after the end, where the factor stays at the
        // last value set (1.0 after frame 20).
        render.drawFrame(arguments.width, arguments.height, arguments.vertexBuffer, arguments.texCoordBuffer);
    }

    /**
     * The callbacks fire before reset(), and both run on the handler thread. tick() and reset()
     * are synchronized, so a frame never sees a half-done reset.
     */
    public void start() {
        if (handler == null) {
            throw new IllegalStateException("This instance has been destroyed.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listeners && !listeners.isEmpty()) {
                    for (AnimationListener listener : listeners) {
                        listener.onAnimationStart();
                    }
                }
                reset();
            }
        });
    }

    /**
     * The end callbacks and the looper quit are posted to the same thread, so listeners get
     * onAnimationEnd before the thread stops. Listeners are cleared only on this path.
     */
    public void destroy() {
        if (!finished) {
            finished = true;
            renderHost.setMode(0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listeners && !listeners.isEmpty()) {
                        for (AnimationListener listener : listeners) {
                            listener.onAnimationEnd();
                        }
                        listeners.clear();
                    }
                }
            });
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing handler here, on the animation thread itself, is what makes a later
                    // start() throw.
                    handler.getLooper().quit();
                    handler = null;
                    thread = null;
                }
            });
        } else {
            Log.w(TAG, "This instance has been destroyed.");
        }
    }

    /**
     * Frame 0 makes the next tick draw with factor 0 again, and the mode set here is the one
     * tick() reverts to 0 at the end.
     */
    private synchronized void reset() {
        frameCount = 0;
        finished = false;
        renderHost.setMode(1);
        startTime = System.currentTimeMillis();
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationProgress(float progress);

        void onAnimationEnd();
    }

    /**
     * Per-frame draw inputs handed straight to render.drawFrame; setArguments may swap them
     * between ticks.
     */
    public static class Arguments {
        public int width;
        public int height;
        public FloatBuffer vertexBuffer;
        public FloatBuffer texCoordBuffer;

        public Arguments(int width, int height, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
            this.width = width;
            this.height = height;
            this.vertexBuffer = vertexBuffer;
            this.texCoordBuffer = texCoordBuffer;
        }
    }
}
