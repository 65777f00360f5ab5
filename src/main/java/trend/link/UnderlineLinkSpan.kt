/*
 * Clickable text span that draws its link underlined in a fixed blue and forwards clicks to an
 * optional listener. With a null listener, clicks do nothing.
 */
package trend.link

import android.graphics.Color
import android.text.TextPaint
import android.view.View
import com.lorrenia.quasato.general.view.hashtag.ClickableLinkSpan

class UnderlineLinkSpan(private val mListener: LinkClickListener?) : ClickableLinkSpan() {

    override fun onClick(widget: View) {
        mListener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super runs first so the underline and color set here override the base span's drawing.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = Color.parseColor("#FF366BA0")
    }

    interface LinkClickListener {
        fun onClick(widget: View)
    }
}
