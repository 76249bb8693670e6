/*
 * Contract for the app's foreground state, foreground listeners and the current top Activity; the
 * listener type is defined in LifecycleService.
 */
package com.valdevan.faceim.service.lifecycle;

import android.app.Activity;

public interface ILifecycleService {

    boolean isForeground();

    void addForegroundListener(LifecycleService.ForegroundListener foregroundListener);

    void removeForegroundListener(LifecycleService.ForegroundListener foregroundListener);

    Activity getTopActivity();
}
