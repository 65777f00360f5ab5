package guide

import android.app.Activity
import android.view.Gravity
import android.view.View
import popup.BubblePopup

/**
 * A room guide line's text, opened by a tap on the line ([position] in the strip): a bubble under the line that
 * closes itself after a while or at a touch outside.
 */
object GuidePopupHelper {
    private const val SHOW_MS = 5000L

    @JvmStatic
    fun show(activity: Activity, anchor: View, position: Int, text: String) {
        if (activity.isFinishing || text.isEmpty()) return
        BubblePopup(activity, anchor, 240, 4, true).show(null, text, Gravity.BOTTOM, position, 0, SHOW_MS)
    }
}
