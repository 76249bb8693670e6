/*
 * Draws a texture as a quad placed in a chosen sub-rectangle of the output and sampled from a
 * chosen sub-rectangle of the texture. Two 4x4 matrices carry this: setPositionRect builds
 * positionMatrix, applied to vertex positions, and setTransformRect builds transformMatrix,
 * applied to texture coordinates. Both start as identity and are uploaded on every drawFrame, so
 * they may change between frames. init compiles the program and finds its locations with a GL
 * context current, drawFrame is skipped until then, and destroy deletes the program.
 */
package com.lm.fucamera.render;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

import java.nio.FloatBuffer;

public class PhotoFrameRender implements IFuCamFrameRender {
    private static final String TAG = "PhotoFrameRender";
    /**
     * A pass-through shader that also applies positionTransform to each vertex, moving and scaling
     * the whole quad in clip space.
     */
    public static final String defaultVertexShader =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "uniform mat4 textureTransform;\n" +
                    "uniform mat4 positionTransform;\n " +
                    "\n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = positionTransform * position;\n" +
                    "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
                    "}";
    public static final String defaultFragmentShader =
            "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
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
     * Index of "inputImageTexture" uniform to setup program
     */
    protected int inputTextureLocation;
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

    protected int textureTransformLocation;

    protected int positionTransformLocation;

    protected float[] transformMatrix;

    /**
     * Maps the quad's vertices into clip space; identity leaves them where the vertex buffer put
     * them.
     */
    protected float[] positionMatrix;

    /**
     * Context current at init, compared in destroy only to log a mismatch.
     */
    private long glContext;

    private RectF cropRect = null;

    private int textureTarget = GLES20.GL_TEXTURE_2D;

    public PhotoFrameRender(String vertex, String fragment) {
        vertexShader = vertex;
        fragmentShader = fragment;
        transformMatrix = new float[16];
        positionMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.setIdentityM(positionMatrix, 0);
    }

    public PhotoFrameRender(String vertex, String fragment, int textureTarget) {
        this(vertex, fragment);
        this.textureTarget = textureTarget;
    }

    public PhotoFrameRender() {
        this(defaultVertexShader, defaultFragmentShader);
    }

    /**
     * Maps a texture coordinate (u, v) to (left + u*width, top + v*height); for a rect from 0.25
     * to 0.75 on both axes, u = 0 becomes 0.25 and u = 1 becomes 0.75, so a 0..1 quad samples the
     * center half. The rect is used as given, without the vertical flip setPositionRect applies.
     */
    public void setTransformRect(RectF rectF) {
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.translateM(transformMatrix, 0, rectF.left, rectF.top, 0);
        Matrix.scaleM(transformMatrix, 0, rectF.width(), rectF.height(), 1);
    }

    /**
     * Takes a rect in 0..1 units measured from the top-left of the output and, for a vertex quad
     * spanning -1..1, maps it into clip space. For left 0.5, top 0, width 0.5, height 0.5: x = 1 +
     * 0.5 - 1 = 0.5 and y = 0.5 - 0 = 0.5, the quad shrinks to ±0.5 and moves to center (0.5,
     * 0.5), covering 0..1 on both axes, the top-right quarter.
     */
    public void setPositionRect(RectF rectF) {
        //1.确定中心点坐标x,y得到的是均为绘制矩阵的左下角的位置，为了匹配glsl渲染坐标，起点为中心点，所以需要计算坐标
        float x = rectF.left * 2 + rectF.width() - 1;
        // Flips direction because the rect's top grows downward while clip-space y grows upward;
        // after scaling and translating, the quad's top edge lands at 1 - 2*top.
        float y = (1 - rectF.height()) - rectF.top * 2;
        Matrix.setIdentityM(positionMatrix, 0);
        // translateM then scaleM post-multiplies, giving translate times scale, so vertices are
        // scaled before they are moved.
        Matrix.translateM(positionMatrix, 0, x, y, 0);
        //2.计算渲染区域宽高
        Matrix.scaleM(positionMatrix, 0, rectF.width(), rectF.height(), 1);
    }

    @Override
    public void init() {
        glContext = OpenGlUtils.getCurrentContext();
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureTransformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
        // If a custom vertex shader omits positionTransform this is -1, and GL ignores the upload
        // to it in drawFrame.
        positionTransformLocation = GLES20.glGetUniformLocation(program, "positionTransform");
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
    public void onFaceDetected(FaceDetectResult faceinfo, int width, int height) {

    }

    @Override
    public void setPath(String resourceName) {

    }

    @Override
    public void drawFrame(int fboId, int texture, FloatBuffer verBuffer, FloatBuffer texBuffer) {
        // Returns without drawing before init or after destroy.
        if (!initialized) {
            return;
        }
        // A negative fboId keeps the current framebuffer binding.
        if (fboId >= 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        }
        GLES20.glUseProgram(program);

        beforeDraw(fboId, texture, verBuffer, texBuffer);

        // Positions are read from the start of the buffer, two floats per vertex, and the shader
        // then transforms them by positionMatrix.
        verBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, verBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        texBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTextureTarget(), texture);
            GLES20.glUniform1i(inputTextureLocation, 0);
        }
        // Both matrices go up every frame, column-major and untransposed, so changes from
        // setPositionRect and setTransformRect show on the next draw.
        GLES20.glUniformMatrix4fv(positionTransformLocation, 1, false, positionMatrix, 0);
        GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, transformMatrix, 0);
        // One four-vertex strip, so each buffer needs eight floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        OpenGlUtils.bindTexture(getTextureTarget(), 0);

        afterDraw(fboId, texture, verBuffer, texBuffer);
    }

    @Override
    public void setRotation(int degrees) {

    }

    @Override
    public void destroy() {
        initialized = false;
        // The positive-handle check and the -1 reset stop a repeated destroy from deleting the
        // program again.
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        if (OpenGlUtils.getCurrentContext() != glContext) {
            FuCameraLog.e(TAG, "destroy filter on diff context " + this);
        }
    }

    private int getTextureTarget() {
        return textureTarget;
    }


    /**
     * Empty hooks for subclasses; beforeDraw runs with the program already in use.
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
