/*
 * Party-room seat view that adds an optional animation image to SeatItemView. Filling a seat plays
 * that seat's animation for its given duration. Emptying a seat removes the image.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import imageloader.loadImage

/**
 * 唱聊派对房座位条目
 */
class MultiSeatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SeatItemView(context, attrs, defStyleAttr) {

    /**
     * Nullable because it is bound as an optional view, and every use is a safe call.
     */
    private val seatAnim: ImageView? by bindOptionalView(R.id.iv_seat_anim)

    // Hides the seat animation once its duration has elapsed
    private val animDoneRunnable = Runnable {
        seatAnim?.setInvisible()
    }

    override fun getLayoutId(): Int = R.layout.layout_multi_seat_item

    fun playSeatAnimation(anim: String?, animDuration: Long) {
        // Special rooms and null animations return early, leaving the image as it was.
        if (isSpecialRoom()) return
        if (anim == null) return
        // Durations under 50, such as 0, hide the image instead of playing it. Before a new
        // animation plays, any pending hide from an earlier one is removed so it cannot cut the
        // new one short.
        if (animDuration >= 50) {
            seatAnim?.removeCallbacks(animDoneRunnable)
            seatAnim?.setVisible()
            seatAnim?.loadImage(anim)
            seatAnim?.postDelayedIfAttached(animDoneRunnable, animDuration)
        } else {
            seatAnim?.setInvisible()
        }
    }

    override fun setEmptyInfo(bean: SeatItem) {
        super.setEmptyInfo(bean)
        // An empty seat makes the image gone, not merely invisible as it is after playback.
        seatAnim?.setGone()
    }

    override fun setSeatInfo(bean: SeatItem) {
        super.setSeatInfo(bean)
        playSeatAnimation(bean.seatAnimation, bean.seatAnimDuration)
    }
}
