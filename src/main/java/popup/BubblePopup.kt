package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A guide bubble beside an anchor view: an optional title over its text, at most [maxWidthDp]
 * wide, [marginDp] off the anchor on the side given to [show]. It shows after a delay and closes
 * itself after a while, or at a touch outside when [outsideTouchable].
 */
class BubblePopup(
    private val context: Context,
    private val anchor: View,
    private val maxWidthDp: Int,
    private val marginDp: Int,
    outsideTouchable: Boolean
) {
    private val density = context.resources.displayMetrics.density
    private val title = TextView(context).apply { setTextColor(Color.WHITE); textSize = 14f }
    private val content = TextView(context).apply { setTextColor(Color.WHITE); textSize = 12f; maxWidth = (maxWidthDp * density).toInt() }
    private val window = PopupWindow(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val pad = (8 * density).toInt()
        setPadding(pad, pad, pad, pad)
        background = GradientDrawable().apply { setColor(0xE6000000.toInt()); cornerRadius = 8 * density }
        addView(title)
        addView(content)
    }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
        isOutsideTouchable = outsideTouchable
    }
    private val dismissRunnable = Runnable { dismiss() }

    /** [gravity]: Gravity.START/END/TOP/BOTTOM, the anchor's side; [times] is kept for the caller's count. */
    fun show(titleText: String?, contentText: String, gravity: Int, times: Int, delay: Long = 0, duration: Long = 0) {
        title.text = titleText
        title.visibility = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        content.text = contentText
        anchor.postDelayed({
            if (!anchor.isAttachedToWindow || window.isShowing) return@postDelayed
            val root = window.contentView
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val margin = (marginDp * density).toInt()
            val (x, y) = when (gravity) {
                Gravity.START, Gravity.LEFT -> -root.measuredWidth - margin to -(anchor.height + root.measuredHeight) / 2
                Gravity.END, Gravity.RIGHT -> anchor.width + margin to -(anchor.height + root.measuredHeight) / 2
                Gravity.TOP -> (anchor.width - root.measuredWidth) / 2 to -(anchor.height + root.measuredHeight + margin)
                else -> (anchor.width - root.measuredWidth) / 2 to margin
            }
            window.showAsDropDown(anchor, x, y)
            if (duration > 0) anchor.postDelayed(dismissRunnable, duration)
        }, delay)
    }

    fun isShowing(): Boolean = window.isShowing

    fun dismiss() {
        anchor.removeCallbacks(dismissRunnable)
        if (window.isShowing) window.dismiss()
    }
}
