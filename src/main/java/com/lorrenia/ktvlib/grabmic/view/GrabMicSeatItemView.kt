package com.lorrenia.ktvlib.grabmic.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * A grab-mic room's seat (the cell of GrabMicSeatAdapter): the party seat with the game's marks over it: a raised hand
 * (a user who may grab), the round king's crown, the light of a light effect, a shake for the host reminded to start.
 * No file of the first commit holds it: written from its callers (the seat adapter and seat view).
 */
class GrabMicSeatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SeatItemView(context, attrs, defStyleAttr) {

    private val handsUp: View? by bindOptionalView(R.id.grab_mic_seat_hands_up)
    private val crownCard: View? by bindOptionalView(R.id.grab_mic_seat_crown)
    private val lighting: View? by bindOptionalView(R.id.grab_mic_seat_light)
    private var shake: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.grab_mic_seat_item_view

    fun getVUserAvatar(): View? = getAvatarView()

    fun showHandsUp() {
        handsUp?.isVisible = true
    }

    fun hideHandsUp() {
        handsUp?.isVisible = false
    }

    fun showCrownCard() = setCrownCardShown(true)

    fun setCrownCardShown(shown: Boolean) {
        crownCard?.isVisible = shown
    }

    fun showLighting() {
        lighting?.visibility = View.VISIBLE
    }

    fun showSpeaking() = updateRipple()

    fun showMuteStatus() = showMuteIcon()

    fun showUnmuteStatus() = hideMuteIcon()

    fun updateSeatSkin(model: SeatItem) = updateSeatVisuals(model)

    fun showEmoji(message: EmojiMessageBean) = playEmojiAnimation(message)

    fun startShake() {
        if (shake != null) return
        shake = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -8f, 8f, 0f).apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopShake() {
        shake?.cancel()
        shake = null
        rotation = 0f
    }
}
