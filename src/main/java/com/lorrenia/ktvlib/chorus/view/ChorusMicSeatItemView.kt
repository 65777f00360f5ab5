package com.lorrenia.ktvlib.chorus.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import identity.UserIdentity

/**
 * A chorus room's seat (the chorus seat row binds it): the room's seat with a badge for its user's part in the round
 * (lead, chorus, founder, manager) and a shake. No file of the first commit holds it; written from the row's calls.
 */
class ChorusMicSeatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SeatItemView(context, attrs, defStyleAttr) {

    private val identityView by bindOptionalView<TextView>(R.id.chorus_seat_identity)

    private var shake: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.chorus_mic_seat_item

    fun setUserIdentity(identity: UserIdentity) {
        val text = when (identity) {
            UserIdentity.LEADER -> R.string.chorus_seat_leader
            UserIdentity.CHORUS -> R.string.chorus_seat_chorus
            UserIdentity.FOUNDER -> R.string.chorus_seat_founder
            UserIdentity.MANAGER -> R.string.chorus_seat_manager
            UserIdentity.NONE -> null
        }
        identityView?.visibility = if (text == null) View.GONE else View.VISIBLE
        text?.let { identityView?.setText(it) }
    }

    fun showSpeaking() = updateRipple()

    fun showMuted() = showMuteIcon()

    fun showUnmuted() = hideMuteIcon()

    fun updateSeatSkin(model: SeatItem) = updateSeatVisuals(model)

    fun showEmoji(message: EmojiMessageBean) = playEmojiAnimation(message)

    fun startShake() {
        if (shake?.isRunning == true) return
        shake = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -8f, 8f, 0f).apply {
            duration = 400
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    fun stopShake() {
        shake?.cancel()
        shake = null
        rotation = 0f
    }
}
