package com.lorrenia.ktvlib.magicstage.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The sing page's pitch-hit animation (no file held it; written from the page's calls): shows its drawables one after
 * another, all of them in [duration] ms, over and over while started.
 */
class MagicStageFrameAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var drawableIds: List<Int> = emptyList()
    private var frameMs = 0L
    private var index = 0
    private var running = false

    private val nextFrame = object : Runnable {
        override fun run() {
            if (!running || drawableIds.isEmpty()) return
            setImageResource(drawableIds[index % drawableIds.size])
            index++
            postDelayed(this, frameMs)
        }
    }

    fun setDrawables(ids: List<Int>) {
        drawableIds = ids
    }

    fun setTiming(duration: Long) {
        frameMs = if (drawableIds.isEmpty()) duration else duration / drawableIds.size
    }

    fun startAnim() {
        if (running) return
        running = true
        index = 0
        nextFrame.run()
    }

    fun stopAnim() {
        running = false
        removeCallbacks(nextFrame)
        setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        stopAnim()
        super.onDetachedFromWindow()
    }
}
