/*
 * Shows a loading drawable that spins counterclockwise once per second while the view is attached
 * and visible. The running flag keeps startRotation and stopRotation from repeating their work,
 * and onDraw starts or stops the spin as visibility changes.
 */
package com.lorrenia.quasato.general.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.general.R

class RotatingImageView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, set, defStyle) {
    /**
     * Created on the first start, so the pivot uses the width and height at that moment and stays
     * fixed afterwards.
     */
    private val rotateAnimation: RotateAnimation by lazy { createRotateAnimation() }
    private var running = false

    init {
        setImageResource(R.drawable.ic_loading_rotate)
    }

    private fun createRotateAnimation(): RotateAnimation {
        // Turns from 0 to -360 degrees about the centre, at a steady rate and without end.
        val rotateAnimation = RotateAnimation(0f, -360f, (width / 2).toFloat(), (height / 2).toFloat()).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        return rotateAnimation
    }

    private fun startRotation() {
        if (!running) {
            running = true
            startAnimation(rotateAnimation)
        }
    }

    private fun stopRotation() {
        if (running) {
            running = false
            clearAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped before layout, while width is 0, so the lazy pivot is not fixed at 0,0. onDraw
        // starts the spin once the view is drawn.
        if (width != 0) {
            startRotation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRotation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visibility == View.VISIBLE && !running) {
            startRotation()
        }
        if (visibility != View.VISIBLE && running) {
            stopRotation()
        }
    }
}
