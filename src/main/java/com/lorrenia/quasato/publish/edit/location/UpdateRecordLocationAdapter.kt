/*
 * Builds the location list adapter, registering LocationComponent and HideLocationComponent, both
 * given the same click listener.
 */
package com.lorrenia.quasato.publish.edit.location

import com.quavarex.lego.LegoAdapter

class UpdateRecordLocationAdapter(listener: OnLocationItemClickListener) : LegoAdapter() {

    interface OnLocationItemClickListener {
        fun onItemClick(position: Int, model: Any)
    }

    init {
        D(true)
        C(false)
        x(LocationComponent(listener))
        x(HideLocationComponent(listener))
    }
}
