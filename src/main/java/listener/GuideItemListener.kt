package listener

import android.view.View

/** A tap on one of a room's guide lines: its text, its view and its position in the list. */
interface GuideItemListener {

    fun onItemClicked(model: String, itemView: View, position: Int)
}
