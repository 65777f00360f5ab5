package toponrender

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * The list item ad: the icon is drawn round when [showCircleIcon] is set, at [iconSize] pixels
 * and [iconStartMargin] from the start; -1 keeps the layout's size or margin.
 */
class NormalRender(
    private val showCircleIcon: Boolean,
    private val iconSize: Int,
    private val iconStartMargin: Int,
) : TopOnRender() {

    override fun loadIcon(icon: ImageView, url: String?) {
        (icon.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            if (iconSize != -1) {
                lp.width = iconSize
                lp.height = iconSize
            }
            if (iconStartMargin != -1) lp.marginStart = iconStartMargin
            icon.layoutParams = lp
        }
        val request = Glide.with(icon).load(url)
        (if (showCircleIcon) request.circleCrop() else request).into(icon)
    }
}
