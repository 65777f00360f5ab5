package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.live.R
import com.lorrenia.live.model.EffectPlayModel

/**
 * A gift's banner on a trajectory line (no file held it; written from the trajectory view's calls): the sender, gift and
 * count slide in, stay for [getDisplayDuration] seconds, and the banner finishes; a combo of the same gift sent while it
 * shows adds to its count and keeps it up.
 */
open class GiftRealtimeAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseGiftAnimView(context, attrs) {

    private val finishRunnable = Runnable { finish() }

    val effectPlayModel: EffectPlayModel? get() = playModel

    override fun getLayoutResId(): Int = R.layout.live_gift_anim_view

    override fun afterBind() {
        bind(playModel)
        visibility = View.VISIBLE
        giftAnimation?.let { startAnimation(it) }
        restartDisplay()
    }

    open fun bind(sendGiftModel: EffectPlayModel?) {
        val model = sendGiftModel ?: return
        txvCount?.text = (if (model.isSelectMoreUser) model.mAllSeatGuestcount else model.count).toString()
    }

    /** Seconds the banner stays: the gift's tray time, 3 when it gives none. */
    open fun getDisplayDuration(): Int = playModel?.gift?.trayShowDuration?.takeIf { it > 0 } ?: 3

    fun appendComboGift(model: EffectPlayModel) {
        val current = playModel ?: return
        current.count += model.count
        current.comboCount = model.comboCount
        current.giftComboExpire = model.giftComboExpire
        bind(current)
        restartDisplay()
    }

    private fun restartDisplay() {
        removeCallbacks(finishRunnable)
        postDelayed(finishRunnable, getDisplayDuration() * 1000L)
    }

    override fun cancelAnimation() {
        removeCallbacks(finishRunnable)
        clearAnimation()
    }
}
