package z10

import android.content.Context

/** The content height a live call's split screen assumes before its content view is laid out: the screen's. */
object DefaultHeightHelper {
    @JvmStatic
    fun getDefaultHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
