package click

import android.view.View

/** A tap on a view inside a list item, as the composer's picked-media row reports it: the cells' item click under this name. */
interface ItemChildClickListener : listener.OnItemClickListener {
    fun onItemChildClick(view: View, item: Any?, vararg extras: Any?)

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) = onItemChildClick(view, item, *payloads)
}
