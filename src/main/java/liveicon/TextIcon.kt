/*
 * Builds a label view: a padded row with an optional leading icon from subclasses, white 10sp
 * text, and a rounded left-to-right gradient behind them.
 */
package liveicon

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import tailicon.IconItem

/** A live's label as a tail icon: its text on its two-stop gradient. */
open class TextIcon : IconItem {
    var gradientColors: Array<String?> = emptyArray()
    var label: String? = null

    /**
     * Empty here; subclasses override it to put views ahead of the label text.
     */
    protected open fun addIcon(row: LinearLayout) {}

    override fun createView(context: Context): View = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        val height = ResourceUtils.dp(16f)
        minimumHeight = height
        setPadding(ResourceUtils.dp(4f), 0, ResourceUtils.dp(4f), 0)
        addIcon(this)
        addView(TextView(context).apply {
            text = label
            textSize = 10f
            setTextColor(Color.WHITE)
        })
        // Each entry is parsed with gray as the fallback. With fewer than two colors, both stops
        // repeat the first color, or gray when there is none: ["#FF0000"] gives red to red. Three
        // or more colors are all used.
        val colors = gradientColors.map { ColorUtils.parseColorOrDefault(it, Color.GRAY) }
        // A corner radius of half the 16dp minimum height rounds the ends at that height.
        background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            if (colors.size >= 2) colors.toIntArray() else IntArray(2) { colors.firstOrNull() ?: Color.GRAY }
        ).apply { cornerRadius = height / 2f }
    }
}
