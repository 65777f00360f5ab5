package com.lorrenia.quasato.shared.view.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

/**
 * The avatar of a user who is online in a room: the avatar, with a green dot at its corner while
 * the user's online status is one of the in-room ones (2, 3 or 4).
 */
class OnlineAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StableAvatarView(context, attrs, defStyleAttr) {

    private val dot = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FF2BC466"))
            setStroke((2 * resources.displayMetrics.density).toInt(), Color.WHITE)
        }
        visibility = GONE
    }

    init {
        val size = (12 * resources.displayMetrics.density).toInt()
        addView(dot, LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
    }

    fun setOnlineAvatar(url: String?, onLineStatus: Int) {
        setUrlAvatar(url)
        dot.visibility = if (onLineStatus in 2..4) VISIBLE else GONE
        dot.bringToFront()
    }
}
