/*
 * Adapts the recordings manager list with one PlayListRecordingItemComponent; unlike the option
 * adapter, it moves items without telling its listener.
 */
package com.lorrenia.quasato.playlist.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.playlist.component.PlayListRecordingItemComponent

import java.util.Collections

class RecordingsManagerAdapter(
    private val recordingsItemListener: PlayListRecordingItemComponent.RecordingsItemListener
) : LegoAdapter() {

    init {
        this.x(PlayListRecordingItemComponent(recordingsItemListener))
    }


    fun submitRecordings(playListModelList: List<PlayListRecordingItemComponent.RecordingItem>) {
        this.q(playListModelList)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        Collections.swap(u(), fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Gives the same answer as a size > 1 check: 0 items gives false, 1 item gives false, and 2 or
     * more give true.
     */
    fun hasMultipleRecordings(): Boolean {
        if (u().isEmpty())
            return false

        return u().size != 1
    }


}
