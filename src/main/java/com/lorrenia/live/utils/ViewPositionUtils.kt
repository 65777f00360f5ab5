package com.lorrenia.live.utils

import android.graphics.Point
import android.view.View

/** Where views stand on the screen (the team fight's avatars fly from a layout's centre). */
object ViewPositionUtils {

    /** The centre of [view] on the screen; null for no view. */
    @JvmStatic
    fun getViewCenter(view: View?): Point? {
        view ?: return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0] + view.width / 2, location[1] + view.height / 2)
    }
}
