package com.lorrenia.quasato.trend.mixfeed.view

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A vote's count going up: "+N" rises and fades over the count, which then shows the new total. */
object VoteAnimator {
    private const val DURATION_MS = 800L

    @JvmStatic
    fun playIncrease(increaseView: TextView, countView: TextView, from: Int, to: Int) {
        increaseView.animate().cancel()
        increaseView.text = "+${to - from}"
        increaseView.alpha = 1f
        increaseView.translationY = 0f
        increaseView.visibility = View.VISIBLE
        countView.text = NumberFormatUtils.formatCount(to)
        increaseView.animate()
            .translationY(-increaseView.height.toFloat() - countView.height)
            .alpha(0f)
            .setDuration(DURATION_MS)
            .withEndAction { increaseView.visibility = View.GONE }
            .start()
    }
}
