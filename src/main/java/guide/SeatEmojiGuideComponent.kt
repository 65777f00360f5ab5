package guide

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.view.guideview.GuideView

/** The seat emoji panel's one-time guide: its tip under the emoji shown. Written from the panel's call. */
class SeatEmojiGuideComponent : GuideView {
    override fun createView(inflater: LayoutInflater): View =
        TextView(inflater.context).apply {
            setText(R.string.seat_emoji_guide)
            setTextColor(0xFFFFFFFF.toInt())
        }
}
