package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.GiftChallengeConfigBean
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.utils.TimeFormatter

/**
 * A KTV room's bubble when a singer's gift challenge starts (KtvFragment, room message 920006): the singer, the score
 * the gifts must reach and the challenge's time, and a tip when only coin gifts count.
 */
class PartyGiftChallengeStartElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val tips = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(tips)
    }

    fun show(singer: Singer, info: GiftChallengeConfigBean.ConfigItem?) {
        title.text = context.getString(R.string.gift_challenge_start, singer.userName ?: "", info?.challengeScore ?: 0,
            TimeFormatter.formatDuration((info?.challengeTime ?: 0L) * 1000L))
        tips.text = if (info?.isOnlyCoins() == true) context.getString(R.string.gift_challenge_only_coins) else ""
        isVisible = true
    }

    fun gone() {
        isVisible = false
    }
}
