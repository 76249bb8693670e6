/*
 * Image view drawn through a CircleShader, exposing its border radius. Until the shader exists,
 * getBorderRadius gives 0 and setBorderRadius does nothing; once it exists, a set triggers a
 * redraw.
 */
package com.valdevan.faceim.shapeimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.valdevan.faceim.shapeimageview.shader.CircleShader;
import com.valdevan.faceim.shapeimageview.shader.ShaderHelper;

public class CircularImageView extends ShaderImageView {

    /**
     * Assigned during the superclass constructor; without an initializer it survives, whereas '=
     * null' would reset it after super(...).
     */
    private CircleShader circleShader;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ShaderHelper createShaderHelper() {
        circleShader = new CircleShader();
        return circleShader;
    }

    public float getBorderRadius() {
        return circleShader != null ? circleShader.getBorderRadius() : 0.0f;
    }

    public void setBorderRadius(float borderRadius) {
        if (circleShader != null) {
            circleShader.setBorderRadius(borderRadius);
            invalidate();
        }
    }
}
