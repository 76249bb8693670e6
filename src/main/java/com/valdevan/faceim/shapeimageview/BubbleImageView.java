/*
 * Image view drawn through a BubbleShader, exposing the arrow's height and side. The base class
 * creates the shader during construction. While no shader exists the getters fall back to 0 and
 * LEFT and the setters do nothing; otherwise a set invalidates so the new shape is redrawn.
 */
package com.valdevan.faceim.shapeimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.valdevan.faceim.shapeimageview.shader.BubbleShader;
import com.valdevan.faceim.shapeimageview.shader.ShaderHelper;

/**
 * 对话气泡形状的ImageView;
 *
 */
public class BubbleImageView extends ShaderImageView {

    /**
     * Set from the superclass constructor via createShaderHelper, so it must keep no initializer:
     * an explicit '= null' would run after super(...) and clear it.
     */
    private BubbleShader bubbleShader;

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ShaderHelper createShaderHelper() {
        bubbleShader = new BubbleShader();
        return bubbleShader;
    }

    public int getTriangleHeightPx() {
        return bubbleShader != null ? bubbleShader.getTriangleHeightPx() : 0;
    }

    public void setTriangleHeightPx(int triangleHeightPx) {
        if (bubbleShader != null) {
            bubbleShader.setTriangleHeightPx(triangleHeightPx);
            invalidate();
        }
    }

    public BubbleShader.ArrowPosition getArrowPosition() {
        return bubbleShader != null ? bubbleShader.getArrowPosition() : BubbleShader.ArrowPosition.LEFT;
    }

    public void setArrowPosition(BubbleShader.ArrowPosition arrowPosition) {
        if (bubbleShader != null) {
            bubbleShader.setArrowPosition(arrowPosition);
            invalidate();
        }
    }
}
