package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The room menu's badge on its drawer button: the unread count (over 99 as "99+"), or a plain dot
 * when asked for one; hidden when it has neither.
 */
class DrawerUnReadTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var unreadCount = 0
    private var dot = false

    fun setUnreadCount(count: Int) {
        unreadCount = count
        update()
    }

    fun showDot(show: Boolean) {
        dot = show
        update()
    }

    private fun update() {
        text = when {
            unreadCount > 99 -> "99+"
            unreadCount > 0 -> unreadCount.toString()
            else -> ""
        }
        visibility = if (unreadCount > 0 || dot) VISIBLE else GONE
    }
}
