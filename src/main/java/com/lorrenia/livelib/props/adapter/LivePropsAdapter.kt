/*
 * Registers one LivePropsComponent when constructed and relays its item clicks to this adapter's
 * listener.
 */
package com.lorrenia.livelib.props.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.props.component.LivePropsComponent

class LivePropsAdapter : LegoAdapter() {
    var listener: LivePropsComponent.ItemClickListener? = null
    init {
        x(LivePropsComponent().apply {
            listener = object : LivePropsComponent.ItemClickListener {
                override fun onItemClick(id: Int, position: Int, name: String?) {
                    // Reads the outer listener at click time, so a listener assigned after
                    // construction still receives clicks.
                    this@LivePropsAdapter.listener?.onItemClick(id, position, name)
                }
            }
        })
    }
}
