/*
 * Adapts reorderable play-list rows with options by registering one
 * PlayListItemWithOptionComponent and reacting to drag moves through ItemMoveListener.
 */
package com.lorrenia.quasato.playlist.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.playlist.component.PlayListItemWithOptionComponent
import itemtouch.ItemMoveListener

import java.util.Collections

class PlayListOptionAdapter(
    private val playListItemOptionListener: PlayListItemWithOptionComponent.PlayListOptionListener,
    listType: String?
) : LegoAdapter(), ItemMoveListener {

    init {
        this.x(PlayListItemWithOptionComponent(playListItemOptionListener, listType))
    }


    fun submitPlayListModels(playListModelList: List<PlayListItemWithOptionComponent.PlayListOptionItem>) {
        this.q(playListModelList)
    }

    /**
     * Collections.swap exchanges only the two given positions and throws IndexOutOfBoundsException
     * if either is out of range, in which case neither notifyItemMoved nor onMove runs.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        Collections.swap(u(), fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        playListItemOptionListener.onMove(fromPosition, toPosition)
    }

    override fun hasMultipleRecordings(): Boolean {
        return u().size > 1
    }

}
