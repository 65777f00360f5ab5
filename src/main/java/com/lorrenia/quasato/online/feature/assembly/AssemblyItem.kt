package com.lorrenia.quasato.online.feature.assembly

import android.view.View

/**
 * One pendant of the room's assembly area (RoomAssemblyView): its view, where it sorts, the key it
 * is found by, and whether its exposure was logged.
 */
interface AssemblyItem {
    /** Set once the item's exposure has been logged. */
    var exposures: Boolean

    /** The last data the item was bound with. */
    var dataCache: Any?

    val view: View

    /** Lower sorts first; -1 when the server gave none. */
    val priority: Int

    /** The key RoomAssemblyView finds the item by. */
    val unique: String?

    /** Opaque data handed back to the server with the item's events. */
    val penetrateData: String?
}
