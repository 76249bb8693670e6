/*
 * Gives each calling thread one lazily created SimpleTexture, so repeated get calls on that thread
 * reuse it.
 */
package com.lemon.media.recorder

import com.lemon.media.egl.draw.glrenderer.SimpleTexture

//优化纹理对象创建
class CachedTexture : ThreadLocal<SimpleTexture>() {
    public override fun initialValue(): SimpleTexture {
        return createTexture()
    }

    protected open fun createTexture(): SimpleTexture {
        return SimpleTexture(-1, 0, 0, false)
    }
}
