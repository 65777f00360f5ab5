/*
 * Registers a single DebrisComponent built with the fromDebrisDetails flag and forwards each of
 * its gift clicks, with position, to the inherited listener when the click happens.
 */
package com.lorrenia.live.module.gift.adapter

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.component.DebrisComponent
import listener.GiftActionListener

class DebrisAdapter(private val fromDebrisDetails:Boolean): BaseGiftAdapter()  {

    init {
        x(DebrisComponent(fromDebrisDetails).apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)
                }

            })
        })
    }
}
