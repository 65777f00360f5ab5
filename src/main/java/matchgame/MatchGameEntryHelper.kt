/*
 * Wraps one PopupWindow around a plain TextView holding the given text: create builds it, showAt
 * drops it below an anchor view and dismiss closes it.
 */
package matchgame

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/** The match game entrance's tip ([desc]) shown under the entrance once the intro closes. */
class MatchGameEntryHelper private constructor(context: Context, desc: String?) {
    private val popup = PopupWindow(
        TextView(context).apply { text = desc },
        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
        android.view.ViewGroup.LayoutParams.WRAP_CONTENT
    )

    fun showAt(anchor: View) {
        // A repeated call while the popup shows leaves it where it already is.
        if (!popup.isShowing) popup.showAsDropDown(anchor)
    }

    fun dismiss() = popup.dismiss()

    companion object {
        @JvmStatic
        fun create(context: Context, desc: String?): MatchGameEntryHelper = MatchGameEntryHelper(context, desc)
    }
}
