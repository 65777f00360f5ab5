/*
 * Passes one LocationAdapter and one HideLocationAdapter, sharing a single click listener, to B
 * during construction.
 */
package com.lorrenia.quasato.publish.edit.location

import com.quavarex.lego.b_2

class LocationListAdapter(listener: LocationClickListener) : b_2() {
    init {
        O(true)
        N(false)
        B(LocationAdapter(listener))
        B(HideLocationAdapter(listener))
    }

    interface LocationClickListener {
        fun onItemClick(position: Int, clickedModel: Any)
    }
}
