/*
 * Registers three item components with the LegoAdapter: a sticker component built with the
 * adapter's type, a template title and a spacer. Sticker taps are forwarded to the adapter's own
 * listener.
 */
package com.lorrenia.quasato.quarorix.post.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.quarorix.post.component.PicassoStickerComponent
import com.lorrenia.quasato.quarorix.post.component.SpacePlaceComponent
import com.lorrenia.quasato.quarorix.post.component.TemplateTitleComponent

class PicassoStickerAdapter(private val type: Int) : LegoAdapter() {

    init {
        D(true)
        PicassoStickerComponent(type = type).apply {
            listener = object : PicassoStickerComponent.Listener {
                override fun onItemClick(model: PicassoStickerComponent.Model) {
                    // listener is read at tap time, so it can be set after construction even
                    // though this init block runs before the property is initialised.
                    this@PicassoStickerAdapter.listener?.onSelect(model)
                }
            }
        }.also { x(it) }
        x(TemplateTitleComponent())
        x(SpacePlaceComponent())
    }

    var listener: Listener? = null

    interface Listener {
        fun onSelect(model: PicassoStickerComponent.Model)
    }
}
