package callview

import android.content.Context
import android.view.View

/**
 * The size of a live call's tiles: a tile is 3/10 of the screen's width wide and 4/3 of that
 * high (the audience's tiles, which sit over the stream, 1/4 of the width), with a margin of
 * 1/100 of the width around its content.
 */
object CallViewUtils {
    @JvmStatic
    fun getScreenWidthPercent(context: Context): Int = context.resources.displayMetrics.widthPixels / 100

    @JvmStatic
    fun setLiveView(context: Context, view: View, isAudience: Boolean) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val width = if (isAudience) screenWidth / 4 else screenWidth * 3 / 10
        val params = view.layoutParams
        if (params == null) {
            view.layoutParams = android.view.ViewGroup.LayoutParams(width, width * 4 / 3)
        } else {
            params.width = width
            params.height = width * 4 / 3
            view.layoutParams = params
        }
    }
}
