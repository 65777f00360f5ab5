package gradient

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * A left-to-right gradient of [colors] (colour strings such as "#FF7E57C2") with rounded corners of
 * [radius] px; null when a colour is missing or can't be parsed.
 */
fun createGradientDrawable(colors: Array<String?>, radius: Float): Drawable? {
    val parsed = try {
        colors.map { Color.parseColor(it ?: return null) }
    } catch (e: IllegalArgumentException) {
        return null
    }
    return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, parsed.toIntArray()).apply { cornerRadius = radius }
}
