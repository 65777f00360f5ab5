package pklistener

import android.graphics.Rect

/** The room PK page's host: where on screen the PK pendant sits, for the start dialog's players to fly into. */
interface PkListener {
    fun getPkBounds(): Rect?
}
