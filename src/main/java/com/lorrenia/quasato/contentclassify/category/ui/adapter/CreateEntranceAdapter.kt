/*
 * Registers a single `CreateEntranceComponent` built with the given orientation flag and relays
 * its entrance clicks to the adapter's own `listener`.
 */
package com.lorrenia.quasato.contentclassify.category.ui.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent

class CreateEntranceAdapter(private val isHorizontal: Boolean? = false) : LegoAdapter() {
    init {
        val handler = CreateEntranceComponent(isHorizontal)
        handler.setListener(object : CreateEntranceComponent.Listener {
            override fun onEntranceClick(model: CreateEntranceComponent.Model) {
                // `listener` is read when the click happens, so a listener set after construction
                // still receives clicks; while it is null, clicks are dropped.
                listener?.onEntranceClick(model)
            }

        })
        x(handler)
    }

    var listener: CreateEntranceComponent.Listener? = null
}
