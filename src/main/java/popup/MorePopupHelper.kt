/*
 * Builds a white vertical list of two text rows in a focusable PopupWindow and shows it under the
 * anchor. It returns the window so the caller can dismiss it.
 */
package popup

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.dp

/** The number bomb master's more menu under its button: the rules, and ending the game. */
object MorePopupHelper {

    fun show(anchor: View, onRule: () -> Unit, onClose: () -> Unit): PopupWindow {
        val context = anchor.context
        val items = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // Wrap-content on both sides sizes the window to its widest row.
        val popup = PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Rows appear in this order, rules first.
        for ((text, action) in listOf(R.string.number_bomb_rules to onRule, R.string.number_bomb_end to onClose)) {
            items.addView(TextView(context).apply {
                setText(text)
                setTextColor(Color.BLACK)
                setPadding(16.dp, 12.dp, 16.dp, 12.dp)
                setOnClickListener {
                    // The menu is dismissed before the row's action runs.
                    popup.dismiss()
                    action()
                }
            })
        }
        popup.showAsDropDown(anchor)
        return popup
    }
}
