/*
 * Takes each camera frame, delivered as an external OES texture, and draws it twice: into a small
 * sample framebuffer whose RGBA pixels are read back into a CPU buffer, and into a full-size
 * output framebuffer that later display or bitmap capture reads from. configureCamera reads the
 * preview size and rotation and then sizes the output to a crop of the camera image, while setSize
 * and resizeOutput rebuild framebuffers and geometry. processFrame does the drawing under a write
 * lock. A consumer calls acquirePixels, which keeps that lock and sets pixelsReady, then
 * releasePixels to unlock it; while pixelsReady stays true, processFrame skips frames until
 * clearStatus resets it.
 */
package com.lm.fucamera.safe;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lm.camerabase.common.CameraInfo;
import com.lm.camerabase.common.FuCamFBO;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrapper;
import com.lm.camerabase.detect.CvBoundMask;
import com.lm.camerabase.detect.CvFace;
import com.lm.camerabase.detect.CvHand;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.safe.SafePixels;
import com.lm.camerabase.utils.FilterConstants;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.fucamera.display.utils.TextureRotationUtil;
import com.lm.fucamera.render.NormalFuCamFrameRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CameraTextureBuffer implements SafePixels {
    static final String TAG = "CameraTextureBuffer";

    private Camera camera = null;

    private int outputWidth;
    private int outputHeight;

    private boolean frontFacing = false;
    /**
     * -1 means not yet known; configureCamera falls back to CameraInfo's default orientation when
     * the per-camera query still yields -1.
     */
    private int orientation = -1;
    private int cameraWidth = -1;
    private int cameraHeight = -1;

    //thread lock
    private ReentrantReadWriteLock rwLock = null;
    /**
     * Set only after processFrame has drawn a frame; isValid requires it, so pixels are never
     * reported valid before the first draw.
     */
    private volatile boolean frameReady = false;
    /**
     * True from acquirePixels until clearStatus. While it is set, processFrame returns false
     * without drawing, so the buffer handed to the consumer keeps its contents.
     */
    public volatile boolean pixelsReady = false;
    public AtomicBoolean active = new AtomicBoolean(true);

    /**
     * Holds the last value given to setMirrored and is cleared by clearStatus; the mirror flag in
     * PixelsInfo comes from frontFacing instead.
     */
    public AtomicBoolean pendingFlag = new AtomicBoolean(false);

    /**
     * Length in pixels of the shorter side of the sample framebuffer; the longer side is scaled to
     * keep the output aspect.
     */
    private static final int SAMPLE_SIZE = 256;
    /**
     * Tolerance under which cropPixels treats two aspect ratios as equal and copies the data
     * instead of cropping it.
     */
    private static final float ASPECT_EPSILON = 0.0001f;
    private FaceDetectResult faceDetectResult;

    private FloatBuffer vertices;
    private FloatBuffer texCoords;
    private FloatBuffer sampleVertices;
    private FloatBuffer sampleTexCoords;
    /**
     * Per-frame product of baseMatrix and the caller's texture matrix, handed to the renderer as
     * textureTransform.
     */
    private float[] transformMatrix = new float[16];
    /**
     * Crop and scale transform from computeTransformMatrix; it changes only when the camera or
     * output size changes.
     */
    private float[] baseMatrix = new float[16];
    FuCamFBO sampleFbo = null;
    FuCamFBO outputFbo = null;

    //surface 渲染器
    private NormalFuCamFrameRender frameRender = new NormalFuCamFrameRender(
            CAMERA_INPUT_VERTEX_SHADER, EXTERNAL_TEXTURE_FRAGMENT_SHADER,
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

    /**
     * Passes the vertex position through unchanged and multiplies each texture coordinate by
     * textureTransform, which is how the crop matrix takes effect.
     */
    private static final String CAMERA_INPUT_VERTEX_SHADER =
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

    private static final String EXTERNAL_TEXTURE_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}\n";
    /**
     * Heap buffer of sampleWidth*sampleHeight*4 bytes that glReadPixels fills with RGBA; it
     * becomes PixelsInfo.data, so consumers can use its backing array.
     */
    private ByteBuffer pixelBuffer = null;

    /**
     * Wall-clock milliseconds at the start of the last frame processFrame actually drew.
     */
    public long lastFrameTime = 0L;

    public CameraTextureBuffer() {
        rwLock = new ReentrantReadWriteLock();
        initDetectResult();
    }

    /**
     * Preallocates five face slots and five hand slots so detection results can be written in
     * place; clear() replaces them with fresh objects.
     */
    private void initDetectResult() {
        faceDetectResult = new FaceDetectResult();
        faceDetectResult.boundMask = new CvBoundMask();
        faceDetectResult.faces = new CvFace[5];
        for (int i = 0; i < 5; i++) {
            faceDetectResult.faces[i] = new CvFace();
        }

        faceDetectResult.hands = new CvHand[5];
        for (int i = 0; i < 5; i++) {
            faceDetectResult.hands[i] = new CvHand();
        }
    }

    /**
     * Returns the same shared instance every time until clear() or the constructor builds a new
     * one.
     */
    public FaceDetectResult getFaceDetectResult() {
        return faceDetectResult;
    }

    public int getWidth(){
        return outputFbo.getWidth();
    }

    public int getHeight(){
        return outputFbo.getHeight();
    }

    /**
     * Starts with release(), which destroys both framebuffers and the renderer under the write
     * lock, then rebuilds everything: output framebuffer, sample framebuffer, vertex and
     * texture-coordinate buffers, pixelBuffer and renderer. baseMatrix uses cameraWidth and
     * cameraHeight, so it reflects the real camera only if configureCamera ran first.
     */
    public void setSize(int width, int height) {
        release();

        outputWidth = width;
        outputHeight = height;

        if (outputWidth > 0 && outputHeight > 0) {
            if (outputFbo != null) {
                outputFbo.destroy();
                outputFbo = null;
            }
            outputFbo = new FuCamFBO(outputWidth, outputHeight).init();
            computeTransformMatrix(baseMatrix, cameraWidth, cameraHeight, outputWidth, outputHeight);
        }

        // the shorter side of the sample buffer is SAMPLE_SIZE
        int sampleWidth, sampleHeight;
        // Example: output 1280x720 gives sampleHeight 256 and sampleWidth 1280*256/720 = 455 by
        // integer division.
        if (outputHeight < outputWidth) {
            sampleHeight = SAMPLE_SIZE;
            sampleWidth = outputWidth * SAMPLE_SIZE / outputHeight;
        } else {
            sampleWidth = SAMPLE_SIZE;
            sampleHeight = outputHeight * SAMPLE_SIZE / outputWidth;
        }

        // Clearing the lowest bit rounds each side down to an even value, so 455 becomes 454.
        sampleWidth = sampleWidth & ~0x01;
        sampleHeight = sampleHeight & ~0x01;

        FuCameraLog.i(TAG, "init output: "+outputWidth+"x"+outputHeight+", sample: "+sampleWidth+"x"+sampleHeight);
        sampleFbo = new FuCamFBO(sampleWidth, sampleHeight).init();

        vertices = ByteBuffer.allocateDirect(FilterConstants.NDC_CORNERS.length * 4).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(FilterConstants.NDC_CORNERS).position(0);
        // Output and sample texture coordinates differ only in the last flag passed to
        // getRotation.
        float[] texCoordBuffer = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        texCoords = ByteBuffer.allocateDirect(texCoordBuffer.length * 4).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        texCoords.put(texCoordBuffer).position(0);

        sampleVertices = ByteBuffer.allocateDirect(FilterConstants.NDC_CORNERS.length * 4).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        sampleVertices.put(FilterConstants.NDC_CORNERS).position(0);
        float[] sampleTexCoordBuffer = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        sampleTexCoords = ByteBuffer.allocateDirect(sampleTexCoordBuffer.length * 4).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        sampleTexCoords.put(sampleTexCoordBuffer).position(0);

        pixelBuffer = ByteBuffer.allocate(sampleWidth*sampleHeight*4);
        // Needed because release() at the top of this method destroyed the renderer.
        frameRender.init();
    }

    public void configureCamera(Camera camera) {
        CameraInfo info = CameraInfo.getInstance();

        // The mirror state is queried again only when a different Camera instance arrives;
        // rotation and preview size are read on every call.
        if (this.camera != camera) {
            this.camera = camera;

            //当前相机是否是前置相机
            frontFacing = info.isMirrored(this.camera);
        }

        //获取目标方向
        orientation = info.getRotation(this.camera);

        if (orientation == -1)
            orientation = info.getOrientation();

        //获取目标宽高
        Wrapper.Size camSize = info.getPreviewSize(this.camera);

        cameraWidth = camSize.width;
        if (cameraWidth == -1)
            cameraWidth = info.getPreviewWidth();

        cameraHeight = camSize.height;
        if (cameraHeight == -1)
            cameraHeight = info.getPreviewHeight();

        //camera计算要输出的size
        Wrapper.Size renderSize = computeOutputSize();
        outputWidth = renderSize.width;
        outputHeight = renderSize.height;

        //create output fbo, use in render
        if (outputFbo != null) {
            outputFbo.destroy();
        }
        outputFbo = new FuCamFBO(outputWidth, outputHeight).init();

        computeTransformMatrix(baseMatrix, cameraWidth, cameraHeight, outputWidth, outputHeight);
    }

    /**
     * Holding the write lock keeps the framebuffers from being destroyed while processFrame draws
     * or while a consumer holds pixels.
     */
    public void release() {
        rwLock.writeLock().lock();

        if (sampleFbo != null) {
            sampleFbo.destroy();
            sampleFbo = null;
        }
        if (outputFbo != null) {
            outputFbo.destroy();
            outputFbo = null;
        }
        frameRender.onFrameBegin();
        frameRender.destroy();

        rwLock.writeLock().unlock();
    }

    public void resizeOutput(int surfaceWidth, int surfaceHeight) {
        // Returns early until setSize has initialized the renderer. The sample framebuffer and
        // pixelBuffer are not rebuilt here, so the sample size stays as setSize left it.
        if(frameRender!=null && !frameRender.isInitialized()) {
            return;
        }

        if (outputFbo != null) {
            outputFbo.destroy();
            outputFbo = null;
        }

        outputWidth = surfaceWidth;
        outputHeight = surfaceHeight;
        // The surface size only sets the target aspect; computeOutputSize replaces it with the
        // matching camera crop size.
        Wrapper.Size renderSize = computeOutputSize();
        outputWidth = renderSize.width;
        outputHeight = renderSize.height;

        //重置output的宽高
        if (outputFbo != null) {
            outputFbo.destroy();
            outputFbo = null;
        }
        outputFbo = new FuCamFBO(outputWidth, outputHeight).init();

        computeTransformMatrix(baseMatrix, cameraWidth, cameraHeight, outputWidth, outputHeight);

        float[] texCoordBuffer = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        texCoords = ByteBuffer.allocateDirect(texCoordBuffer.length * 4).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        texCoords.put(texCoordBuffer).position(0);
    }

    /**
     * 创建PixelInfo，并加锁。
     */
    @Override
    public PixelsInfo acquirePixels() {

        // On success this returns with the write lock still held, so the caller must call
        // releasePixels. Setting pixelsReady makes processFrame skip frames until clearStatus
        // runs. Width and height are those of the sample framebuffer, not of the output.
        rwLock.writeLock().lock();

        //每次获取帧时判断pixelbuffer和fbo是否存在
        if (pixelBuffer == null || sampleFbo == null)
            return null;

        PixelsInfo pixelInfo = new PixelsInfo();
        pixelInfo.pixelFormat = ImageFormat.FLEX_RGBA_8888;
        pixelInfo.mirror = frontFacing;
        pixelInfo.rotation = 0;
        pixelInfo.data = pixelBuffer;
        pixelInfo.width = sampleFbo.getWidth();
        pixelInfo.height = sampleFbo.getHeight();
        pixelsReady = true;

        return pixelInfo;
    }

    /**
     * Unlocks the write lock exactly as releasePixels does, so it must be called only by the
     * thread that holds it.
     */
    public void lock(){
        rwLock.writeLock().unlock();
    }

    /**
     * Returns -1 when no output framebuffer exists, for example right after release().
     */
    public int getOutputTexture() {
        if (outputFbo == null)
            return -1;

        return outputFbo.getTextureId();
    }

    @Override
    public void releasePixels() {
        rwLock.writeLock().unlock();
    }

    @Override
    public boolean isValid() {
        // True only after at least one drawn frame and while both the pixel buffer and the sample
        // framebuffer exist.
        return frameReady && pixelBuffer != null && sampleFbo != null;
    }

    @Override
    public boolean isUpdated() {
        return true;
    }

    @Override
    public void setMirrored(boolean enable) {
        // Only records the flag; nothing here changes rendering or PixelsInfo.mirror.
        pendingFlag.set(enable);
    }

    /**
     * Must run on the thread that owns the GL context and the camera texture. pixelsReady is
     * checked once before locking, to avoid blocking when a consumer holds the pixels, and again
     * under the lock, because acquirePixels may have run in between. Returns true only when both
     * framebuffers were drawn.
     */
    public boolean processFrame(Camera camera, int texture, float[] matrix) {
        if (outputFbo == null || sampleFbo == null)
            return false;

        if (texture == -1 || pixelsReady)
            return false;

        rwLock.writeLock().lock();

        if (pixelsReady || pixelBuffer == null) {
            rwLock.writeLock().unlock();
            return false;
        }

        lastFrameTime = System.currentTimeMillis();

        Matrix.setIdentityM(transformMatrix, 0);
        // baseMatrix * matrix applies the caller's texture matrix to the coordinates first, then
        // the crop and scale transform.
        Matrix.multiplyMM(transformMatrix, 0, baseMatrix, 0, matrix, 0);
        frameRender.setMatrix(transformMatrix);

        frameRender.setSize(sampleFbo.getWidth(), sampleFbo.getHeight());

        GLES20.glViewport(0, 0, sampleFbo.getWidth(), sampleFbo.getHeight());
        // draw camera texture into sampleFbo and read it back into pixelBuffer
        frameRender.drawFrame(sampleFbo.getFrameBufferId(), texture, sampleVertices, sampleTexCoords);
        // Waits until the sample draw has finished before its pixels are read back.
        GLES20.glFinish();

        GLES20.glReadPixels(0, 0, sampleFbo.getWidth(), sampleFbo.getHeight(),
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Rewinds so consumers read the frame from its first byte.
        pixelBuffer.position(0);

        // draw camera texture into outputFbo
        frameRender.setSize(outputFbo.getWidth(), outputFbo.getHeight());
        GLES20.glViewport(0, 0, outputFbo.getWidth(), outputFbo.getHeight());
        frameRender.drawFrame(outputFbo.getFrameBufferId(), texture, vertices, texCoords);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glFinish();

        // From now on isValid can report true.
        frameReady = true;
        rwLock.writeLock().unlock();

        return true;
    }

    /**
     * Reads the output framebuffer on the calling GL thread. glReadPixels returns rows starting at
     * the bottom, and the RGBA rows pass through JniYuvEntry.invertRgba before they are copied
     * into an ARGB_8888 bitmap.
     */
    public Bitmap captureBitmap() {
        if(outputFbo == null){
            return null;
        }

        int width = outputFbo.getWidth();
        int height = outputFbo.getHeight();
        // read back output fbo
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo.getFrameBufferId());
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        JniYuvEntry.invertRgba(pixels.array(), width, -height);
        Bitmap current_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // rewind makes copyPixelsFromBuffer start at byte 0.
        current_bitmap.copyPixelsFromBuffer(pixels.rewind());

        return current_bitmap;
    }

    //裁剪pixels info 里面的像素数据。
    public static void cropPixels(PixelsInfo pixelInfo, int targetWidth, int targetHeight) {
        // Crops a YUV frame to the target aspect while keeping one full side. Example: 1280x720 to
        // a 1:1 target has aspect 1.78 > 1, so width becomes 720; both sides are already multiples
        // of 8, and cropSize is 720*720*3/2 = 777600 bytes, the size of a 4:2:0 frame. The
        // incoming buffer must be heap-backed, since array() is called on it.
        int width = pixelInfo.width;
        int height = pixelInfo.height;
        float pixelAspect = (float) width / (float) height;
        float targetAspect = (float) targetWidth / (float) targetHeight;
        byte[] data = pixelInfo.data.array();

        //比较宽高比
        if (Math.abs(pixelAspect - targetAspect) < ASPECT_EPSILON) {
            if (pixelInfo.data == null || pixelInfo.data.capacity() != data.length)
                pixelInfo.data = ByteBuffer.allocate(data.length).order(ByteOrder.nativeOrder());

            pixelInfo.data.position(0);
            //相同比例，重新拷贝数据
            pixelInfo.data.put(data);
        } else {
            //不同比例，计算新宽高
            if (pixelAspect > targetAspect) {
                //如果当前比例大，保持高不变，调整宽度
                width = (int) ((float) height * targetAspect);
            } else {
                //如果当前比例小，保持宽不变，调整高度
                height = (int) ((float) width / targetAspect);
            }

            // align to 8
            int cropWidth = width % 8;
            int cropHeight = height % 8;

            if(cropWidth!=0){
                width -= cropWidth;
            }

            if(cropHeight!=0){
                height -= cropHeight;
            }

            int cropSize = width * height * 3 / 2;
            //校验buffer尺寸
            if (pixelInfo.data == null || pixelInfo.data.capacity() != cropSize)
                pixelInfo.data = ByteBuffer.allocate(cropSize).order(ByteOrder.nativeOrder());

            byte[] cropped = pixelInfo.data.array();
            //根据pixelInfo裁剪
            if (pixelInfo.pixelFormat == ImageFormat.YV12)
                JniEntry.cropYV12(data, pixelInfo.width, pixelInfo.height, cropped, width, height);
            else
                JniEntry.cropNV21(data, pixelInfo.width, pixelInfo.height, cropped, width, height);
        }
        // In the equal-aspect branch the width and height are unchanged; in the crop branch they
        // become the aligned crop size.
        pixelInfo.width = width;
        pixelInfo.height = height;
        pixelInfo.data.position(0);
    }

    /**
     * Dropping pixelBuffer makes acquirePixels return null and isValid false until setSize
     * allocates a new one; the flags and detection slots are reset as well.
     */
    public void clear() {
        pixelBuffer = null;
        clearStatus();
        initDetectResult();
    }

    /**
     * Resetting pixelsReady lets processFrame draw and read back frames again.
     */
    public void clearStatus() {
        pixelsReady = false;
        pendingFlag.set(false);
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }


    /**
     * Deep-copies the pixel data. The origin is rewound so its bytes from 0 to its limit are
     * copied, which leaves its position at that limit, and flip sets the copy's limit to the
     * copied length with position 0.
     */
    public static PixelsInfo copyPixelsInfo(PixelsInfo origin) {
        if (origin == null)
            return null;

        PixelsInfo copy = new PixelsInfo();
        copy.data = ByteBuffer.allocate(origin.data.capacity());
        origin.data.rewind();
        copy.data.put(origin.data);
        copy.data.flip();
        copy.pixelFormat = origin.pixelFormat;
        copy.mirror = origin.mirror;
        copy.rotation = origin.rotation;
        copy.width = origin.width;
        copy.height = origin.height;

        return copy;
    }


    //输出视频的宽高
    private Wrapper.Size computeOutputSize() {
        //初始化宽高
        Wrapper.Size size = new Wrapper.Size(outputWidth, outputHeight);

        // Example: camera 1280x720, orientation 90, surface 1080x2340. The sides swap, giving a
        // target of 2340x1080 with aspect 2.17 against a camera aspect of 1.78, so cropHeight =
        // (int)(1280/2.1667) = 590. The result swaps back to 590x1280.
        int targetWidth = outputWidth;
        int targetHeight = outputHeight;
        //相机图像有 90°的偏移时，宽高互换。
        if (orientation % 180 != 0) {   // 90 / 270
            targetWidth = outputHeight;
            targetHeight = outputWidth;
        }

        //计算 相机宽高比、显示宽高比
        float cameraAspect = (float) cameraWidth / cameraHeight;
        float displayAspect = (float) targetWidth / targetHeight;
        int cropWidth = cameraWidth;
        int cropHeight = cameraHeight;

        // crop the camera size to the display aspect ratio
        if (cameraAspect > displayAspect) {
            cropWidth = (int) ((float) cropHeight * displayAspect);
        } else {
            cropHeight = (int) ((float) cropWidth / displayAspect);
        }

        if (orientation % 180 == 0) {
            size.width = cropWidth;
            size.height = cropHeight;
        } else {
            size.width = cropHeight;
            size.height = cropWidth;
        }

        return size;
    }

    //计算camera矩阵
    private void computeTransformMatrix(float[] matrix,
                                        float cameraWidth, float cameraHeight,
                                        float outputWidth, float outputHeight) {
        // Camera sides are swapped unless the orientation is 90 or 270.
        if (Rotation.fromInt(orientation) != Rotation.ROTATION_90 &&
                Rotation.fromInt(orientation) != Rotation.ROTATION_270) {
            float tmp = cameraWidth;
            cameraWidth = cameraHeight;
            cameraHeight = tmp;
        }

        float scaledCameraW = 1f * cameraWidth;
        float scaledCameraH = 1f * cameraHeight;
        float scaledOutputH = 1f * outputHeight;

        float scaledOutputW = 1f * outputWidth;
        float fitWidth;
        float fitHeight;
        //保持output比例不变，输出画面
        if (scaledOutputH / scaledOutputW > scaledCameraW / scaledCameraH)
        {
            fitWidth = (int) (1f * cameraHeight * scaledOutputH / cameraWidth);
            fitHeight = scaledOutputH;
        } else
        {
            fitHeight = (int) (scaledCameraW * scaledOutputW / cameraHeight);
            fitWidth = scaledOutputW;
        }

        float widthFactor = outputWidth / fitWidth;
        float heightFactor = outputHeight / fitHeight;
        // Offsets that centre the scaled range: 0.819 gives (1-0.819)/2 ≈ 0.090, so the texture
        // range becomes about 0.090 to 0.910.
        float newTexTrnsX = (1 - widthFactor) / 2;
        float newTexTrnsY = (1 - heightFactor) / 2;

        Matrix.setIdentityM(matrix, 0);
        //顶点平移
        Matrix.translateM(matrix, 0, newTexTrnsY, newTexTrnsX, 0);
        //顶点scale--》纹理坐标
        Matrix.scaleM(matrix, 0, heightFactor, widthFactor, 1);
    }

    private float flipCoord(float enable, float coord) {
        return enable != 0 ? 1f - coord : coord;
    }
}
