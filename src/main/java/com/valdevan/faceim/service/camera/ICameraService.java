package com.valdevan.faceim.service.camera;

import com.valdevan.faceim.service.cv.ICvFragment;

/**
 * Supplies camera fragments: one shared fragment that is reused until its preview is released, or a new one on each call. Both open the back camera.
 */
public interface ICameraService {
    ICvFragment getSharedFragment();

    ICvFragment createFragment();
}
