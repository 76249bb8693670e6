/*
 * Drives an effect engine as a camera frame renderer. Callers on any thread queue load, unload and
 * setting requests into one shared list, and drawFrame drains that list on the render thread
 * before it draws. Each applied effect is kept in an integer type slot, so applying a new path to
 * a slot first unloads the path already there. After every apply or remove, the detection flags
 * read from the effects' params files are merged and passed to the listener. Engine calls are
 * null-safe, so they do nothing until init has created the wrapper.
 */
package com.valdevan.faceim.cv.render

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.lemon.pieffect.EffectEngineWrapper
import com.lm.camerabase.detect.FaceDetectResult
import com.lm.camerabase.utils.IOUtils
import com.lm.fucamera.render.IFuCamFrameRender
import com.lm.fucv.FuCvDetector
import org.json.JSONObject
import java.io.File
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

class PiEffectRender(private var context: Context, private var flagListener: IDetectFlagChangedListener? = null) : IFuCamFrameRender {

    private val TAG = "PI-GAME"

    //属性
    private var rotation: Int = 0
    private var initialized = false
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    private var engineWrapper: EffectEngineWrapper? = null

    /**
     * Maps each effect type to the path and applied state in that slot; it is touched only while
     * drawFrame drains tasks.
     */
    private val loadedEffects = SparseArray<EffectStatus>()
    /**
     * Holds LoadTask, UnloadTask and Runnable items; every access locks on the list itself.
     */
    private val pendingTasks = LinkedList<Any>()

    //额外获取的识别
    private val usingFlagMap = ConcurrentHashMap<String, String>()
    /**
     * Keeps each path's parsed detectFlags so that applying the same effect again skips reading
     * the file; nothing here removes entries. usingFlagMap holds the flags of the effects applied
     * now, keyed by path.
     */
    private val cachedFlagMap = hashMapOf<String, String>()


    /**
     * Runs the one-time asset copy at construction, before init points the engine at the
     * pires/share folder inside that copy.
     */
    init {
        PiEffectHelper.initEffectFiles(context)
    }


    override fun init() {
        // The null check means repeated calls create and load the engine only once.
        if (engineWrapper == null) {
            engineWrapper = EffectEngineWrapper()
            engineWrapper?.init(context.filesDir.toString() + "/pires/share", null)
            engineWrapper?.load()
            initialized = true
            // The listener is set on the wrapper class, not this instance, and passes each tap to
            // the detector as a location.
            EffectEngineWrapper.setOnTouchCommondListener(object :
                EffectEngineWrapper.OnTouchCommandListener {
                override fun onClick(x: Float, y: Float) {
                    FuCvDetector.getInstance().setSlamLocation(x, y)
                }
            })

        }
    }


    /**
     * 加载页面载入的贴纸
     */
    private fun applyEffect(path: String, effectType: Int) {
        loadedEffects[effectType]?.apply {
            // A different path already applied in the slot is unloaded first; the same path, or
            // one not applied, is left as is. For example, slot 30000 holds A and B arrives: A is
            // unloaded and its flags dropped, then B loads.
            if (path == this.path || !isApplied()) {
            } else {
                removeEffect(effectType)
            }
        }
        engineWrapper?.loadEffect(
            path,
            EffectTypeOrder.orderMap.get(effectType)
        )
        loadedEffects.put(effectType, EffectStatus(path, true))
        updateDetectFlags(path, true)
    }

    /**
     * On an empty slot the path is null: null is passed to the engine, and updateDetectFlags
     * returns at once.
     */
    private fun removeEffect(effectType: Int) {
        engineWrapper?.unloadEffect(loadedEffects[effectType]?.path)
        val path: String? = loadedEffects[effectType]?.path
        loadedEffects.remove(effectType)
        updateDetectFlags(path, false)
    }

    /**
     * Only queues the request; the engine sees it on the next drawFrame, on the render thread.
     */
    fun loadEffect(path: String, effectType: Int) {
        synchronized(pendingTasks) { pendingTasks.add(LoadTask(path, effectType)) }
    }

    fun unloadEffect(effectType: Int) {
        synchronized(pendingTasks) { pendingTasks.add(UnloadTask(effectType)) }
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * The stored size is passed again to the engine on every drawFrame.
     */
    override fun setSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        engineWrapper?.setScreenSize(screenWidth, screenHeight)
    }

    override fun setRotation(rotation: Int) {
        this.rotation = rotationToDegrees(rotation)
    }

