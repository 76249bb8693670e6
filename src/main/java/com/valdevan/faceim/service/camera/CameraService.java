/*
 * Process-wide singleton that forwards getSharedFragment and createFragment unchanged to a
 * delegate set through setDelegate. setDelegate must run first, since delegate starts null.
 */
package com.valdevan.faceim.service.camera;

import com.valdevan.faceim.service.cv.ICvFragment;

public class CameraService implements ICameraService {
    private static final CameraService INSTANCE = new CameraService();

    public static CameraService getInstance() {
        return INSTANCE;
    }

    public void setDelegate(ICameraService delegate) {
        this.delegate = delegate;
    }

    /**
     * Null until setDelegate; both forwarders dereference it.
     */
    private ICameraService delegate;

    private CameraService() {
    }

    @Override
    public ICvFragment getSharedFragment() {
        return delegate.getSharedFragment();
    }

    @Override
    public ICvFragment createFragment() {
        return delegate.createFragment();
    }
}
