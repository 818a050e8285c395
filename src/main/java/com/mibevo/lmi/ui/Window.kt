/*
 * A TextureView that links native code with the Android view system in both directions. Native
 * code places, attaches or detaches it through the private OnUiThread methods, which pass dp
 * values to Scheduler.runOnMainThreadBlocking and convert them to pixels there. Layout, surface
 * texture and touch events go the other way: pixel values become dp and pass through a Guarded
 * wrapper to an external function, and every wrapper is silenced once the released flag is set. A
 * virtual SurfaceTexture can take the place of the view's own texture, and native code is then
 * notified as if the view's texture had changed.
 */
package com.mibevo.lmi.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.mibevo.lmi.Scheduler
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class Window(context: Context,
                      private val nativePtr: Long) : TextureView(context) {

    /**
     * Each SurfaceTexture created here gets a distinct texture name, and because incrementAndGet
     * runs before the value is read, the first name is 1.
     */
    private val virtualSurfaceTextureIdCounter = AtomicInteger()

    /**
     * Set by stopCallbacks and never cleared; all Guarded notifiers check it before calling native
     * code.
     */
    private var released = false
    private var virtualSurfaceTexture: SurfaceTexture? = null

    /**
     * The floor keeps px2dp from dividing by zero or a tiny density, so a density of 0.5 is
     * treated as 0.75.
     */
    private val pixelDensity: Float
        get() = resources.displayMetrics.density.coerceAtLeast(0.75f)

    private fun dp2px(dp: Int) = dp2px(dp.toFloat())

    private fun px2dp(px: Int) = px2dp(px.toFloat())

    /**
     * With density 2.625, 100 dp gives 262.5 and rounds to 263 px, and px2dp(263) gives about
     * 100.19, which rounds back to 100 dp.
     */
    private fun dp2px(dp: Float) = (dp * pixelDensity).roundToInt()

    private fun px2dp(px: Float) = (px / pixelDensity).roundToInt()

    init {
        id = generateViewId()
        // The view starts hidden, and setVisibilityOnUiThread changes its visibility from within
        // this class.
        visibility = View.GONE
        surfaceTextureListener = SurfaceTextureListener()
        Log.d(TAG, "Constructed in Java")
    }

    /**
     * After this call neither the Guarded notifiers nor the view's own texture callbacks reach
     * native code.
     */
    private fun stopCallbacks() {
        Log.d(TAG, "stopCallbacks")
        released = true
        surfaceTextureListener = null
    }

    // Called from native code
    @Suppress("unused")
    private fun setPositionOnUiThread(
        width: Int,
        height: Int,
        left: Int,
        top: Int
    ) = Scheduler.runOnMainThreadBlocking {
        updateLayoutParams(left, top, width, height)
    }

    // Called from native code
    @Suppress("unused")
    private fun setContentViewOnUiThread(
        context: Context,
        width: Int,
        height: Int,
        left: Int,
        top: Int
    ) {
        // If the context is not an Activity, nothing happens and the window is not attached.
        if (context is Activity) {
            Scheduler.runOnMainThreadBlocking {
                // setContentView runs first so that the view has layout params; with none,
                // updateLayoutParams would leave its size unset.
                context.setContentView(this@Window)
                updateLayoutParams(left, top, width, height)
            }
        }
    }

    // Called from native code
    @Suppress("unused")
    private fun addViewOnUiThread(
        viewGroup: ViewGroup,
        width: Int,
        height: Int,
        left: Int,
        top: Int
    ) = Scheduler.runOnMainThreadBlocking {
        // addView gives the view default params from the group, and the next line then overwrites
        // their size and margins.
        viewGroup.addView(this@Window)
        updateLayoutParams(left, top, width, height)
    }

    // Called from native code
    @Suppress("unused")
    private fun removeViewOnUiThread() = when (val viewGroup = parent) {
        is ViewGroup -> Scheduler.runOnMainThreadBlocking {
            viewGroup.removeView(this@Window)
        }
        else -> {
        }
    }

    /**
     * Builds a detached SurfaceTexture with a fresh name from the counter and installs it as the
     * virtual texture.
     */
    fun setVirtualSurfaceTexture(
        width: Int,
        height: Int
    ) = setVirtualSurfaceTexture(SurfaceTexture(virtualSurfaceTextureIdCounter.incrementAndGet()), width, height)

    fun setVirtualSurfaceTexture(
        surfaceTexture: SurfaceTexture?,
        width: Int,
        height: Int
    ) {
        Log.d(TAG, "setVirtualSurfaceTexture: width = $width, height = $height, texture = $surfaceTexture")
        // The swap happens at once on the calling thread, so getSurfaceTexture returns the new
        // texture before the main thread sends the notifications.
        val oldSurfaceTexture = virtualSurfaceTexture
        virtualSurfaceTexture = surfaceTexture
        Scheduler.runOnMainThread {
            if (surfaceTexture != null) {
                // Width and height arrive in pixels. Native code first receives an available event
                // and then a size change for the same dp size.
                notifySurfaceTextureAvailableGuarded(px2dp(width), px2dp(height))
                notifySurfaceTextureSizeChangedGuarded(px2dp(width), px2dp(height))
            } else {
                // A null texture clears the virtual one, so getSurfaceTexture falls back to the
                // view's own texture and native code is told the surface is gone.
                notifySurfaceTextureDestroyedGuarded()
            }
            // The texture replaced is released only once native code has been told of the change.
            if (oldSurfaceTexture !== surfaceTexture) oldSurfaceTexture?.release()
        }
    }

    override fun getSurfaceTexture(): SurfaceTexture? = virtualSurfaceTexture ?: super.getSurfaceTexture()

    private fun setVisibilityOnUiThread(visibility: Int) = Scheduler.runOnMainThreadBlocking {
        this@Window.visibility = visibility
    }

    /**
     * Margins are set only when the params are MarginLayoutParams. With density 2, a width of 100
     * dp becomes 200 px.
     */
    internal fun updateLayoutParams(
        leftDp: Int,
        topDp: Int,
        widthDp: Int,
        heightDp: Int
    ) {
        // Reassigning the params makes the view lay out again. A view without params keeps null,
        // and the call then changes nothing.
        layoutParams = layoutParams?.also {
            if (it is ViewGroup.MarginLayoutParams) {
                it.leftMargin = dp2px(leftDp)
                it.topMargin = dp2px(topDp)
            }
            it.width = dp2px(widthDp)
            it.height = dp2px(heightDp)
        }
    }

    /**
     * The argument order is width, height, left, top, which differs from the order used by
     * updateLayoutParams.
     */
    private external fun notifyLayoutChanged(
        widthDp: Int,
        heightDp: Int,
        leftDp: Int,
        topDp: Int
    )

    private fun notifyLayoutChangedGuarded(
        widthDp: Int,
        heightDp: Int,
        leftDp: Int,
        topDp: Int
    ) {
        if (!released) {
            Log.d(
                TAG,
                "notifyLayoutChanged: position = ${leftDp}x$topDp, size = ${widthDp}x$heightDp"
            )
            notifyLayoutChanged(widthDp, heightDp, leftDp, topDp)
        }
    }

    private external fun notifySurfaceTextureAvailable(
        widthDp: Int,
        heightDp: Int
    )

    private fun notifySurfaceTextureAvailableGuarded(
        widthDp: Int,
        heightDp: Int
    ) {
        if (!released) {
            Log.d(TAG, "notifySurfaceTextureAvailable: size = ${widthDp}x$heightDp")
            notifySurfaceTextureAvailable(widthDp, heightDp)
        }
    }

    private external fun notifySurfaceTextureDestroyed()

    private fun notifySurfaceTextureDestroyedGuarded() {
        if (!released) {
            Log.d(TAG, "notifySurfaceTextureDestroyed")
            notifySurfaceTextureDestroyed()
        }
    }

    private external fun notifySurfaceTextureSizeChanged(
        widthDp: Int,
        heightDp: Int
    )

    private fun notifySurfaceTextureSizeChangedGuarded(
        widthDp: Int,
        heightDp: Int
    ) {
        if (!released) {
            Log.d(TAG, "notifySurfaceTextureSizeChanged: size = ${widthDp}x$heightDp")
            notifySurfaceTextureSizeChanged(widthDp, heightDp)
        }
    }

    private external fun notifyTouchEvent(
        pointerId: Int,
        state: Int,
        xDp: Int,
        yDp: Int
    )

    private fun notifyTouchEventGuarded(
        pointerId: Int,
        state: Int,
        xDp: Int,
        yDp: Int
    ) {
        if (!released) {
            notifyTouchEvent(pointerId, state, xDp, yDp)
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // With left 0, right 1080 and density 2.625, the width becomes 411 dp.
        val widthDp = px2dp(right - left)
        val heightDp = px2dp(bottom - top)
        val leftDp = px2dp(left)
        val topDp = px2dp(top)
        Log.d(TAG, "Layout changed: position = ${leftDp},$topDp, size = ${widthDp}x$heightDp")
        notifyLayoutChangedGuarded(widthDp, heightDp, leftDp, topDp)
    }

    /**
     * Every event is consumed and returns true, including actions not listed, and super is not
     * called, so nothing else receives these touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP -> {
                val index = ev.actionIndex
                val pointerId = ev.getPointerId(index)
                // For ACTION_UP, actionIndex is the single pointer that is still down.
                notifyTouchEventGuarded(pointerId, LMI_TOUCH_STATE_STOP, px2dp(ev.getX(index)), px2dp(ev.getY(index)))
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val index = ev.actionIndex
                val pointerId = ev.getPointerId(index)
                notifyTouchEventGuarded(pointerId, LMI_TOUCH_STATE_STOP, px2dp(ev.getX(index)), px2dp(ev.getY(index)))
            }
            MotionEvent.ACTION_MOVE -> {
                // A move event carries every active pointer, so each pointer's position is
                // reported.
                val count = ev.pointerCount
                for (index in 0 until count) {
                    val pointerId = ev.getPointerId(index)
                    notifyTouchEventGuarded(pointerId, LMI_TOUCH_STATE_MOVE, px2dp(ev.getX(index)), px2dp(ev.getY(index)))
                }
            }
            MotionEvent.ACTION_DOWN -> {
                val index = ev.actionIndex
                val pointerId = ev.getPointerId(index)
                notifyTouchEventGuarded(pointerId, LMI_TOUCH_STATE_START, px2dp(ev.getX(index)), px2dp(ev.getY(index)))
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                val pointerId = ev.getPointerId(index)
                notifyTouchEventGuarded(pointerId, LMI_TOUCH_STATE_START, px2dp(ev.getX(index)), px2dp(ev.getY(index)))
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel ends every pointer at its last position.
                for (index in 0 until ev.pointerCount) {
                    val pointerId = ev.getPointerId(index)
                    notifyTouchEventGuarded(pointerId, LMI_TOUCH_STATE_STOP, px2dp(ev.getX(index)), px2dp(ev.getY(index)))
                }
            }
        }
        return true
    }

    private inner class SurfaceTextureListener : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) = notifySurfaceTextureAvailableGuarded(px2dp(width), px2dp(height))

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) = notifySurfaceTextureSizeChangedGuarded(px2dp(width), px2dp(height))

        /**
         * Returning true lets TextureView release the SurfaceTexture itself after native code has
         * been told.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            notifySurfaceTextureDestroyedGuarded()
            return true
        }

        /**
         * Frame updates are not forwarded.
         */
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
    }

    companion object {
        private const val TAG = "Window"

        /**
         * These state codes go to notifyTouchEvent: start for down events, move for moves, and
         * stop for up and cancel.
         */
        private const val LMI_TOUCH_STATE_START = 0
        private const val LMI_TOUCH_STATE_MOVE = 1
        private const val LMI_TOUCH_STATE_STOP = 2
    }
}
