/*
 * Draws one texture as a quad with a GLES 2.0 shader program, applying a 4x4 matrix to the texture
 * coordinates before sampling. Callers build it with shader sources and an optional matrix or
 * texture target, call init with a GL context current to compile the program and look up its
 * attribute and uniform locations, then call drawFrame for each frame; destroy deletes the
 * program. drawFrame does nothing until init has run. Subclasses can hook in through beforeDraw,
 * which runs once the program is in use, and afterDraw, which runs after the draw. The remaining
 * interface callbacks are empty here.
 */
package com.lm.fucamera.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

import java.nio.FloatBuffer;

public class NormalFuCamFrameRender implements IFuCamFrameRender {
    private static final String TAG = "NormalFuCamFrameRender";
    /**
     * Passes each vertex position through unchanged and multiplies the texture coordinate by
     * textureTransform, keeping only xy; with the identity matrix a coordinate (0.3, 0.7) samples
     * exactly (0.3, 0.7).
     */
    public static final String defaultVertexShader =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "uniform mat4 textureTransform;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
                    "}";
    /**
     * Outputs the sampled texel unmodified, so any visible change comes from the vertex stage's
     * coordinate transform.
     */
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

    /**
     * Column-major 4x4 matrix uploaded as textureTransform on every draw; it starts as identity
     * and is only changed by copying 16 floats into it, so the array itself is never replaced.
     */
    protected float[] transformMatrix;

    /**
     * Context that was current during init, kept so destroy can detect being called on a different
     * context.
     */
    private long glContext;

    /**
     * Binding target used by drawFrame; the default GL_TEXTURE_2D matches the sampler2D in the
     * default fragment shader, and a different target such as an external texture needs a fragment
     * shader with a matching sampler type.
     */
    private int textureTarget = GLES20.GL_TEXTURE_2D;

    /**
     * Only stores the shader sources and sets the matrix to identity in plain Java; nothing
     * touches GL until init.
     */
    public NormalFuCamFrameRender(String vertex, String fragment) {
        vertexShader = vertex;
        fragmentShader = fragment;
        transformMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix,0);
    }

    public NormalFuCamFrameRender(String vertex, String fragment,int textureTarget) {
        this(vertex,fragment);
        this.textureTarget = textureTarget;
    }

    public NormalFuCamFrameRender() {
        this(defaultVertexShader, defaultFragmentShader);
    }

    /**
     * Copies the first 16 floats of the given matrix; a null or shorter array is logged and the
     * identity set by the delegated constructor is kept.
     */
    public NormalFuCamFrameRender(float[] matrix) {
        this(defaultVertexShader, defaultFragmentShader);
        if (matrix == null || matrix.length < 16) {
            Log.e(TAG,"apply matrix argument error.");
            return;
        }
        System.arraycopy(matrix,0,transformMatrix,0,16);
    }

    /**
     * Takes effect on the next drawFrame, since the matrix is uploaded each time; invalid input
     * leaves the current matrix untouched.
     */
    public void setMatrix(float[] matrix) {
        if (matrix == null || matrix.length < 16) {
            Log.e(TAG,"apply matrix argument error.");
            return;
        }
        System.arraycopy(matrix,0,transformMatrix,0,16);
    }

    @Override
    public void init() {
        glContext = OpenGlUtils.getCurrentContext();
        // Compiles and links both shaders; the lookups below depend on this program and return -1
        // for names the shaders do not declare.
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureTransformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
        // Set without checking the program handle, so isInitialized reports that init ran, not
        // that compilation succeeded.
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
        // A negative id leaves the current framebuffer binding in place, so callers can draw into
        // whatever target is already bound.
        if (fboId >= 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        }
        GLES20.glUseProgram(program);

        // Runs after the program is in use, so a subclass can set its own uniforms here; the base
        // version does nothing.
        beforeDraw(fboId, texture, verBuffer, texBuffer);

        // Rewinds the buffer because glVertexAttribPointer reads from its current position; each
        // vertex uses two floats, and GL fills z = 0 and w = 1 for the vec4 attribute, so
        // translations in transformMatrix also shift texture coordinates.
        verBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, verBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        texBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // -1 means no texture is bound here, and the shader samples whatever binding is already in
        // place.
        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTextureTarget(), texture);
            GLES20.glUniform1i(inputTextureLocation, 0);
        }

        // Uploaded on every draw without transposing, because android.opengl.Matrix builds
        // matrices in the column-major order GL expects.
        GLES20.glUniformMatrix4fv(textureTransformLocation,1,false,transformMatrix,0);

        // Four vertices as a triangle strip make one quad, so both buffers need at least eight
        // floats, for example corners (-1,-1), (1,-1), (-1,1), (1,1).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Unbinds the texture so later GL code on this context does not sample or modify it by
        // accident.
        OpenGlUtils.bindTexture(getTextureTarget(), 0);

        // Called after unbinding; the framebuffer bound above stays bound on return.
        afterDraw(fboId, texture, verBuffer, texBuffer);
    }

    @Override
    public void setRotation(int degrees) {

    }

    @Override
    public void destroy() {
        initialized = false;
        // Deletes only a positive handle and then sets -1, so a second destroy skips deletion.
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        // Only logs; the deletion above has already run against whichever context is current.
        if (OpenGlUtils.getCurrentContext() != glContext) {
            FuCameraLog.e(TAG, "destroy filter on diff context " + this);
        }
    }

    @Override
    public void onFaceDetected(FaceDetectResult faceinfo, int width, int height) {

    }

    @Override
    public void setPath(String resourceName) {

    }

    private int getTextureTarget() {
        return textureTarget;
    }

    /**
     * Subclass hooks with empty defaults, called inside drawFrame around the draw.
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
