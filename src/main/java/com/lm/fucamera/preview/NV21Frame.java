/*
 * Draws NV21 camera frames into the base class's offscreen framebuffer. updateTexture uploads the
 * Y plane as a luminance texture and the interleaved chroma plane as a half-size luminance-alpha
 * texture, and the fragment shader converts the two to RGB. Texture coordinates pass through
 * finalMatrix, the product of layoutMatrix (aspect crop) and textureMatrix (rotation and
 * mirroring). Sizes, rotation and mirroring kept from the previous frame decide when the matrices,
 * the plane textures and the framebuffer are rebuilt.
 */
package com.lm.fucamera.preview;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lm.camerabase.common.CameraInfo;
import com.lm.camerabase.safe.CameraPixelsBuffer;
import com.lm.camerabase.safe.SafePixels;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class NV21Frame extends PreviewFrame {
    private static final String TAG = "NV21Frame";

    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "\n" +
            "varying mediump vec2 vTextureCoord;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    vTextureCoord = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}\n";
    /**
     * NV21 stores V before U in each chroma pair, so in the luminance-alpha chroma texture the
     * luminance channel (.r) holds V and alpha holds U. Both are recentred by 0.5 before the mix.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D uVUTexture;\n" +
            "void main() {\n" +
            "    float y, u, v, r, g, b;\n" +
            "    y = texture2D(inputImageTexture, vTextureCoord).r;\n" +
            "    u = texture2D(uVUTexture, vTextureCoord).a - 0.5;\n" +
            "    v = texture2D(uVUTexture, vTextureCoord).r - 0.5;\n" +
            "    r = y + 1.370705 * v;\n" +
            "    g = y - 0.337633 * u - 0.698001 * v;\n" +
            "    b = y + 1.732446 * u;\n" +
            "    gl_FragColor = vec4(r, g, b, 1.0);\n" +
            "}\n";

    /**
     * Reused across frames and reallocated only when the chroma length changes.
     */
    private ByteBuffer uvBuffer = null;

    /**
     * -1 means no texture exists yet or it was deleted by releaseTextures.
     */
    private int yTextureId = -1;
    private int uvTextureId = -1;

    private int transformLocation;
    private int uvTextureLocation;
    private float[] textureMatrix;
    private float[] layoutMatrix;
    private float[] finalMatrix;

    /**
     * The mirror flag and rotation that textureMatrix was last built with, compared against each
     * frame to see whether it must be rebuilt.
     */
    private boolean frontFacing = true;
    private int transformRotation;
    /**
     * Camera and output sizes from the last rebuild, used to detect size changes between frames.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private int lastOutputWidth = 0;
    private int lastOutputHeight = 0;

    /**
     * Builds textureMatrix from CameraInfo's current mirroring and orientation. It starts with an
     * identity layout, so finalMatrix equals textureMatrix until the first frame's sizes are
     * known.
     */
    public NV21Frame() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        textureMatrix = new float[16];
        layoutMatrix = new float[16];
        finalMatrix = new float[16];
        frontFacing = CameraInfo.getInstance().isMirrored();
        int orientation = CameraInfo.getInstance().getOrientation();
        updateTransform(frontFacing, orientation);
        Matrix.setIdentityM(layoutMatrix, 0);
        System.arraycopy(textureMatrix, 0, finalMatrix, 0, finalMatrix.length);
    }

    @Override
    public void initLocations() {
        super.initLocations();
        transformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
        uvTextureLocation = GLES20.glGetUniformLocation(program, "uVUTexture");
    }

    /**
     * Uploads the current transform as textureTransform and binds chroma to unit 1, because unit 0
     * already holds the Y plane. The chroma uniform is skipped while no chroma texture exists.
     */
    @Override
    protected void bindExtraTextures(int inputTextureId) {
        super.bindExtraTextures(inputTextureId);
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, transformMatrix, 0);
        if (uvTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            OpenGlUtils.bindTexture(getTextureTarget(), uvTextureId);
            GLES20.glUniform1i(uvTextureLocation, 1);
        }
    }

    @Override
    public int updateTexture(CameraPixelsBuffer pixelsBuffer, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // The pixels are acquired before the validity check, so the invalid path must release them
        // before returning -1.
        SafePixels.PixelsInfo pixelsInfo = pixelsBuffer.acquirePixels();
        if (!pixelsBuffer.isValid()) {
            pixelsBuffer.releasePixels();
            FuCameraLog.e(TAG, "update yuv texture pixs is null.");
            return -1;
        }

        int cameraWidth = pixelsInfo.width;
        int cameraHeight = pixelsInfo.height;
        int actualWidth, actualHeight;
        ByteBuffer pixels = pixelsInfo.data;
        int rotation = pixelsInfo.rotation;
        boolean mirrored = pixelsInfo.mirror;
        // A quarter-turn swaps the axes, so a 1280x720 frame at rotation 90 yields a 720x1280
        // output.
        if (rotation == 90 || rotation == 270) {
            actualWidth = cameraHeight;
            actualHeight = cameraWidth;
        } else {
            actualWidth = cameraWidth;
            actualHeight = cameraHeight;
        }

        boolean matrixUpdateRequired = false;
        // The transform is rebuilt when mirroring flips or the rotation changes, using this
        // frame's rotation.
        if (mirrored != frontFacing || rotation != transformRotation) {
            frontFacing = mirrored;
            updateTransform(mirrored, rotation);
            matrixUpdateRequired = true;
        }

        // A camera size change also frees the plane textures, whose sizes follow the camera frame.
        // outputChanged also catches an output size that no longer matches the rotated frame, and
        // setOutputSize realigns it.
        boolean cameraChanged = (lastWidth != cameraWidth) || (lastHeight != cameraHeight);
        boolean outputChanged = (lastOutputWidth != outputWidth) || (lastOutputHeight != outputHeight)
                || (outputWidth != actualWidth) || (outputHeight != actualHeight);
        if (cameraChanged || outputChanged) {
            if (cameraChanged) {
                releaseTextures();
            }
            setOutputSize(actualWidth, actualHeight);
            lastWidth = cameraWidth;
            lastHeight = cameraHeight;
            lastOutputWidth = outputWidth;
            lastOutputHeight = outputHeight;
            updateLayoutMatrix(cameraWidth, cameraHeight, outputWidth, outputHeight);
            matrixUpdateRequired = true;
        }
        if (matrixUpdateRequired) {
            // layout × texture applies the rotation and mirror first and the aspect crop second to
            // each coordinate.
            Matrix.multiplyMM(finalMatrix, 0, layoutMatrix, 0, textureMatrix, 0);
        }
        setTransformMatrix(finalMatrix);

        // NV21 holds width×height Y bytes followed by interleaved VU pairs. For 1280x720 that is
        // 921600 Y bytes and 460800 chroma bytes, uploaded as 640x360 two-channel texels. The
        // chroma length is derived from the buffer's capacity.
        int yEndIndex = cameraWidth * cameraHeight;
        int uvLength = pixels.capacity() - yEndIndex;
        if (uvBuffer == null || uvBuffer.capacity() != uvLength) {
            uvBuffer = ByteBuffer.allocate(uvLength);
        }
        ((Buffer) uvBuffer).clear();
        byte[] array = pixels.array();
        uvBuffer.put(array, yEndIndex, uvLength);

        ((Buffer) pixels).position(0);
        yTextureId = OpenGlUtils.loadLuminanceTexture(pixels, cameraWidth, cameraHeight, yTextureId);
        // The pixel buffer is released after the Y upload; chroma is uploaded afterwards from the
        // private uvBuffer copy, which stays valid after release.
        pixelsBuffer.processing = false;
        pixelsBuffer.releasePixels();
        if (uvBuffer != null) {
            ((Buffer) uvBuffer).position(0);
            uvTextureId = OpenGlUtils.loadLuminanceAlphaTexture(uvBuffer, cameraWidth / 2, cameraHeight / 2, uvTextureId);
        }

        // The viewport uses the rotated size, which setOutputSize has just made the framebuffer's
        // size, and the framebuffer's color texture is what callers receive.
        GLES20.glViewport(0, 0, actualWidth, actualHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferAndTexture.first);
        drawTexture(yTextureId, vertexBuffer, texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return framebufferAndTexture.second;
    }

    /**
     * Creates a texture name on first use and wraps it in a cached SurfaceTexture; base destroy()
     * frees both.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture != null) {
            return surfaceTexture;
        }
        if (oesTextureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            oesTextureId = textures[0];
        }
        surfaceTexture = new SurfaceTexture(oesTextureId);
        return surfaceTexture;
    }

    /**
     * The base class frees the program, OES texture, surface texture and framebuffer; this adds
     * the two plane textures.
     */
    @Override
    public void destroy() {
        super.destroy();
        releaseTextures();
    }

    /**
     * Rotates by orientation degrees around the texture center (0.5, 0.5) and flips s when not
     * mirrored. At orientation 0 and not mirrored, s maps to 1 − s.
     */
    private void updateTransform(boolean mirrored, int orientation) {
        transformRotation = orientation;
        Matrix.setIdentityM(textureMatrix, 0);
        Matrix.translateM(textureMatrix, 0, 0.5F, 0.5F, 0);
        Matrix.rotateM(textureMatrix, 0, orientation, 0, 0, 1);
        if (!mirrored) {
            Matrix.scaleM(textureMatrix, 0, -1, 1, 1);
        }
        Matrix.translateM(textureMatrix, 0, -0.5F, -0.5F, 0);
    }

    /**
     * For a 1280x720 camera and a 720x1280 output, both ratios are about 1.78, so the scaled size
     * equals the output and the matrix stays identity. A 720x1440 output gives ratio 2.0,
     * scaledWidth 810, ratioWidth about 0.889 and an offset of about 0.056, which crops the
     * frame's long axis. The x scale uses ratioHeight and the y scale uses ratioWidth because the
     * frame is rotated.
     */
    private void updateLayoutMatrix(int cameraWidth, int cameraHeight, int outputWidth, int outputHeight) {
        int scaledWidth;
        int scaledHeight;
        // the camera frame is rotated, so its width maps to the output height
        float cameraRatio = 1.0f * cameraWidth / cameraHeight;
        float previewRatio = 1.0f * outputHeight / outputWidth;
        if (previewRatio > cameraRatio) {
            scaledWidth = (int) (1.0f * cameraHeight * outputHeight / cameraWidth);
            scaledHeight = outputHeight;
        } else {
            scaledHeight = (int) (1.0f * cameraWidth * outputWidth / cameraHeight);
            scaledWidth = outputWidth;
        }

        float ratioWidth = outputWidth / (float) scaledWidth;
        float ratioHeight = outputHeight / (float) scaledHeight;
        float distVertical = (1.0F - ratioWidth) / 2.0F;
        float distHorizontal = (1.0F - ratioHeight) / 2.0F;
        Matrix.setIdentityM(layoutMatrix, 0);
        Matrix.translateM(layoutMatrix, 0, distHorizontal, distVertical, 0.0F);
        Matrix.scaleM(layoutMatrix, 0, ratioHeight, ratioWidth, 1.0F);

    }

    /**
     * The ids are reset to -1 so the next upload does not reuse a deleted name and
     * bindExtraTextures skips the chroma unit.
     */
    private void releaseTextures() {
        if (yTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{yTextureId}, 0);
            yTextureId = -1;
        }
        if (uvTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{uvTextureId}, 0);
            uvTextureId = -1;
        }
    }
}
