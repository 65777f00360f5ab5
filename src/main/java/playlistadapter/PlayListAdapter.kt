package playlistadapter

import app.playlist.PlaylistOptionAdapter
import com.quavarex.lego.LegoAdapter
import itemtouch.ItemMoveListener
import java.util.Collections

/**
 * The playlists of a manage page, each with its select box; rows are dragged to reorder them, and
 * each move is told to the listener as a from and to position.
 */
class PlayListAdapter(
    private val listener: PlaylistOptionAdapter.PlaylistOptionListener,
    listItemType: String?,
) : LegoAdapter(), ItemMoveListener {

    init {
        addComponent(PlaylistOptionAdapter(listener, listItemType))
    }

    fun setData(items: List<PlaylistOptionAdapter.PlaylistOptionModel>) {
        submitItems(items)
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        listener.onItemOptionClick(fromPosition, toPosition)
    }

    override fun hasMultipleRecordings(): Boolean = items.size > 1
}
