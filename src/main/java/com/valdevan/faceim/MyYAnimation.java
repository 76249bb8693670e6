/*
 * Spins a view one full turn about its vertical axis over 1.5 seconds, slowing toward the end.
 * initialize records the view centre and sets duration and interpolator. Each frame,
 * applyTransformation rotates a Camera by 360 degrees times the interpolated time, copies its
 * matrix into the transformation and shifts it so the turn pivots on that centre.
 */
package com.valdevan.faceim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class MyYAnimation extends Animation {


    int centerX;
    int centerY;

    Camera camera=new Camera() ;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        //初始化中心点坐标
        centerX=width/2;
        // The pivot is the true centre of the view, half the width and half the height.
        centerY=height/2;

        //设置此动画的持续时间
        setDuration(1500);
        //设置动画的变化速率
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        Matrix matrix=transformation.getMatrix();
        camera.save();

        //设置动画执行的Y轴的角度
        camera.rotateY(360*interpolatedTime);
        camera.getMatrix(matrix);

        // Moving the centre to the origin before the rotation and back after makes the view turn
        // about its middle; for a 200×100 view that is a shift by (-100, -50), then by (100, 50).
        matrix.preTranslate(-centerX,-centerY);
        matrix.postTranslate(centerX,centerY);
        camera.restore();


    }
}
