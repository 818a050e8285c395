/*
 * Shows three dots in a vertical layout that pulse their drawable alpha in a staggered loop, with
 * an optional message below them. Every constructor path runs init once: it dims the dots, builds
 * one infinite reversing animator per dot, stores them and starts them. Attach and detach then
 * restart or cancel the stored animators. Setting msg reveals the message view.
 */
package com.lornevan.fmhmobile.library.custom

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lornevan.fmhmobile.library.databinding.ViewLoadingDotsBinding
import com.lornevan.fmhmobile.library.utility.show

/***********************************/
/*************CONSTANTS**************/
/************************************/
private const val START_ALPHA: Int = 85
/**
 * Drawable alpha runs from 0 to 255, so each dot pulses between roughly a third of full opacity
 * and fully opaque.
 */
private const val END_ALPHA: Int = 255

class DotsLoadingView : LinearLayout {
    /**
     * Delegates to the two-argument constructor, so init still runs exactly once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init(context) }

    /**
     * The first access, inside init during construction, inflates the layout into this view.
     */
    val binding: ViewLoadingDotsBinding by lazy { ViewLoadingDotsBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Kept so the attach and detach callbacks can restart and cancel the same animators.
     */
    private val animators = mutableListOf<ObjectAnimator>()

    /**Sets the orientation, dims the dots and starts their animations.*/
    private fun init(c: Context) {
        binding.apply {
            orientation = VERTICAL
            dot1.drawable.alpha = START_ALPHA
            dot2.drawable.alpha = START_ALPHA
            dot3.drawable.alpha = START_ALPHA

            //Setup animators
            val dot1Animator = buildAnimator(dot1.drawable)
            // The delays of 340 and 680 ms are a third and two thirds of the 1020 ms duration, so
            // the three dots peak in turn.
            val dot2Animator = buildAnimator(dot2.drawable, 340)
            val dot3Animator = buildAnimator(dot3.drawable, 680)

            //Kickoff animations
            animators.addAll(listOf(dot1Animator, dot2Animator, dot3Animator))
            dot1Animator.start()
            dot2Animator.start()
            dot3Animator.start() }}

    /**Composite function to simplify dot animation loading.*/
    private fun buildAnimator(dot: Drawable, delay: Long = 0L): ObjectAnimator {
        val loader = ObjectAnimator.ofInt(dot, "alpha", START_ALPHA, END_ALPHA)
        loader.duration = 1020
        // With REVERSE each fade-in of 1020 ms is followed by an equal fade-out, giving a 2040 ms
        // pulse.
        loader.repeatMode = ValueAnimator.REVERSE
        loader.repeatCount = ValueAnimator.INFINITE
        loader.startDelay = delay
        return loader }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A cancelled animator reports not started, so only animators stopped by a detach restart
        // here; the first attach leaves the ones started in init running.
        animators.forEach { if (!it.isStarted) it.start() } }

    override fun onDetachedFromWindow() {
        animators.forEach { it.cancel() }
        super.onDetachedFromWindow() }

    var msg: String
        get() = binding.tvMsg.text.toString()
        set(v) { binding.tvMsg.show(); binding.tvMsg.text = v }
}
