/*
 * Relays item clicks from a SongPropsComponent built at construction to the adapter's listener,
 * which is read at click time.
 */
package com.lorrenia.recorder.recorderlib.ui.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.ui.component.SongPropsComponent

class SongPropsAdapter : LegoAdapter() {
    var listener: SongPropsComponent.OnItemClickListener? = null
    init {
        x(SongPropsComponent().apply {
            listener = object : SongPropsComponent.OnItemClickListener {
                override fun onItemClick(id: Int, position: Int, displayName: String?) {
                    // The qualified this is needed because, inside apply, a bare listener would
                    // mean the component's own field.
                    this@SongPropsAdapter.listener?.onItemClick(id, position, displayName)
                }
            }
        })
    }
}
