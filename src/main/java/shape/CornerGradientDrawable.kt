package shape

import android.graphics.drawable.GradientDrawable

/** A rounded background of [radius] px corners: Android's GradientDrawable. */
open class CornerGradientDrawable(radius: Int) : GradientDrawable() {
    init {
        cornerRadius = radius.toFloat()
    }
}
