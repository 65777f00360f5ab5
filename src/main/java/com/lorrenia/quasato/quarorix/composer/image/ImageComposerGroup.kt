/*
 * Creates the image-entry delegate and the add-tile delegate, gives each the listener it forwards
 * clicks to, and hands both to the adapter in that order.
 */
package com.lorrenia.quasato.quarorix.composer.image

import com.quavarex.lego.LegoAdapter

class ImageComposerGroup(
    itemInteraction: ImageItemBinder.ImageItemListener? = null,
    addInteraction: AddImageItemBinder.AddImageListener? = null
) : LegoAdapter() {

    init {
        B(ImageItemBinder().also { it.setListener(itemInteraction) })
        B(AddImageItemBinder().also { it.setListener(addInteraction) })
    }
}
