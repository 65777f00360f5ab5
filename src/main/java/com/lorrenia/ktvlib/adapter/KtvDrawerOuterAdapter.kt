/*
 * A LegoAdapter that, on construction, passes one KtvDrawerOuterComponent, built from the room id
 * and click listener, to x.
 */
package com.lorrenia.ktvlib.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.component.KtvDrawerEntryComponent
import com.lorrenia.ktvlib.component.KtvDrawerOuterComponent

class KtvDrawerOuterAdapter(
        roomId: Long,
        interaction: KtvDrawerEntryComponent.OnItemClickListener
) : LegoAdapter() {

    init {
        x(KtvDrawerOuterComponent(roomId, interaction))
    }
}
