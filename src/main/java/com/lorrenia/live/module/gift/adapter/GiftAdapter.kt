/*
 * Builds the gift panel adapter by passing eight components to x in a fixed order. Each is built
 * with source and giftTabId, except DebrisComponent and GiftActivityComponent, which take no
 * arguments here. Seven of them get a GiftActionListener that forwards onGiftClick to the
 * inherited listener, while the activity component sends its clicks to onActivityGiftClick.
 * Because each forwarder reads listener only when a click happens, the listener can be set after
 * the adapter is built.
 */
package com.lorrenia.live.module.gift.adapter

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.component.BaggageGiftComponent
import com.lorrenia.live.module.gift.component.DebrisComponent
import com.lorrenia.live.module.gift.component.GiftActivityComponent
import com.lorrenia.live.module.gift.component.GiftComponent
import com.lorrenia.live.module.gift.component.GiftFansGroupComponent
import com.lorrenia.live.module.gift.component.GiftIntimacyComponent
import com.lorrenia.live.module.gift.component.GiftNobleComponent
import com.lorrenia.live.module.gift.component.GiftRelationshipBoxComponent
import listener.GiftActionListener

class GiftAdapter(source: String?, private val scene: Int = -1, giftTabId : Int) : BaseGiftAdapter() {


    init {
        // Each forwarder passes the item and position through unchanged and overrides only
        // onGiftClick.
        x(GiftComponent(source, giftTabId).apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)
                }

            })
        })

        x(BaggageGiftComponent(source, giftTabId).apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)
                }

            })
        })

        // Built without the fromDebrisDetails argument that DebrisAdapter passes.
        x(DebrisComponent().apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)
                }

            })
        })

        x(GiftIntimacyComponent(source,giftTabId).apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)
                }

            })
        })

        // Uses setActivityGiftClick rather than a GiftActionListener, so clicks from this
        // component reach only onActivityGiftClick.
        x(
            GiftActivityComponent()
                .apply { this.setActivityGiftClick { listener?.onActivityGiftClick(it) } }
        )

        x(GiftNobleComponent(source,giftTabId).apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)
                }
            })
        })



        x(GiftFansGroupComponent(source,giftTabId).apply {
            this.setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)

                }
            })
        })
        x(GiftRelationshipBoxComponent(source, giftTabId).apply {
            setListener(object : GiftActionListener {
                override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                    listener?.onGiftClick(adapterItem, position)

                }
            })
        })
    }
}
