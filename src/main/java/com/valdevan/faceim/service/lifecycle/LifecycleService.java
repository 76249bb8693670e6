/*
 * Singleton that passes every ILifecycleService call straight to a delegate set with setDelegate.
 * It adds no state or checks of its own, so its behaviour is entirely the delegate's.
 */
package com.valdevan.faceim.service.lifecycle;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * Marks the class as needing API level 14 or later, which lint checks at call sites.
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LifecycleService implements ILifecycleService {
    private static final LifecycleService INSTANCE = new LifecycleService();

    /**
     * Null until setDelegate runs; any call made before that throws NullPointerException.
     */
    private ILifecycleService delegate;

    public static LifecycleService getInstance() {
        return INSTANCE;
    }


    private LifecycleService() {

    }

    public void setDelegate(ILifecycleService delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isForeground() {
        return delegate.isForeground();
    }

    @Override
    public void addForegroundListener(ForegroundListener foregroundListener) {
        delegate.addForegroundListener(foregroundListener);
    }

    @Override
    public void removeForegroundListener(ForegroundListener foregroundListener) {
        delegate.removeForegroundListener(foregroundListener);
    }

    @Override
    public Activity getTopActivity() {
        return delegate.getTopActivity();
    }

    /**
     * Listener told when the app moves between foreground and background, and given each Activity
     * as it resumes.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();

        void onActivityResumed(Activity activity);
    }
}
