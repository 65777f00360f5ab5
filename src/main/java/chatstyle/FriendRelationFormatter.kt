package chatstyle

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean
import com.lorrenia.quasato.core.toolkit.DensityUtils

/**
 * A room chat row's style (bubble colours, text size and colour) for a message style id, from the
 * chat's style list ([formatter.FriendRelationFormatter.getStyleData]).
 */
object FriendRelationFormatter {
    /** Text size of a row whose style gives none, in sp. */
    private const val DEFAULT_TEXT_SIZE = 12f

    /** The style of [styleId]; null until the style list has come, or when it has no such id. */
    @JvmStatic
    fun findChatStyle(styleId: String): LiveChatMsgStyleBean.StyleData? =
        formatter.FriendRelationFormatter.getStyleData(styleId)

    /**
     * The bubble of [style]: one colour fills it, two or more run left to right; null when the
     * style gives no colour that parses.
     */
    @JvmStatic
    fun createBackground(style: LiveChatMsgStyleBean.StyleData?): Drawable? {
        val colors = style?.backgroundStyle?.backgroundColors
            ?.mapNotNull { parseColor(it) } ?: return null
        if (colors.isEmpty()) return null
        return GradientDrawable().apply {
            if (colors.size == 1) {
                setColor(colors[0])
            } else {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                this.colors = colors.toIntArray()
            }
            cornerRadius = DensityUtils.dp2px(8f).toFloat()
        }
    }

    /** The text size of [style] in sp, or the default when it gives none. */
    @JvmStatic
    fun textSizeOf(style: LiveChatMsgStyleBean.StyleData?): Float {
        val size = style?.textStyle?.textFontSize ?: 0
        return if (size > 0) size.toFloat() else DEFAULT_TEXT_SIZE
    }

    /** The text colour of [style], or [defaultColor] when it gives none that parses. */
    @JvmStatic
    fun textColorOf(style: LiveChatMsgStyleBean.StyleData?, defaultColor: Int): Int =
        parseColor(style?.textStyle?.textColor) ?: defaultColor

    private fun parseColor(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        val value = if (color.startsWith("#")) color else "#$color"
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
