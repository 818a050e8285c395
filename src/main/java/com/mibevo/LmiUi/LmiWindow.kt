/*
 * Bridges a TextureView to native code by turning layout, touch and surface-texture events from
 * pixels into density-independent units and forwarding them through external notify methods. Other
 * threads place, size, show or detach the view through the OnUiThread methods, which block until
 * the main thread has applied the change. A caller may swap in a virtual SurfaceTexture, which
 * getSurfaceTexture then returns in place of the view's own. Once stopCallbacks sets released,
 * layout and touch events stop being forwarded, and surface events stop too unless a virtual
 * texture is set.
 */
package com.mibevo.LmiUi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class LmiWindow(context: Context, private val nativePtr: Long) : TextureView(context) {
  companion object {
    private const val LMI_TOUCH_STATE_START = 0
    private const val LMI_TOUCH_STATE_MOVE = 1
    private const val LMI_TOUCH_STATE_STOP = 2
    private const val TAG = "LmiWindow"
  }

  /**
   * Set by stopCallbacks and never cleared here.
   */
  private var released: Boolean = false
  /**
   * When non-null, this replaces the view's own texture in getSurfaceTexture and keeps surface
   * callbacks forwarding after release.
   */
  private var virtualSurfaceTexture = null as SurfaceTexture?
  private val virtualSurfaceTextureIdCounter: AtomicInteger = AtomicInteger()

  /**
   * All coordinates and sizes passed to these native methods are in dp, not pixels.
   */
  private external fun notifyTouchEvent(eventId: Int, eventState: Int, coordinateX: Int, coordinateY: Int)
  private external fun notifySurfaceTextureAvailable(width: Int, height: Int)
  private external fun notifySurfaceTextureSizeChanged(width: Int, height: Int)
  private external fun notifySurfaceTextureDestroyed()
  private external fun notifyLayoutChanged(width: Int, height: Int, coordinateX: Int, coordinateY: Int)

  init {
    id = generateViewId()
    // The view stays hidden until a caller changes it through setVisibilityOnUiThread.
    visibility = GONE
    surfaceTextureListener = SurfaceTextureListener()
    Log.d(TAG, "Constructed in Java")
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    if (released) return // check if the object had been destroyed
    // Positions are relative to the parent; e.g. left 300 px at density 3.0 becomes 100 dp.
    val l: Int = px2dp(left)
    val t: Int = px2dp(top)
    val w: Int = px2dp(right - left)
    val h: Int = px2dp(bottom - top)
    Log.d(TAG, "Layout changed: position = $l,$t, size = ${w}x${h}")
    // Native code receives the size first and the position second.
    notifyLayoutChanged(w, h, l, t)
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    if (released) return true // if the object has been destroyed, don't process the event
    // Every event is reported as consumed, and super.dispatchTouchEvent is never called.
    var handled = true
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
        // actionIndex picks the one pointer that changed; its id, not its index, stays stable
        // across events, so the id is what gets reported.
        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)
        val pointerX = px2dp(event.getX(pointerIndex))
        val pointerY = px2dp(event.getY(pointerIndex))
        notifyTouchEvent(pointerId, LMI_TOUCH_STATE_START, pointerX, pointerY)
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)
        val pointerX = px2dp(event.getX(pointerIndex))
        val pointerY = px2dp(event.getY(pointerIndex))
        notifyTouchEvent(pointerId, LMI_TOUCH_STATE_STOP, pointerX, pointerY)
      }
      MotionEvent.ACTION_MOVE -> {
        // A move event carries every active pointer, so each one is reported on its own.
        val pointers = event.pointerCount
        for (pointerIndex in 0 until pointers) {
          val pointerId = event.getPointerId(pointerIndex)
          val pointerX = px2dp(event.getX(pointerIndex))
          val pointerY = px2dp(event.getY(pointerIndex))
          notifyTouchEvent(pointerId, LMI_TOUCH_STATE_MOVE, pointerX, pointerY)
        }
      }
      // A cancelled gesture ends every pointer it still holds.
      MotionEvent.ACTION_CANCEL -> {
        for (pointerIndex in 0 until event.pointerCount) {
          notifyTouchEvent(event.getPointerId(pointerIndex), LMI_TOUCH_STATE_STOP, px2dp(event.getX(pointerIndex)), px2dp(event.getY(pointerIndex)))
        }
      }
      // Ignore unspecified action types
      else -> {}
    }
    return handled
  }

  /**
   * The density is floored at 0.75 so the conversions never divide by zero; e.g. at density 2.625,
   * 1050 px becomes 400 dp.
   */
  val pixelDensity: Float get() = resources.displayMetrics.density.coerceAtLeast(0.75F)
  private fun px2dp(px: Int): Int = px2dp(px.toFloat())
  /**
   * Rounds to the nearest dp, so small values vanish: 1 px at density 2.625 becomes 0 dp.
   */
  private fun px2dp(px: Float): Int = (px / pixelDensity).roundToInt()
  private fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
  private fun dp2px(dp: Float): Int = (dp * pixelDensity).roundToInt()

  override fun getSurfaceTexture() = virtualSurfaceTexture ?: super.getSurfaceTexture()
  fun setVirtualSurfaceTexture(width: Int, height: Int) {
    // Each call creates a fresh SurfaceTexture whose texName argument is the next counter value,
    // starting at 1.
    setVirtualSurfaceTexture(SurfaceTexture(virtualSurfaceTextureIdCounter.incrementAndGet()), width, height)
  }
  /**
   * Sizes arrive in pixels and reach native code in dp; a null texture reports destruction
   * instead.
   */
  fun setVirtualSurfaceTexture(newSurfaceTexture: SurfaceTexture?, widthInPixel: Int, heightInPixel: Int) {
    val oldSurfaceTexture = virtualSurfaceTexture
    virtualSurfaceTexture = newSurfaceTexture
    if (newSurfaceTexture == null) {
      runOnMainThread(object : Runnable {
        override fun run() {
          notifySurfaceTextureDestroyed()
        }
      })
    } else {
      runOnMainThread(object : Runnable {
        override fun run() {
          // Both notifications are sent in this order with the same dp size.
          notifySurfaceTextureAvailable(px2dp(widthInPixel), px2dp(heightInPixel))
          notifySurfaceTextureSizeChanged(px2dp(widthInPixel), px2dp(heightInPixel))
        }
      })
    }
    // The texture replaced is released only once native code has been told of the change.
    if (oldSurfaceTexture !== newSurfaceTexture) runOnMainThread(Runnable { oldSurfaceTexture?.release() })
  }

  /**
   * Forwards the real view's texture events to native code, converting sizes to dp.
   */
  private inner class SurfaceTextureListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
      Log.d(TAG, "Surface texture available: size = ${width}x${height} px")
      if (released && virtualSurfaceTexture == null) return // check if the object had been destroyed
      notifySurfaceTextureAvailable(px2dp(width), px2dp(height))
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
      Log.d(TAG, "Surface texture destroyed")
      // Returning true lets the TextureView release the SurfaceTexture itself.
      if (released && virtualSurfaceTexture == null) return true // check if the object had been destroyed
      notifySurfaceTextureDestroyed()
      return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
      Log.d(TAG, "Surface texture size changed: size = ${width}x${height} px")
      if (released && virtualSurfaceTexture == null) return // check if the object had been destroyed
      notifySurfaceTextureSizeChanged(px2dp(width), px2dp(height))
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
  }

  /**
   * Takes dp values and applies them as pixels; margins change only under MarginLayoutParams. The
   * view must already have layout params, which is why callers add it to a parent first.
   */
  private fun updateLayoutParams(left:Int, top:Int, width:Int, height:Int) {
    // Reassigning the same params object makes the view request a new layout.
    this.layoutParams = this.layoutParams?.apply {
      (this as? ViewGroup.MarginLayoutParams)?.apply {
        this.topMargin = dp2px(top)
        this.leftMargin = dp2px(left)
      }
      this.width = dp2px(width)
      this.height = dp2px(height)
    }
  }

  fun setContentViewOnUiThread(context: Context?, width: Int, height: Int, left:Int, top:Int) {
    // Any context that is not an Activity is ignored.
    if (context !is Activity) return
    // Blocks the caller until the view is the activity's content and has been sized.
    runOnMainThreadBlocking(object : Runnable {
      override fun run() {
        context.setContentView(this@LmiWindow)
        updateLayoutParams(left, top, width, height)
      }
    })
  }

  fun addViewOnUiThread(parent: ViewGroup, width: Int, height: Int, left:Int, top:Int) {
    runOnMainThreadBlocking(object : Runnable {
      override fun run() {
        parent.addView(this@LmiWindow)
        updateLayoutParams(left, top, width, height)
      }
    })
  }

  fun removeViewOnUiThread() {
    // A view without a ViewGroup parent returns at once, without involving the main thread.
    val parentView = parent as? ViewGroup ?: return
    runOnMainThreadBlocking(object : Runnable {
      override fun run() {
        parentView.removeView(this@LmiWindow)
      }
    })
  }

  fun setPositionOnUiThread(width: Int, height: Int, left:Int, top:Int) {
    runOnMainThreadBlocking(object : Runnable {
      override fun run() {
        updateLayoutParams(left, top, width, height)
      }
    })
  }

  /**
   * Takes a View visibility constant such as VISIBLE or GONE.
   */
  fun setVisibilityOnUiThread(visibility: Int) {
    runOnMainThreadBlocking(object : Runnable {
      override fun run() {
        this@LmiWindow.visibility = visibility
      }
    })
  }
  /**
   * Only sets the flag; setVirtualSurfaceTexture still sends native notifications afterward.
   */
  fun stopCallbacks() {
    released = true
  }
}
