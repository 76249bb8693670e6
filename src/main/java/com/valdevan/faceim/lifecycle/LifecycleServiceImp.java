/*
 * Tracks whether the app has any started activity by counting onActivityStarted and
 * onActivityStopped callbacks. It tells registered listeners when the app moves between foreground
 * and background, and forwards every activity resume. The most recently started activity is kept
 * as the top activity until it stops. Listeners live in a copy-on-write list, so they can add or
 * remove listeners during a dispatch without breaking the loop.
 */
package com.valdevan.faceim.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdevan.faceim.service.lifecycle.ILifecycleService;
import com.valdevan.faceim.service.lifecycle.LifecycleService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleServiceImp implements Application.ActivityLifecycleCallbacks, ILifecycleService {
    /**
     * Each loop iterates over a snapshot of the list, so changes made inside a callback take
     * effect from the next dispatch.
     */
    private final List<LifecycleService.ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private Activity currentActivity;

    public LifecycleServiceImp(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Number of activities started and not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1): the app is still in the foreground.
     */
    private int startedActivityCount = 0;
    private boolean foreground = false;

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void addForegroundListener(LifecycleService.ForegroundListener listener) {
        foregroundListeners.add(listener);
    }

    @Override
    public void removeForegroundListener(LifecycleService.ForegroundListener listener) {
        foregroundListeners.remove(listener);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // onForeground fires only on the change from no started activities to one, not on each
        // later start.
        if (!foreground) {
            foreground = true;
            for (LifecycleService.ForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
        }
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumes are forwarded every time, whether or not the foreground state changed.
        for (LifecycleService.ForegroundListener listener : foregroundListeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // Uses <= 0 so a count pushed below zero still reports background. onBackground fires only
        // on the transition to background.
        if (startedActivityCount <= 0 && foreground) {
            foreground = false;
            for (LifecycleService.ForegroundListener listener : foregroundListeners) {
                listener.onBackground();
            }
        }
        // Android starts the new activity before stopping the old one. When A switches to B,
        // currentActivity is already B when A stops, so it is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns the most recently started activity, or null once that activity has stopped.
     */
    @Nullable
    @Override
    public Activity getTopActivity() {
        return currentActivity;
    }
}
