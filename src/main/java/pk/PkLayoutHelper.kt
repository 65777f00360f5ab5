package pk

import android.graphics.Rect

/** Where the PK page puts its PK view and result animation over the room's video. */
object PkLayoutHelper {
    /** The PK view's top baseline: 0, so the view follows the PK's video window. */
    @JvmStatic
    fun getViewStyle(): Int = 0

    /** The result animation covers the PK's video window (the audience's window on a 352x640 design, by width). */
    @JvmStatic
    fun getResultAnimRect(screenWidth: Int, topOffset: Int): Rect {
        val top = topOffset + screenWidth * 95 / 352
        return Rect(0, top, screenWidth, top + screenWidth * 253 / 352)
    }
}
