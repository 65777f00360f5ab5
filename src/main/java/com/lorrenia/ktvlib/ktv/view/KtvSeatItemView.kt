/*
 * Draws one KTV seat cell on top of SeatItemView, supplying KTV layout and drawables and adding a
 * timed seat animation overlay. When a seat's info is set, the seat's animation plays; when the
 * seat is emptied, the overlay is removed. clearAnimTask is shared by every playback, so each new
 * animation cancels the pending hide of the one before it.
 */
package com.lorrenia.ktvlib.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import image.ImageLoader

class KtvSeatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SeatItemView(context, attrs, defStyleAttr) {

    /**
     * Hides the overlay but keeps its layout space; it runs when an animation's duration ends.
     */
    private val clearAnimTask = Runnable {
        seatAnim?.setInvisible()
    }

    private val seatAnim by bindOptionalView<ImageView>(R.id.FI)

    override fun getLayoutId(): Int = R.layout.g8

    override fun getEmptySeatBackground(): Int =
        EMPTY_SEAT_BACKGROUND

    override fun getEmptySeatIcon(): Int? =
        R.drawable.e5

    override fun getPendantSeatBackground(): Int =
        PENDANT_SEAT_BACKGROUND

    override fun getBanSeatIcon(): Int =
        R.drawable.s

    companion object {
        private val EMPTY_SEAT_BACKGROUND = R.drawable.E
        private val PENDANT_SEAT_BACKGROUND = R.drawable.A0
    }

    fun playSeatAnim(anim: String?, animDuration: Long) {
        if (isSpecialRoom()) return
        if (anim == null) return
        // Any duration under 50 ms hides the overlay and plays nothing.
        if (animDuration < 50) {
            seatAnim?.setInvisible()
        } else {
            // Removing the pending hide first stops an older, shorter animation from hiding this
            // one early. For example, a 3000 ms animation replaced after 1 s by a 2000 ms one
            // stays visible until 2000 ms after the second call.
            this@KtvSeatItemView.seatAnim?.removeCallbacks(clearAnimTask)
            this@KtvSeatItemView.seatAnim?.setVisible()
            this@KtvSeatItemView.seatAnim?.let { ImageLoader.load(it, anim) }
            this@KtvSeatItemView.seatAnim?.postDelayedIfAttached(clearAnimTask, animDuration)
        }
    }

    override fun setEmptyInfo(bean: SeatItem) {
        super.setEmptyInfo(bean)
        // Gone, rather than invisible, takes the overlay out of the empty seat's layout.
        this@KtvSeatItemView.seatAnim?.setGone()
    }

    override fun setSeatInfo(bean: SeatItem) {
        super.setSeatInfo(bean)
        this@KtvSeatItemView.playSeatAnim(bean.seatAnimation, bean.seatAnimDuration)
    }
}
