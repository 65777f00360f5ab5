package com.lorrenia.ktvlib.magicstage.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import seat.SeatIdentity

/**
 * A seat of the magic stage's grid (SeatAdapter): the party seat with the user's part (lead or chorus singer, owner,
 * manager) under it. No file of the first commit holds it: written from the adapter's calls on the seat base.
 */
class MagicStageSeatItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SeatItemView(context, attrs, defStyleAttr) {

    private val identityText: TextView? by bindOptionalView(R.id.magic_stage_seat_identity)
    private var shake: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.magic_stage_seat_item

    fun setUserIdentity(identity: SeatIdentity) {
        val label = when (identity) {
            SeatIdentity.LEADER -> R.string.magic_stage_seat_leader
            SeatIdentity.CHORUS -> R.string.magic_stage_seat_chorus
            SeatIdentity.FOUNDER -> R.string.magic_stage_seat_founder
            SeatIdentity.MANAGER -> R.string.magic_stage_seat_manager
            SeatIdentity.NONE -> null
        }
        identityText?.visibility = if (label == null) GONE else VISIBLE
        label?.let { identityText?.setText(it) }
    }

    fun showSpeaking() = updateRipple()

    fun showMute() = showMuteIcon()

    fun showUnmute() = hideMuteIcon()

    fun startShake() {
        if (shake != null) return
        shake = ObjectAnimator.ofFloat(this, ROTATION, -6f, 6f).apply {
            duration = 120
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopShake() {
        shake?.cancel()
        shake = null
        rotation = 0f
    }

    fun showEmoji(message: EmojiMessageBean) = playEmojiAnimation(message)
}
