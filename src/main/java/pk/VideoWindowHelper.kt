package pk

import android.content.Context
import android.graphics.Rect
import live.pk.PkVideoLayout

/** The PK's video window: the anchor's (PkVideoLayout) or the viewer's, below the status bar. */
object VideoWindowHelper {
    @JvmStatic
    fun getPkVideoRect(context: Context): Rect = PkVideoLayout.getAnchorPkVideoRect(context)

    @JvmStatic
    fun calculateVideoRect(screenWidth: Int, statusBarHeight: Int): Rect =
        PkVideoLayout.getAudiencePkVideoRect(screenWidth, screenWidth * 640 / 352).apply { offset(0, statusBarHeight) }

    /** The PK view's baseline is measured from the window's top. */
    @JvmStatic
    fun getTopOffset(): Int = 0
}
