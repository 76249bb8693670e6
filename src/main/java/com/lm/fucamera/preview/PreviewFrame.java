/*
 * Base for drawing a camera frame through a shader program into an offscreen framebuffer it owns.
 * Subclasses supply the shaders, implement updateTexture and getSurfaceTexture, and add uniforms
 * through initLocations and bindExtraTextures. The expected order is construction, then init() to
 * compile and look up locations, then setOutputSize to allocate the framebuffer, then drawing.
 * destroy() frees the program, OES texture, surface texture and framebuffer.
 */
package com.lm.fucamera.preview;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Pair;

import com.lm.camerabase.safe.CameraPixelsBuffer;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class PreviewFrame {
    private static final String TAG = "PreviewFrame";

    protected int program;
    protected SurfaceTexture surfaceTexture = null;
    public int outputWidth;
    public int outputHeight;

    protected int oesTextureId = -1;

    protected int positionLocation;
    protected int texCoordLocation;
    protected int inputTextureLocation;
    /**
     * first is the framebuffer name and second is its color texture; the field is null until
     * setOutputSize sees a new size.
     */
    protected Pair<Integer, Integer> framebufferAndTexture;

    /**
     * While false, drawTexture binds the program but draws nothing.
     */
    protected boolean initialized;
    /**
     * Held by reference through setTransformMatrix, so later edits to the caller's array show up
     * in the next draw.
     */
    protected float[] transformMatrix;

    protected String vertexShader;
    protected String fragmentShader;

    protected PreviewFrame(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Final so that the program always exists before subclass location lookups run.
     */
    public final void init() {
        this.program = createProgram();
        initLocations();
        initialized = true;
    }

    /**
     * Overrides must call super, since the base attribute and sampler locations are looked up
     * here.
     */
    public void initLocations() {
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    protected int createProgram() {
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * program is set to -1 so that a second destroy skips deletion. The framebuffer is released
     * last, and its pair is cleared.
     */
    public void destroy() {
        initialized = false;
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        if (oesTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
            oesTextureId = -1;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        releaseFramebuffer();
    }

    /**
     * Logs every call but rebuilds only on a real size change, so repeating the same size keeps
     * the existing framebuffer and its texture.
     */
    public void setOutputSize(int width, int height) {
        FuCameraLog.i(TAG, "onOutputSizeChanged, o: [" + outputWidth + "x" + outputHeight + "], n: [" + width + "x" + height + "]");
        if (outputWidth != width || outputHeight != height) {
            outputWidth = width;
            outputHeight = height;
            releaseFramebuffer();
            createFramebuffer(width, height);
        }
    }

    /**
     * Releases first so that any existing pair is freed before new names are generated.
     */
    private void createFramebuffer(int width, int height) {
        releaseFramebuffer();
        int[] frameBufferId = new int[1];
        int[] textureId = new int[1];
        GLES20.glGenFramebuffers(1, frameBufferId, 0);
        GLES20.glGenTextures(1, textureId, 0);
        OpenGlUtils.initFramebuffer(frameBufferId[0], textureId[0], width, height);
        FuCameraLog.d(TAG, "initPool new textureId: %d, fbId: %d", textureId[0], frameBufferId[0]);
        framebufferAndTexture = new Pair<>(frameBufferId[0], textureId[0]);
    }

    /**
     * Deletes both the framebuffer and its color texture, then clears the pair.
     */
    private void releaseFramebuffer() {
        if (framebufferAndTexture != null) {
            GLES20.glDeleteFramebuffers(1, new int[] {framebufferAndTexture.first}, 0);
            GLES20.glDeleteTextures(1, new int[] {framebufferAndTexture.second}, 0);
        }
        framebufferAndTexture = null;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setTransformMatrix(float[] transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    /**
     * Each vertex reads two floats from each buffer, and four vertices make one triangle-strip
     * quad. Both buffers are rewound because the pointer reads from the buffer's current position.
     */
    public void drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glUseProgram(program);
        if (!initialized) {
            return;
        }

        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        ((Buffer) texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // A textureId of -1 leaves unit 0 unbound, yet the quad is still drawn.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(inputTextureLocation, 0);
        }

        // Runs after unit 0 is set so that subclasses can bind further units and uniforms. It is
        // called even when textureId is -1.
        bindExtraTextures(textureId);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        OpenGlUtils.bindTexture(getTextureTarget(), 0);
    }

    /**
     * Requires setOutputSize to have run, since it dereferences the framebuffer pair. It returns
     * the color texture holding the drawn result.
     */
    protected int drawToFramebuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferAndTexture.first);
        drawTexture(textureId, vertexBuffer, texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return framebufferAndTexture.second;
    }

    public abstract int updateTexture(CameraPixelsBuffer pixelsBuffer, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer);

    /**
     * Both binding sites in drawTexture and NV21Frame use this target, so overriding it changes
     * every bind.
     */
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public abstract SurfaceTexture getSurfaceTexture();

    /**
     * Hook for subclass uniforms and extra texture units; it does nothing by default.
     */
    protected void bindExtraTextures(int inputTextureId) {
    }

}
