package com.valdevan.faceim.context.protocol;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open BaseActivity instances in the order they were created; BaseActivity adds and
 * removes itself.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    private Activity topActivity;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    private ActivityManager() {
    }

    synchronized void add(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
        topActivity = activity;
    }

    synchronized void setTop(Activity activity) {
        topActivity = activity;
    }

    synchronized void remove(Activity activity) {
        activities.remove(activity);
        if (topActivity == activity) {
            topActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * The activity resumed last, or the last one created when none resumed since; null when none
     * is open.
     */
    public synchronized Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Finishes every open activity that is not of the given class.
     */
    public void finishAllExcept(Class<? extends Activity> keep) {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (!keep.isInstance(activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
