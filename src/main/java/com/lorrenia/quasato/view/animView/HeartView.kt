package com.lorrenia.quasato.view.animView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The like heart of feeds, comments and players: selected while liked. A change made with animate
 * pops the heart (a short scale up and back).
 */
class HeartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    enum class HeartAnimState { LIKE, UNLIKE }

    var state: HeartAnimState = HeartAnimState.UNLIKE
        private set

    fun setState(state: HeartAnimState, animate: Boolean) {
        this.state = state
        isSelected = state == HeartAnimState.LIKE
        animate().cancel()
        if (animate) {
            scaleX = 1.3f
            scaleY = 1.3f
            animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        } else {
            scaleX = 1f
            scaleY = 1f
        }
    }

    fun setHeartState(state: HeartAnimState, animate: Boolean) = setState(state, animate)

    fun isLiked(): Boolean = state == HeartAnimState.LIKE
}
