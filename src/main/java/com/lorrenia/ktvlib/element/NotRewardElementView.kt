/*
 * Builds one centred line of text when created. playAnim shows the view and, once the show
 * callback runs, posts hideRunnable, which dismisses it 2000 ms later.
 */
package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** Tells that the leo game ended with no reward: shown, then gone after a moment. */
class NotRewardElementView(context: Context, attrs: AttributeSet? = null) : BaseElementView(context, attrs) {

    private val hideRunnable = Runnable { dismiss() }

    init {
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = ResourceUtils.getString(R.string.leo_game_no_reward)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun playAnim() {
        // Dropping a hide that is already queued makes a repeated call restart the 2 s wait
        // instead of hiding early.
        removeCallbacks(hideRunnable)
        show { postDelayed(hideRunnable, 2000L) }
    }

    override fun onDetachedFromWindow() {
        // Removing the queued hide on detach stops dismiss from running on a view that has left
        // the window.
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }
}
