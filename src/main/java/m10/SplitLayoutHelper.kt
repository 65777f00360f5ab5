package m10

import android.content.Context
import android.graphics.Rect

/**
 * Where a live call's split screen goes: two halves side by side, each as tall as half the width
 * is wide, at the top of the content ([marginPercent] percent of the height down for a viewer).
 */
object SplitLayoutHelper {
    @JvmStatic
    fun computeViewerRect(screenWidth: Int, contentHeight: Int, marginPercent: Int): Rect {
        val top = contentHeight * marginPercent / 100
        return Rect(0, top, screenWidth, top + screenWidth / 2)
    }

    @JvmStatic
    fun computeHostRect(context: Context): Rect {
        val width = context.resources.displayMetrics.widthPixels
        return Rect(0, 0, width, width / 2)
    }
}
