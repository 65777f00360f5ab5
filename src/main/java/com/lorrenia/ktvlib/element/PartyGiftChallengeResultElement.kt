package com.lorrenia.ktvlib.element

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeItem
import com.lorrenia.quasato.online.smgateway.bean.Singer

/**
 * A KTV room's bubble with a singer's gift challenge result (KtvFragment, room message 920007; it hides it after 5 s):
 * the singer, the score the gifts reached of the target, and whether the target was reached (result 1).
 */
class PartyGiftChallengeResultElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var singerName = ""

    fun setSinger(singer: Singer) {
        singerName = singer.userName ?: ""
    }

    fun setResult(item: GiftChallengeItem) {
        val res = if (item.challengeResult == 1) R.string.gift_challenge_reached else R.string.gift_challenge_missed
        text = context.getString(res, singerName, item.currentScore, item.info?.challengeScore ?: 0)
    }

    fun show(show: Boolean) {
        isVisible = show
    }

    fun hide(hide: Boolean) {
        isVisible = !hide
    }
}
