package com.lorrenia.quasato.online.view.anim.danmu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean

/**
 * Plays the room's danmu: each bean's text flies across the view from the end to the start, one
 * at a time in the order they come; the listener hears of each one that has flown.
 */
class DanMuAnimPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface DanMuAnimListener {
        fun onDanMuAnimEnd(bean: DanMuAnimBean)
    }

    private val waiting = ArrayDeque<DanMuAnimBean>()
    private var playing: DanMuAnimBean? = null
    private var listener: DanMuAnimListener? = null

    fun setDanMuAnimListener(listener: DanMuAnimListener?) {
        this.listener = listener
    }

    fun play(bean: DanMuAnimBean) {
        waiting.addLast(bean)
        if (playing == null) playNext()
    }

    /** Drops the danmu waiting to fly; the one flying ends as it is. */
    fun stop() = waiting.clear()

    private fun playNext() {
        val bean = waiting.removeFirstOrNull() ?: return
        playing = bean
        val line = TextView(context).apply {
            text = bean.text
            setTextColor(Color.WHITE)
            setShadowLayer(2f, 0f, 1f, Color.BLACK)
            maxLines = 1
        }
        addView(line, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val from = width.toFloat()
        ObjectAnimator.ofFloat(line, "translationX", from, -from).apply {
            duration = FLY_MILLIS
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(line)
                    playing = null
                    listener?.onDanMuAnimEnd(bean)
                    playNext()
                }
            })
        }.start()
    }

    companion object {
        private const val FLY_MILLIS = 6000L
    }
}
