package callback

import android.graphics.Rect

/** A page holding the room's real-time pendants: where they stand in the window. */
interface PendantCallback {
    fun getPendantRect(): Rect
}
