package recycler

import android.view.View

/** A tap on a list item: the view tapped, the item's model and extra data such as the position. */
fun interface OnItemClickListener {
    fun onItemClick(view: View, item: Any?, vararg payloads: Any?)
}
