package com.lorrenia.quasato.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that shows the lines of [setList] one after another, each for [INTERVAL_MS]
 * (the share page's recommended family: who joined and how many).
 */
class ScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var lines: List<CharSequence> = emptyList()
    private var index = 0

    private val next = object : Runnable {
        override fun run() {
            if (lines.size < 2) return
            index = (index + 1) % lines.size
            text = lines[index]
            postDelayed(this, INTERVAL_MS)
        }
    }

    fun setList(list: List<CharSequence>) {
        removeCallbacks(next)
        lines = list
        index = 0
        text = list.firstOrNull() ?: ""
        if (list.size > 1) postDelayed(next, INTERVAL_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val INTERVAL_MS = 3000L
    }
}
