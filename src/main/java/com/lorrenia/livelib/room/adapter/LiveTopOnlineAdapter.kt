/*
 * Builds the adapter by calling D(true) and then handing x a LiveTopOnlineComponent that carries
 * the possibly null click listener.
 */
package com.lorrenia.livelib.room.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.room.component.LiveTopOnlineComponent

/**
 *顶部在线观众列表 Adapter
 */
class LiveTopOnlineAdapter(clickListener: LiveTopOnlineComponent.ClickListener?) : LegoAdapter() {

    companion object {
    }

    init {
        D(true)
        x(LiveTopOnlineComponent(clickListener))
    }
}
