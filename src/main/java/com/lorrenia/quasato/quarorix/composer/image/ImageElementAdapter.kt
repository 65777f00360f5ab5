/*
 * Builds the adapter from one ImageElementComponent and one ImageElementAddComponent. Each is
 * passed to x after its interaction is set from the matching constructor argument, which may be
 * null.
 */
package com.lorrenia.quasato.quarorix.composer.image

import com.quavarex.lego.LegoAdapter

class ImageElementAdapter(
    itemInteraction: ImageElementComponent.ItemInteraction? = null,
    addInteraction: ImageElementAddComponent.AddInteraction? = null
) : LegoAdapter() {
    init {
        x(
            ImageElementComponent().apply {
                interaction = itemInteraction
            }
        )
        x(
            ImageElementAddComponent().apply {
                interaction = addInteraction
            }
        )
    }
}
