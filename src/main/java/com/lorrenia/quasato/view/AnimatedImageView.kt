package com.lorrenia.quasato.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.Timer
import java.util.TimerTask

/**
 * An image whose animation runs while it is shown: the listener hears when the view comes into
 * and out of sight, and [scheduleTask] runs timed steps (on a timer thread) until [cancelTimer]
 * or the view leaves its window.
 */
open class AnimatedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface ChangeVisibleListener {
        fun onShown()

        fun onHidden()
    }

    private var changeVisibleListener: ChangeVisibleListener? = null
    private var timer: Timer? = null

    fun setChangeVisibleListener(listener: ChangeVisibleListener?) {
        changeVisibleListener = listener
    }

    fun scheduleTask(task: TimerTask, delayMillis: Long) {
        (timer ?: Timer(true).also { timer = it }).schedule(task, delayMillis)
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) changeVisibleListener?.onShown() else changeVisibleListener?.onHidden()
    }

    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }
}
