package span

import android.view.View
import android.text.style.ClickableSpan

/** A clickable part of a text that hands its taps to a listener. */
class SpanClickHelper(private val listener: OnSpanClickListener) : ClickableSpan() {

    interface OnSpanClickListener {
        fun onClick(v: View)
    }

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }
}
