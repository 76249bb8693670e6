/*
 * Process-wide singleton that forwards each IBuglyService call unchanged to a delegate set through
 * setDelegate. Callers use BuglyService.getInstance() and never see the implementation.
 * setDelegate must run before any other call, since delegate starts null.
 */
package com.valdevan.faceim.service.bugly;

import android.content.Context;

public class BuglyService implements IBuglyService {
    /**
     * Created during class initialization, so getInstance always returns this one object.
     */
    private static final BuglyService INSTANCE = new BuglyService();

    public static BuglyService getInstance() {
        return INSTANCE;
    }

    /**
     * Null until setDelegate is called; every forwarder below dereferences it.
     */
    private IBuglyService delegate;

    private BuglyService() {
    }

    /**
     * Replaces any earlier delegate; passing null makes later calls throw NullPointerException.
     */
    public void setDelegate(IBuglyService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void initSdk(Context context, boolean isDebug) {
        // isDebug is passed as the interface's isDebugEnv argument.
        delegate.initSdk(context,isDebug);
    }

    @Override
    public void setUserId(String uid) {
        delegate.setUserId(uid);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        delegate.putUserData(context,key,value);
    }

    @Override
    public void testJavaCrash() {
        delegate.testJavaCrash();
    }

    @Override
    public void reportException(Throwable throwable) {
        delegate.reportException(throwable);
    }

    @Override
    public void logInfo(String tag, String message) {
        delegate.logInfo(tag,message);
    }

    @Override
    public void logDebug(String tag, String message) {
        delegate.logDebug(tag,message);
    }

    @Override
    public void logVerbose(String tag, String message) {
        delegate.logVerbose(tag,message);
    }

    @Override
    public void logError(String tag, String message) {
        delegate.logError(tag,message);
    }

    @Override
    public void logWarn(String tag, String message) {
        delegate.logWarn(tag,message);
    }
}
