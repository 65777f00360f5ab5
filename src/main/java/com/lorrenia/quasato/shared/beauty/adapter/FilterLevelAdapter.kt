/*
 * Holds one FilterLevelComponent and relays its level-change callback to the adapter's own
 * listener. That listener is read at each call, so it may be set or replaced after construction.
 */
package com.lorrenia.quasato.shared.beauty.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.beauty.component.FilterLevelComponent

class FilterLevelAdapter : LegoAdapter() {
    var listener: FilterLevelComponent.OnLevelChangeListener? = null

    init {
        FilterLevelComponent().apply {
            onLevelChangeListener = object : FilterLevelComponent.OnLevelChangeListener {
                override fun onLevelChange() {
                    this@FilterLevelAdapter.listener?.onLevelChange()
                }
            }
        }.also { x(it) }
    }
}
