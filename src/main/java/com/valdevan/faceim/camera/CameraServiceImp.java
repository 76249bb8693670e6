/*
 * Supplies camera fragments backed by ImpInner. getSharedFragment reuses one ImpInner until its
 * preview reports release, then builds a new one. createFragment gives each caller a new, unshared
 * instance.
 */
package com.valdevan.faceim.camera;

import android.content.Context;

import com.valdevan.faceim.service.camera.ICameraService;
import com.valdevan.faceim.service.cv.ICvFragment;

public class CameraServiceImp implements ICameraService {

    private final Context mContext;
    private ImpInner innerHost;

    public CameraServiceImp(Context context) {
        this.mContext = context;
    }

    @Override
    public ICvFragment getSharedFragment() {
        // Once onRelease has fired, the old host is dropped and the next call builds a new
        // preview.
        if (innerHost == null || innerHost.isReleased()) {
            innerHost = new ImpInner(mContext);
        }
        return innerHost.getFragment();
    }

    @Override
    public ICvFragment createFragment() {
        ImpInner innerHost = new ImpInner(mContext);
        return innerHost.createFragment();
    }

}
