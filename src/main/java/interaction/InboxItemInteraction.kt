package interaction

import android.view.View

/** What an inbox row tells its list: a tap on it, and its being shown (for the impression log). */
interface InboxItemInteraction {
    fun clickCall(view: View, itemData: Any?, vararg extra: Any?)

    /** The row was bound; extra[0] is its place in the list as a Point (x 0, y the position). */
    fun handleView(itemView: View, itemData: Any?, vararg extra: Any?): Boolean
}
