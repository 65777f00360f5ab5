/*
 * Builds a horizontal bar with a 24dp icon and a text beside it, then fills both from campaign
 * data in bindBanner. The icon is hidden when the data has no icon URL. The background comes from
 * the parsed colour list: none, one solid colour, or a left-to-right gradient of all the colours.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.models.bean.RecordActivityData
import image.loadImage

/**
 * The recording campaign's bar (a [RecordActivityData]: icon, text, background colours), as the login
 * dialog shows it over its choices.
 */
class RecordActivityBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = ResourceUtils.dp2px(24)
        addView(iconView, LayoutParams(size, size))
        // Width 0 with weight 1 makes the text fill whatever width the icon and its 8dp gap leave.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = ResourceUtils.dp2px(8) })
    }

    /** Shows the campaign's icon, text and background; [listener] takes the bar's taps when given. */
    fun bindBanner(data: RecordActivityData, listener: View.OnClickListener?) {
        textView.text = data.text
        iconView.visibility = if (data.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!data.icon.isNullOrEmpty()) iconView.loadImage(data.icon)
        val colors = data.bgColor.orEmpty().map { ColorUtils.parseColor(it) }
        // An empty or null colour list clears any earlier background; two or more colours spread
        // left to right in list order.
        background = when (colors.size) {
            0 -> null
            1 -> GradientDrawable().apply { setColor(colors[0]) }
            else -> GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.toIntArray())
        }
        // A null listener leaves any click listener set earlier in place rather than clearing it.
        listener?.let { setOnClickListener(it) }
    }
}
