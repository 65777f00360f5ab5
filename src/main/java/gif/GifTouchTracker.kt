package gif

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide

/**
 * The preview of a GIF held down in the chat's GIF panel: a popup above the GIF showing it larger,
 * until the finger lifts. One preview at a time.
 */
object GifTouchTracker {
    private const val PREVIEW_SCALE = 2

    private var popup: PopupWindow? = null

    @JvmStatic
    fun showPreview(anchor: View, url: String) {
        dismissPreview()
        if (!anchor.isAttachedToWindow) return
        val image = ImageView(anchor.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        Glide.with(anchor).load(url).into(image)
        val width = anchor.width * PREVIEW_SCALE
        val height = anchor.height * PREVIEW_SCALE
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        popup = PopupWindow(image, width, height).also {
            it.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + (anchor.width - width) / 2, (location[1] - height).coerceAtLeast(0))
        }
    }

    @JvmStatic
    fun dismissPreview() {
        popup?.dismiss()
        popup = null
    }
}
