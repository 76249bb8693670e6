/*
 * Contract between the login face-scan screen and its presenter: the presenter starts scanning and
 * receives detected faces, then drives the view through collect, progress, face-position, success
 * and bind-failure calls.
 */
package com.valdevan.faceim.loginmodel.login.scan;

import android.content.Context;

import com.valdevan.faceim.service.cv.Face;

public interface ScanConstract {
    interface IScanView {
        void startFaceCollect();
        void onBindFailed();
        void onScanStart();
        void showFacePosition();
        void hideFacePosition();

        void onCollectSuccess(boolean hasTmpAlike);
        void onProgressAdvance(int currentAdvanceIndex);
    }

    interface IScanPresenter {
        void startScan(Context context);
        void onFacesDetected(Face[] faces);
    }
}
