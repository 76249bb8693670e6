/*
 * Singleton that forwards every measurement call to the delegate from setDelegate, so any call
 * before that throws NullPointerException. setContentRect and getContentRect both go to the
 * delegate, which decides what a later get returns.
 */
package com.valdevan.faceim.service.measure;

import android.graphics.Rect;

public class MeasureService implements IMeasureService {

    /**
     * Created at class load; volatile covers only this reference, not the delegate field.
     */
    private static volatile MeasureService instance = new MeasureService();
    private IMeasureService delegate;

    public static MeasureService getInstance() {
        return instance;
    }

    private MeasureService() {
    }

    public void setDelegate(IMeasureService delegate) {
        this.delegate = delegate;
    }

    @Override
    public int dpToPx(float dp) {
        return delegate.dpToPx(dp);
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Override
    public void setContentRect(Rect contentRect) {
        delegate.setContentRect(contentRect);
    }

    @Override
    public Rect getContentRect() {
        return delegate.getContentRect();
    }
}
