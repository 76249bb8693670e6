/*
 * Image view drawn through a RoundedShader with a corner radius. Until the shader exists, the
 * final accessors return 0 or ignore the value; once it exists, a set redraws the view.
 */
package com.valdevan.faceim.shapeimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.valdevan.faceim.shapeimageview.shader.RoundedShader;
import com.valdevan.faceim.shapeimageview.shader.ShaderHelper;

public class RoundedImageView extends ShaderImageView {

    /**
     * Filled in by createShaderHelper while the superclass constructor runs, which is why it has
     * no initializer to overwrite it.
     */
    private RoundedShader roundedShader;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ShaderHelper createShaderHelper() {
        roundedShader = new RoundedShader();
        return roundedShader;
    }

    public final int getRadius() {
        return roundedShader != null ? roundedShader.getRadius() : 0;
    }

    public final void setRadius(int radius) {
        if (roundedShader != null) {
            roundedShader.setRadius(radius);
            invalidate();
        }
    }
}
