package com.valdevan.faceim.service.camera;

import com.valdevan.faceim.service.cv.ICvFragment;

/**
 * Supplies one camera fragment for each side, front and back.
 */
public interface ICameraService {
    ICvFragment getFrontFragment();

    ICvFragment getBackFragment();
}
