package com.valdevan.faceim.host;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.res.android.NativeObjRegistry;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayEventReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host side (Robolectric): the phone's display, which gives a frame (vsync) every frame interval of
 * the phone's clock. A frame that the app asks for (a layout, a step of an animation) comes at the
 * display's next frame time, at once if a frame interval has passed since the last one, and never
 * moves the clock: only the run's steps move it. Robolectric's own receiver gives each frame at
 * once and moves the clock a frame interval ahead for it, so a running animation drove the clock
 * ahead on its own.
 */
@Implements(className = "android.view.DisplayEventReceiver", isInAndroidSdk = false)
public class ShadowHostDisplay extends ShadowDisplayEventReceiver {
    /** Robolectric's receivers by their native pointer. */
    private static final NativeObjRegistry<?> receivers =
            ReflectionHelpers.getStaticField(ShadowDisplayEventReceiver.class, "nativeObjRegistry");
    /** Each receiver's next frame time, in uptime milliseconds. */
    private static final Map<Object, Long> nextFrame = new WeakHashMap<>();

    @Implementation
    protected static void nativeScheduleVsync(long receiverPtr) {
        Object receiver = receivers.getNativeObject(receiverPtr);
        long interval = ShadowChoreographer.getFrameDelay().toMillis();
        long now = SystemClock.uptimeMillis();
        long at;
        synchronized (nextFrame) {
            long next = nextFrame.getOrDefault(receiver, 0L);
            // A next frame further off than one interval was set before the clock was set back
            // (Robolectric's new test).
            at = next > now + interval ? now : Math.max(now, next);
            nextFrame.put(receiver, at + interval);
        }
        // Asynchronous, as a vsync is: a pending layout's sync barrier does not hold it back.
        Message vsync = Message.obtain(new Handler(Looper.myLooper()), () -> ReflectionHelpers.callInstanceMethod(receiver, "doVsync"));
        vsync.setAsynchronous(true);
        vsync.getTarget().sendMessageAtTime(vsync, at);
    }
}
