package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.utils.TimeFormatter

/**
 * A KTV room's gift challenge bar over the singer: the gifts' score against the target, the time left, and a tip when
 * only coin gifts count.
 */
class PartyGiftChallengeProgressElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var roomId = 0L
    private val tips = TextView(context)
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val score = TextView(context)
    private val timer = TextView(context)

    init {
        orientation = VERTICAL
        addView(tips)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(score)
        addView(timer)
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    fun setOnlyCoinsTips(onlyCoins: Boolean?) {
        tips.text = if (onlyCoins == true) context.getString(R.string.gift_challenge_only_coins) else ""
    }

    /** The gifts' [current] score of the [target] one. */
    fun updateProgress(target: Int, current: Int) {
        bar.max = target.coerceAtLeast(1)
        bar.progress = current.coerceAtMost(bar.max)
        score.text = "$current/$target"
    }

    /** The time left of the challenge, in ms. */
    fun setTimer(leftMs: Long) {
        timer.text = TimeFormatter.formatDuration(leftMs)
    }
}
