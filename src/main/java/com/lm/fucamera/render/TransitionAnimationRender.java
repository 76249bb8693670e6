/*
 * Cross-fades between two textures: a source texture taken from a framebuffer object at
 * construction and a destination texture passed to each drawFrame. The fragment shader blends them
 * with mix by the factor set through setFactor, so stepping factor from 0 to 1 across frames
 * animates from source to destination. destroy releases both the program and that framebuffer
 * object. init must run with a GL context current before drawFrame does anything.
 */
package com.lm.fucamera.render;

import android.opengl.GLES20;

import com.lm.camerabase.common.FuCamFBO;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

import java.nio.FloatBuffer;

public class TransitionAnimationRender implements IFuCamFrameRender {
    /*
    * 转场动画
    * 动画执行由factor来控制
    * */
    private static final String TAG = "TransitionAnimationRender";
    public static final String defaultVertexShader =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";
    /**
     * mix computes src*(1 - factor) + dst*factor per channel, alpha included; factor 0.25 gives
     * 75% source and 25% destination.
     */
    public static final String defaultFragmentShader =
            "precision mediump float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D srcTexture;\n" +
                    "uniform sampler2D dstTexture;\n" +
                    "uniform highp float factor; \n" +
                    "void main()\n" +
                    "{\n" +
                    "     vec4 srcColor = texture2D(srcTexture, textureCoordinate);\n" +
                    "     vec4 dstColor = texture2D(dstTexture, textureCoordinate);\n" +
                    "     gl_FragColor = mix(srcColor, dstColor, factor);\n" +
                    "}";

    /**
     * Program handle
     */
    protected int program;

    /**
     * Index of "position" attribute to setup program
     */
    protected int positionLocation;
    /**
     * Index of "srcTexture" uniform to setup program
     */
    protected int srcTextureLocation;
    /**
     * Index of "dstTexture" uniform to setup program
     */
    protected int dstTextureLocation;
    /**
     * Index of "factor" uniform to setup program
     */
    protected int factorLocation;
    /**
     * Index of "inputTextureCoordinate" attribute to setup program
     */
    protected int texCoordLocation;
    /**
     * mark if the filter has been initialized
     */
    protected boolean initialized;

    /**
     * The size of the window
     */
    public int width;

    /**
     * The size of the window
     */
    public int height;


    /**
     * OpenGL shader vertex and fragment
     */
    protected String vertexShader;

    protected String fragmentShader;

    private long glContext;

    /**
     * Texture of the framebuffer object, read once in the constructor; -1 makes drawFrame skip
     * binding a source.
     */
    protected int srcTextureId = -1;

    /**
     * Kept so destroy can release it.
     */
    private FuCamFBO fbo;

    /**
     * Blend weight uploaded each draw; the starting 0 shows only the source.
     */
    protected float factor = 0.0f;

    /**
     * Private, so every instance uses the default shaders through the public constructor.
     */
    private TransitionAnimationRender(String vertex, String fragment) {
        vertexShader = vertex;
        fragmentShader = fragment;
    }

    public TransitionAnimationRender(FuCamFBO fbo) {
        this(defaultVertexShader, defaultFragmentShader);
        this.fbo = fbo;
        // The source texture id is fixed here; drawFrame samples whatever that texture holds at
        // draw time.
        this.srcTextureId = fbo.getTextureId();
    }

    @Override
    public void init() {
        glContext = OpenGlUtils.getCurrentContext();
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        srcTextureLocation = GLES20.glGetUniformLocation(program, "srcTexture");
        dstTextureLocation = GLES20.glGetUniformLocation(program, "dstTexture");
        // Both sampler locations and the factor; no texture transform exists here, so coordinates
        // pass straight through.
        factorLocation = GLES20.glGetUniformLocation(program, "factor");
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onFrameBegin() {

    }

    @Override
    public void drawFrame(int fboId, int texture, FloatBuffer verBuffer, FloatBuffer texBuffer) {
        if (!initialized) {
            return;
        }
        if (fboId >= 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        }
        GLES20.glUseProgram(program);
        // Clears the target to transparent black before drawing, so nothing from earlier content
        // remains beneath the blended quad.
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        beforeDraw(fboId, texture, verBuffer, texBuffer);

        verBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, verBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        texBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // Source goes on texture unit 0 and destination on unit 1, matching the sampler uniforms
        // set to 0 and 1.
        if (srcTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, srcTextureId);
            GLES20.glUniform1i(srcTextureLocation, 0);
        }
        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(dstTextureLocation, 1);
        }

        // Uploaded without clamping; mix does not clamp either, so values outside 0..1 extrapolate
        // past one of the textures.
        GLES20.glUniform1f(factorLocation,factor);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Blocks until all submitted GL commands complete, so the output is finished when
        // drawFrame returns, at the cost of a stall.
        GLES20.glFinish();
        OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, 0);
        afterDraw(fboId, texture, verBuffer, texBuffer);
    }

    /**
     * Takes effect on the next drawFrame; for example 0, 0.5, 1 over three frames gives an even
     * half blend in the middle frame.
     */
    public void setFactor(float factor) {
        this.factor = factor;
    }

    @Override
    public void setRotation(int degrees) {

    }

    @Override
    public void destroy() {
        initialized = false;
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        if (OpenGlUtils.getCurrentContext() != glContext) {
            FuCameraLog.e(TAG, "destroy filter on diff context " + this);
        }
        // Releases the framebuffer object that supplied the source texture; nulling it stops a
        // second destroy from releasing it again.
        if (fbo != null) {
            fbo.destroy();
            fbo = null;
        }
    }

    @Override
    public void onFaceDetected(FaceDetectResult faceinfo, int width, int height) {

    }

    @Override
    public void setPath(String resourceName) {

    }


    /**
     * Empty hooks for subclasses; beforeDraw runs after the clear and with the program in use.
     */
    protected void beforeDraw(int fboId, int texture, FloatBuffer verBuffer, FloatBuffer texBuffer) {

    }

    protected void afterDraw(int fboId, int texture, FloatBuffer verBuffer, FloatBuffer texBuffer) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

}
