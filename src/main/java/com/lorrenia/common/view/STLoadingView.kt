package com.lorrenia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * An inline loading spinner: show()/startLoading()/start() make it visible and spinning,
 * hide()/stopLoading()/stop()/dismiss() stop and hide it, release() stops it for good.
 */
open class STLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context).apply { isIndeterminate = true }

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun start() {
        visibility = VISIBLE
        progressBar.visibility = VISIBLE
    }

    fun stop() {
        progressBar.visibility = GONE
        visibility = GONE
    }

    fun show() = start()

    fun hide() = stop()

    fun dismiss() = stop()

    fun startLoading() = start()

    fun stopLoading() = stop()

    fun release() = stop()
}
