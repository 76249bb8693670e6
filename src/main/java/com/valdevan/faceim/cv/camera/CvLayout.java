/*
 * Root frame of the camera screen. After inflation it looks up its PreviewDecorLayout child and
 * forwards most setters to it, so those calls depend on inflation having finished and on the
 * layout containing that child. Decor views from the delegate are added directly to this frame.
 */
package com.valdevan.faceim.cv.camera;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.cv.camera.preview.PiEventHelper;
import com.valdevan.faceim.cv.camera.preview.PreviewDecorLayout;

public class CvLayout extends FrameLayout {

    private PreviewDecorLayout previewDecor;

    public CvLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only once; every method that forwards to previewDecor uses this reference.
        previewDecor = (PreviewDecorLayout) findViewById(R.id.cv_decor_layout);
    }

    void attachView(View view, FrameLayout.LayoutParams lp) {
        // Null params mean the view fills the whole frame.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Added after the inflated children, so it is drawn above them.
        addView(view, lp);
    }

    public void setFaceVisibleDelayed(boolean visible, long delay){
        previewDecor.setFaceVisibleDelayed(visible, delay);
    }

    public void setAutoScale(boolean auto){
        previewDecor.setAutoScale(auto);
    }

    public void setShowTips(boolean showTips){
        previewDecor.setShowTips(showTips);
    }

    public void startRectAnimation(){
            previewDecor.startRectAnimation();
    }



    public void setBackButtonVisible(boolean visible) {
        previewDecor.setBackButtonVisible(visible);
    }

    public void setSwitchCameraVisible(boolean visible) {
        previewDecor.setSwitchCameraVisible(visible);
    }

    void updateFaces(Rect[] faces, float[] zooms){
        previewDecor.updateFaces(faces, zooms);
    }

    void setOnClickSwitch(OnClickListener listener) {
        previewDecor.setOnClickSwitch(listener);
    }

    public void setOnBackClick(OnClickListener listener) {
        previewDecor.setOnBackClick(listener);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the decor layout keeps its space and the frame's
     * layout does not change while it is hidden.
     */
    void setPreviewVisible(boolean visible) {
        if (visible) {
            previewDecor.setVisibility(VISIBLE);
        } else {
            previewDecor.setVisibility(INVISIBLE);
        }
    }

    public void setOnMultiTouch(PiEventHelper.IOnMultiTouch onMultiTouch){
        previewDecor.setOnMultiTouch(onMultiTouch);
    }
}