    override fun onFaceDetected(result: FaceDetectResult?, width: Int, height: Int) {
        // The result width and height go as the engine's time and frame. A null result sends
        // handle 0, time 0 and frame 0.
        engineWrapper?.setCVResult(
            result?.cvResultHandle ?: 0L,
            result?.resultWidth ?: 0,
            result?.resultHeight ?: 0,
            rotation,
            1f
        )
    }

    override fun onFrameBegin() {

    }

    override fun setPath(path: String?) {
        engineWrapper?.setClientState(path)
    }

    override fun drawFrame(
        timestamp: Int,
        textureId: Int,
        vBuffer: FloatBuffer?,
        tBuffer: FloatBuffer?
    ) {

        //处理任务
        val tasks: LinkedList<Any>
        // The queue is copied and cleared under the lock and then run outside it. Callers adding
        // tasks never wait on engine work, and tasks queued during the run wait for the next
        // frame.
        synchronized(pendingTasks) {
            tasks = LinkedList<Any>(pendingTasks)
            pendingTasks.clear()
        }
        // Tasks run in the order they were queued, so a load followed by an unload of the same
        // type in one frame leaves the slot empty.
        for (task in tasks) {
            when (task) {
                is LoadTask -> applyEffect(task.path, task.type)
                is UnloadTask -> removeEffect(task.type)
                is Runnable -> task.run()
            }
        }

        // Time goes to the engine as seconds with a fraction, e.g. 12345 ms becomes 12.345.
        engineWrapper?.drawFrame(textureId, System.currentTimeMillis() / 1000.0, timestamp, screenWidth, screenHeight)
    }

    override fun destroy() {
        engineWrapper?.unload()
    }

    override fun pause() {
        engineWrapper?.pause()
    }

    override fun resume() {
        engineWrapper?.resume()
    }

    private fun updateDetectFlags(path: String?, enable: Boolean) {
        if (path == null) return
        if (!enable) {
            usingFlagMap.remove(path)
        } else {
            if (cachedFlagMap.containsKey(path)) {
                usingFlagMap[path] = cachedFlagMap[path]!!
            } else {
                // Looks for a file named params in the effect folder, then params.txt; if neither
                // exists, nothing is cached and this path adds no flags.
                var paramFile = File(path, "params")
                if (paramFile.exists() == false) paramFile = File(path, "params.txt")
                if (paramFile.exists()) {
                    val flagString = IOUtils.readFile(paramFile)
                    // A missing detectFlags field gives an empty string; text that is not valid
                    // JSON makes JSONObject throw from inside the draw task.
                    val flags = JSONObject(String(flagString, Charsets.UTF_8)).optString("detectFlags", "")
                    cachedFlagMap[path] = flags
                    usingFlagMap[path] = flags
                }
            }
        }
        // Flag string.
        val builder = StringBuilder()
        // Identical flag strings from several effects appear once, each followed by '|'. Two
        // effects both flagged face give face|, and no applied effects give an empty string.
        for (flag in usingFlagMap.values.distinct()) {
            builder.append(flag).append('|')
        }

        // Called on every apply or remove with a non-null path, even when the string has not
        // changed.
        flagListener?.onDetectFlagChanged(builder.toString())
    }

    /**
     * Queued as a Runnable so the engine call runs on the render thread, in order with queued
     * loads.
     */
    fun setFaceBitmap(bmp: Bitmap) {
        synchronized(pendingTasks) {
            pendingTasks.add(Runnable {
                engineWrapper?.setFaceBitmap(bmp)
            })
        }
    }


    /**
     * Unlike the queued setters, this calls the engine directly on the caller's thread.
     */
    fun onMultiTouch(
        pointCount: Int,
        PointerId: IntArray,
        EventType: IntArray,
        PointerX: FloatArray,
        PointerY: FloatArray,
        PointerPressure: FloatArray,
        PointerSize: FloatArray,
        slot: Long
    ) {
        engineWrapper?.onMultiTouch(
            pointCount,
            PointerId,
            EventType,
            PointerX,
            PointerY,
            PointerPressure,
            PointerSize,
            slot
        )
    }

    fun setFrontCamera(isFront: Boolean) {
        synchronized(pendingTasks) {
            pendingTasks.add(Runnable {
                engineWrapper?.setFrontCamera(isFront)
            })
        }
    }

    /**
     * Rotation 1, and any value not listed, maps to 0 degrees.
     */
    private fun rotationToDegrees(rotation: Int): Int {
        when (rotation) {
            0 -> return 270
            2 -> return 90
            3 -> return 180
            else -> return 0
        }
    }

}
