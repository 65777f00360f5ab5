/*
 * Each showRewards call rebuilds the rows and stores a callback. The whole view is one tap target
 * that dismisses it and then runs that callback.
 */
package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lorrenia.ktvlib.feature.leo.view.MultiLeoRewardItemView
import com.lorrenia.ktvlib.repository.RoomLeoRewardRepository

/** The leo game's reward list: one row per reward won; a tap closes it and runs the closing callback. */
class RewardElementView(context: Context, attrs: AttributeSet? = null) : BaseElementView(context, attrs) {

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Cleared after it runs, so a later tap still dismisses but doesn't call it a second time.
     */
    private var onClosed: (() -> Unit)? = null

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener {
            dismiss()
            onClosed?.invoke()
            onClosed = null
        }
    }

    fun showRewards(rewards: List<RoomLeoRewardRepository.LeoRewardResponse.LeoRewardItem>, onClosed: () -> Unit) {
        // A new call replaces any callback that hasn't run yet, so only the latest caller hears of
        // the close.
        this.onClosed = onClosed
        // Old rows are removed so that the rewards of repeated calls don't pile up.
        list.removeAllViews()
        rewards.forEach { reward ->
            list.addView(MultiLeoRewardItemView(context, null).apply { bindReward(reward) })
        }
        show()
    }
}
