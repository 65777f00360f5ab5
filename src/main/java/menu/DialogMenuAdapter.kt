/*
 * A ListView adapter over a fixed list of DialogMenuItem; each row is a single centred TextView
 * whose start drawable is the item's icon.
 */
package menu

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The rows of a menu dialog, one text a row with its icon on the left. */
class DialogMenuAdapter(private val items: List<DialogMenuItem>, private val context: Context) : BaseAdapter() {
    override fun getCount(): Int = items.size

    override fun getItem(position: Int): DialogMenuItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        // A recycled row is reused only when it is a TextView; otherwise a new row is built with
        // 14 dp padding and 16 sp text.
        val row = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            val pad = ResourceUtils.dpToPx(14)
            setPadding(pad, pad, pad, pad)
            textSize = 16f
        }
        row.text = item.text
        // Set on every bind so a reused row never keeps another item's icon; an iconRes of 0
        // leaves the row without one.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        return row
    }
}
