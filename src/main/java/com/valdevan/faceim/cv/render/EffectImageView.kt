/*
 * Shows animation effects in a GL texture view that this FrameLayout creates and acts as renderer
 * for. Surface callbacks run on the GL thread. Creation prepares effect files, each size change
 * rebuilds a PiEffectRender, every frame draws with the current background texture, and
 * destruction frees the renderer and wakes any thread waiting in onDetachedFromWindow. loadScene,
 * setFaceBitmap2 and setBackground post their work to the GL thread, so they need onSurfaceChanged
 * to have set effectRender first.
 */
package com.valdevan.faceim.cv.render

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import com.lm.camerabase.config.FuCameraGlobal
import com.lm.camerabase.display.GLTextureView
import com.lm.camerabase.display.Renderer
import com.lm.camerabase.utils.OpenGlUtils
import java.util.HashMap

class EffectImageView(context: Context?) : FrameLayout(context!!), Renderer {

    private val textureView: GLTextureView = GLTextureView(context)

    private lateinit var effectRender: PiEffectRender

    private val viewCache: HashMap<Int, View?> = HashMap()

    private var viewWidth: Int = 0

    private var viewHeight: Int = 0

    /**
     * Starts true, so a view detached before any surface exists does not wait.
     */
    private var destroyed: Boolean = true

    private val lock: Object = Object()

    /**
     * Holds the texture id from OpenGlUtils.loadTexture, -1 until a background is set, and is
     * passed to drawFrame on every frame.
     */
    private var effectType: Int = -1

    private var backgroundWidth: Int = 0

    private var backgroundHeight: Int = 0

    init {

        textureView.setRenderMode(1)
        textureView.setRender(this)

        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    }

    override fun onDrawFrame() {

        // Passes null in place of face data, along with the current view size.
        effectRender.onFaceDetected(null, viewWidth, viewHeight)

        effectRender.drawFrame(0, effectType, null, null)

    }

    override fun onSurfaceChanged(width: Int, height: Int) {

        viewWidth = width

        viewHeight = height

        // A new renderer is built on each surface change, once the size is known; the one
        // before it is destroyed first.
        if (this::effectRender.isInitialized) {
            effectRender.destroy()
        }
        effectRender = PiEffectRender(FuCameraGlobal.getContext())

        effectRender.init()

        effectRender.setPath("animation")

        effectRender.setSize(viewWidth, viewHeight)

        textureView.requestRender()


    }

    override fun onSurfaceCreated() {

        PiEffectHelper.initEffectFiles(FuCameraGlobal.getContext())

        destroyed = false
    }

    override fun onSurfaceDestroyed() {

        effectRender.destroy()

        destroyed = true

        // Wakes onDetachedFromWindow, which blocks on this lock while destroyed is false.
        synchronized(lock) {

            lock.notifyAll()
        }

    }

    fun loadScene(scenePath: String) {

        textureView.runOnGLThread {
            // The previous animation effect is unloaded before the new scene is loaded under the
            // same type.
            effectRender.unloadEffect(EffectType.getTypeAnimation())
            effectRender.loadEffect(scenePath, EffectType.getTypeAnimation())
        }

    }

    fun setFaceBitmap2(bitmap: Bitmap) {

        textureView.runOnGLThread { effectRender.setFaceBitmap(bitmap) }

    }

    fun setBackground(bitmap: Bitmap) {

        textureView.runOnGLThread {

            // Matching dimensions pass the current id to loadTexture; otherwise the old texture
            // is deleted and -1 is passed.
            if (bitmap.width == backgroundWidth && bitmap.height == backgroundHeight) {

                effectType = OpenGlUtils.loadTexture(bitmap, this@EffectImageView.effectType)
            } else {

                OpenGlUtils.deleteTexture(effectType)
                effectType = OpenGlUtils.loadTexture(bitmap, -1)
                backgroundWidth = bitmap.width
                backgroundHeight = bitmap.height

            }

        }

    }

    override fun onDetachedFromWindow() {

        // wait until the GL surface has been torn down
        synchronized(lock) {

            // Waits a single time; an interrupt is swallowed and detaching continues.
            if (!destroyed) {
                try {
                    lock.wait()
                } catch (ignore: Exception) {

                }
            }
        }

        super.onDetachedFromWindow()
    }

    fun clearViewCache() {

        viewCache.clear()

    }

    fun findViewCached(id: Int) : View? {

        // A null lookup result is stored too, but the cache is only checked for null, so the next
        // call looks the id up again.
        var view = viewCache[id]

        if (view == null) {

            view = findViewById<View>(id)

            viewCache[id] = view
        }

        return view

    }

}
