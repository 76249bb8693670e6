/*
 * Draws a texture, then the optional filter over it, into an encoder Surface through an EGL window
 * surface created on a shared EGL context. initGl must run before drawFrame; it makes that surface
 * current on the calling thread, where every later draw and swap must happen. Each frame is
 * stamped with its presentation time before the swap, and deinit releases the surface, core and
 * canvas.
 */
package com.lemon.media.recorder

import android.annotation.TargetApi
import android.opengl.EGLContext
import android.view.Surface
import com.lemon.media.egl.EglCore
import com.lemon.media.egl.WindowSurface
import com.lemon.media.egl.draw.glrenderer.BasicTexture
import com.lemon.media.egl.draw.glrenderer.GLCanvas
import com.lemon.media.egl.draw.glrenderer.GLES20Canvas
import com.lemon.media.egl.filter.IVideoFilter

@TargetApi(17)
class VideoInputRender(private val surface: Surface, private val width: Int, private val height: Int, private val filter: IVideoFilter? = null) {
    private var windowSurface: WindowSurface? = null
    private var eglCore: EglCore? = null
    private var canvas: GLCanvas? = null
    var initialized = false
    private val cachedTexture = CachedTexture()

    fun initGl(eglContext: EGLContext) {
        // Calling deinit first lets initGl run again without keeping the previous surface and core
        // alive.
        deinit()
        eglCore = EglCore(eglContext, 3)
        windowSurface = WindowSurface(eglCore, surface, true)
        windowSurface?.makeCurrent()

        canvas = GLES20Canvas()
        canvas?.setSize(width, height)
        filter?.setSize(width, height)
        initialized = true
    }

    fun deinit() {
        windowSurface?.release()
        windowSurface = null
        eglCore?.release()
        eglCore = null
        canvas?.release()
        canvas = null
        initialized = false
    }

    fun drawFrame(textureId: Int, textureMatrix: FloatArray?, textureWidth: Int, textureHeight: Int, isExternalTexture: Boolean
                  , presentationTimeNs: Long, preSwapAction: (() -> Unit)? = null, afterSwapAction: (() -> Unit)? = null) {

        // The per-thread texture is reused each frame; only its id, external flag and size are
        // reset.
        val texture = cachedTexture.get()
        texture.setTextureId(textureId)
        texture.setExternal(isExternalTexture)
        texture.setSize(textureWidth, textureHeight)

        if (textureMatrix != null) {
            canvas?.drawTexture(texture as BasicTexture?, textureMatrix, 0, 0, width, height)
        } else {
            canvas?.drawTexture(texture as BasicTexture?, 0, 0, width, height)
        }

        //draw filter
        canvas?.save()
        filter?.draw(canvas)
        canvas?.restore()

        windowSurface?.setPresentationTime(presentationTimeNs)
        preSwapAction?.invoke()
        windowSurface?.swapBuffers()
        afterSwapAction?.invoke()

        // Recycled only after the swap, once the frame no longer needs it.
        texture.recycle()

    }


}
