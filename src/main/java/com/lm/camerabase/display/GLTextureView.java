/*
 * A TextureView that runs EGL and OpenGL ES 2.0 rendering on its own HandlerThread. SurfaceTexture
 * callbacks from the UI thread become MSG_GREATE, MSG_CHANGE and MSG_DESTORY messages, and
 * requestRender adds MSG_DRAW. GLHandle hands each message to a handle*Msg method on the GL
 * thread, which owns the EGL display, context and surface and drives the Renderer. A renderer must
 * be set before the surface becomes available, because GLHandle drops every message while
 * getRender() is null. The create message must be handled first, since initGL binds the context
 * that the draw, change and destroy steps rely on.
 */
package com.lm.camerabase.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

import com.lm.camerabase.utils.FuCameraLog;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public final static String THREAD_NAME = "GLTextureView_thread";
    public final static String TAG = "GLTextureView";

    public final static int RENDERMODE_WHEN_DIRTY = 0;
    public final static int RENDERMODE_CONTINUOUSLY = 1;

    public static final int MSG_GREATE = 0x01;
    public static final int MSG_CHANGE = 0x02;
    public static final int MSG_DRAW = 0x03;
    public static final int MSG_DESTORY = 0x04;

    /**
     * Written on the GL thread in initGL. Volatile, so other threads reading these fields see the
     * latest value.
     */
    protected volatile GL mGL;
    protected volatile EGLConfig mEglConfig;
    /**
     * EGL state is created in initGL and released in deinitGL, both on the GL thread.
     */
    protected EGL10 mEgl;
    protected EGLDisplay mEglDisplay;
    protected EGLSurface mEglSurface;
    protected EGLContext mEglContext;

    protected Renderer mRender;

    /**
     * Created by initThread and cleared by handleDestroyMsg. While mGLHandler is null,
     * requestRender and runOnGLThread do nothing.
     */
    protected HandlerThread mGLThread = null;
    protected Handler mGLHandler = null;

    /**
     * The default mode draws only when requestRender is called.
     */
    protected int mRenderMode = RENDERMODE_WHEN_DIRTY;

    /**
     * EGL values that EGL10 does not define: the ES 2 renderable bit and the context client
     * version attribute.
     */
    public final static int EGL_OPENGL_ES2_BIT = 0x04;
    public final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    OnTextureViewChanged onTextureViewChanged;

    /**
     * Standard View constructor. In order to render something, you
     * must call {@link #setRender} to register a renderer.
     */
    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected void destroyHardwareResources() {
    }

    public synchronized void setRender(Renderer renderer) {
        mRender = renderer;
    }

    public synchronized Renderer getRender() {
        return mRender;
    }

    public synchronized void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    /**
     * The view listens to its own surface events, and setOpaque(false) lets transparent pixels
     * show whatever lies behind the view.
     */
    public void init() {
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /**
     * Starts a thread only when none exists, so a new surface that arrives while the old thread
     * was kept alive reuses that thread.
     */
    public synchronized void initThread() {
        if (mGLThread == null) {
            mGLThread = new HandlerThread(THREAD_NAME);
            mGLThread.start();
            mGLHandler = new GLHandle(mGLThread.getLooper(), this);
        }
    }

    /**
     * Must run on the GL thread. eglMakeCurrent binds the context to the calling thread, so every
     * later GL call and swap must come from that same thread. Throws when the window surface
     * cannot be created or bound.
     */
    public void initGL(SurfaceTexture texture) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int versions[] = new int[2];
        mEgl.eglInitialize(mEglDisplay, versions);

        mEglConfig = chooseEglConfig();
        mEglContext = createContext(mEgl, mEglDisplay, mEglConfig);

        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, texture, null);

        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        // bind
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("GL Make current error: " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        mGL = mEglContext.getGL();
    }

    /**
     * Unbinds the context before destroying the surface and the context, then terminates the
     * display.
     */
    public void deinitGL() {
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglTerminate(mEglDisplay);
        FuCameraLog.i(TAG, "OpenGL deinit OK.");
    }

    /**
     * Clears to transparent black and swaps once, so the first frame shown on the new surface is
     * transparent.
     */
    public void clear() {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        int attrs[] = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        // Passing EGL_NO_CONTEXT means this context shares no GL objects with any other context.
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);
        return context;
    }

    /**
     * Asks EGL for at most one config that matches getConfig. Returns null when none match, and
     * throws when the query itself fails.
     */
    public EGLConfig chooseEglConfig() {
        int configsNum[] = {0};
        EGLConfig configs[] = new EGLConfig[1];

        int config[] = getConfig();

        if (!mEgl.eglChooseConfig(mEglDisplay, config, configs, 1, configsNum)) {
            throw new IllegalArgumentException("Failed to choose config: " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        if (configsNum[0] > 0) {
            return configs[0];
        }
        return null;
    }

    /**
     * Key/value attribute pairs ended by EGL_NONE. The list asks for ES 2 rendering, 8 bits per
     * RGBA channel, and no depth or stencil buffer. The method is public and non-final, so a
     * subclass can override it.
     */
    public int[] getConfig() {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };
    }

    /**
     * The runnable runs on the GL thread after any messages already queued. It is silently dropped
     * when the thread does not exist.
     */
    public void runOnGLThread(final Runnable runnable) {
        if (mGLHandler != null && runnable != null) {
            mGLHandler.post(runnable);
        }
    }

    public void requestRender() {
        if (mGLHandler != null) {
            // Removing a pending draw first means several requests made before the GL thread
            // reaches them produce only one frame.
            mGLHandler.removeMessages(MSG_DRAW);
            mGLHandler.sendEmptyMessage(MSG_DRAW);
        }
    }

    public synchronized void setOnTextureViewChanged(OnTextureViewChanged onTextureViewChanged) {
        this.onTextureViewChanged = onTextureViewChanged;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                          int width, int height) {
        // Holding the view lock makes creating the thread and posting the create message one step
        // with respect to the other synchronized methods.
        synchronized (this) {
            initThread();
            Create create = new Create(surface, new Size(width, height));
            Message msg = mGLHandler.obtainMessage(MSG_GREATE);
            msg.what = MSG_GREATE;
            msg.obj = create;
            // Drops any older pending create, so only the newest surface and size get set up.
            mGLHandler.removeMessages(MSG_GREATE);
            mGLHandler.sendMessage(msg);
        }
        FuCameraLog.i(TAG, "on surface texture available." + "width = " + width + "height = " + height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
        // Depends on the handler that onSurfaceTextureAvailable created. Removing older MSG_CHANGE
        // messages keeps only the latest size.
        Size size = new Size(width, height);
        Message msg = mGLHandler.obtainMessage(MSG_CHANGE);
        msg.what = MSG_CHANGE;
        msg.obj = size;
        mGLHandler.removeMessages(MSG_CHANGE);
        mGLHandler.sendMessage(msg);
        FuCameraLog.i(TAG, "on surface texture size changed." + "width = " + width + "height = " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mGLHandler.removeMessages(MSG_DESTORY);
        mGLHandler.sendMessage(mGLHandler.obtainMessage(MSG_DESTORY, surface));
        FuCameraLog.i(TAG, "on surface texture destroyed.");
        // Returning false tells TextureView not to release the SurfaceTexture itself; the GL
        // thread releases it after EGL is torn down.
        return false;
    }

    /**
     * Order matters: the context is made current, a transparent frame is presented, and only then
     * does the renderer create its GL objects and receive its first size.
     */
    protected void handleCreateMsg(GLTextureView glv, Message msg) {
        Create create = (Create) msg.obj;
        glv.initGL(create.texture);
        glv.clear();
        glv.mRender.onSurfaceCreated();
        glv.mRender.onSurfaceChanged(create.size.width, create.size.height);
    }

    /**
     * Swaps once the renderer has adapted to the new size, then calls the listener on the GL
     * thread.
     */
    protected synchronized void handleChangeMsg(GLTextureView glv, Message msg) {
        Size size = (Size) msg.obj;
        glv.mRender.onSurfaceChanged(size.width, size.height);
        glv.mEgl.eglSwapBuffers(glv.mEglDisplay, glv.mEglSurface);
        if (onTextureViewChanged != null) {
            onTextureViewChanged.onChanged();
        }
    }

    protected void handleDrawMsg(GLTextureView glv, Message msg) {
        glv.mRender.onDrawFrame();
        glv.mEgl.eglSwapBuffers(glv.mEglDisplay, glv.mEglSurface);
        // In continuous mode, each draw queues the next one. Removing any pending draw first keeps
        // at most one draw in the queue.
        if (glv.mRenderMode == RENDERMODE_CONTINUOUSLY) {
            glv.mGLHandler.removeMessages(MSG_DRAW);
            glv.mGLHandler.sendEmptyMessage(MSG_DRAW);
        }
    }

    /**
     * The renderer frees its GL objects while the context is still current. EGL is torn down next,
     * and the thread quits last unless a create message for a new surface is already queued.
     */
    protected synchronized void handleDestroyMsg(GLTextureView glv, Message msg) {
        glv.mRender.onSurfaceDestroyed();
        glv.deinitGL();
        if (msg.obj != null) {
            ((SurfaceTexture) msg.obj).release();
        }
        if (glv.mGLHandler.hasMessages(MSG_GREATE)) {
            return;
        }
        // After this point requestRender and runOnGLThread are no-ops until
        // onSurfaceTextureAvailable starts a new thread.
        glv.mGLThread.quit();
        glv.mGLThread = null;
        glv.mGLHandler = null;
    }

    public interface OnTextureViewChanged {
        void onChanged();
    }

    /**
     * Reads the view through a weak reference and drops any message that arrives once the view is
     * gone or has no renderer.
     */
    public class GLHandle extends Handler {

        private WeakReference<GLTextureView> viewRef = null;

        GLHandle(Looper looper, GLTextureView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            GLTextureView view = viewRef.get();
            if (view == null || view.getRender() == null) return;

            switch (msg.what) {
                case MSG_CHANGE:
                    handleChangeMsg(view, msg);
                    break;
                case MSG_DESTORY:
                    handleDestroyMsg(view, msg);
                    break;
                case MSG_DRAW:
                    handleDrawMsg(view, msg);
                    break;
                case MSG_GREATE:
                    handleCreateMsg(view, msg);
                    break;
            }
        }
    }

    /**
     * Bundles the SurfaceTexture with its initial size, so a single MSG_GREATE message carries
     * both.
     */
    public class Create {
        public SurfaceTexture texture;
        public Size size;

        public Create(SurfaceTexture texture, Size size) {
            this.texture = texture;
            this.size = size;
        }
    }

    /**
     * Width and height in pixels, as passed to the SurfaceTexture callbacks.
     */
    public class Size {
        public int width;
        public int height;

        public Size(int w, int h) {
            width = w;
            height = h;
        }
    }

}
