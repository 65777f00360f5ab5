/*
 * One rounded, semi-transparent TextView is the whole popup. The four-argument showAsDropDown
 * records the popup in a set shared by every instance, and dismissal takes it out, so isShowing is
 * true while any popup shown that way is still up. startCountdown posts a dismiss on the text
 * view, and the dismiss listener removes any close still pending.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.DensityUtils

/**
 * A tip bubble under a room's info: setContent gives its text, startCountdown closes it after the
 * seconds given. isShowing() on the class says whether any such tip is up.
 */
class RoomInfoPopup(context: Context) : PopupWindow(context) {
    private val textView = TextView(context).apply {
        val padding = DensityUtils.dp2px(10f)
        setPadding(padding, padding / 2, padding, padding / 2)
        setTextColor(Color.WHITE)
        textSize = 12f
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = DensityUtils.dp2px(8f).toFloat()
        }
    }
    private val closeLater = Runnable { dismiss() }

    init {
        contentView = textView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
        isOutsideTouchable = true
        setOnDismissListener {
            // A popup closed early, by an outside tap or a direct dismiss, leaves no delayed close
            // waiting behind it.
            textView.removeCallbacks(closeLater)
            showing.remove(this)
        }
    }

    fun setContent(content: String) {
        textView.text = content
        // Measuring with an unspecified spec leaves the text's natural width and height in the
        // view's measured size as soon as the content is set.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        showing.add(this)
    }

    fun startCountdown(seconds: Long) {
        textView.removeCallbacks(closeLater)
        // Three seconds posts the close after 3000 ms; a second call drops the earlier post, so
        // the delay restarts from the new call.
        textView.postDelayed(closeLater, seconds * 1000)
    }

    companion object {
        /**
         * Strong references that last until each popup is dismissed; a popup never dismissed stays
         * in the set.
         */
        private val showing = mutableSetOf<RoomInfoPopup>()

        fun isShowing(): Boolean = showing.isNotEmpty()
    }
}
