/*
 * Frame layout that is inflated over the camera preview; ImpInner calls onResume when a face
 * appears and onPause when the face is lost, and both hooks are empty.
 */
package com.valdevan.faceim.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraDecorLayout extends FrameLayout {

    public CameraDecorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    void onResume() {

    }

    void onPause() {

    }
}
