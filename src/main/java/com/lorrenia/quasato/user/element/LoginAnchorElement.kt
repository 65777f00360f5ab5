/*
 * A small mark view made of a text label and a trailing image. Each style sets four things: the
 * label background, the tail image, the text colour and the text. They are given either as
 * resource ids or as ready values. applyAnchoredStyle and applyUnanchoredStyle each pick a fixed
 * resource set and choose the label background by layout direction. setAnchorStyle maps a string
 * onto those two styles and also sets visibility.
 */
package com.lorrenia.quasato.user.element

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.lorrenia.common.R.color
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class LoginAnchorElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val txtAnchor: TextView by bindView(R.id.f5)
    private val ivTail: ImageView by bindView(R.id.E1)

    init {
        // The bound child fields are children of this layout, so it is inflated here before any
        // style method can reach them.
        inflate(context, R.layout.element_login_anchor, this)
    }

    fun applyStyleResources(
        anchorRes: Int,
        tailRes: Int,
        colorRes: Int,
        @StringRes textRes: Int,
    ) {
        // Resolves each id to its drawable, colour or string and passes them to applyStyle, so
        // both entry points end in the same four setters.
        applyStyle(
            resources.getDrawable(anchorRes),
            resources.getDrawable(tailRes),
            resources.getColor(colorRes),
            resources.getString(textRes)
        )
    }

    fun applyStyle(anchorBackground: Drawable?, tailDrawable: Drawable?, textColor: Int, text: String?) {
        txtAnchor.background = anchorBackground
        ivTail.setImageDrawable(tailDrawable)
        txtAnchor.setTextColor(textColor)
        txtAnchor.text = text
    }

    fun applyAnchoredStyle() {
        // Only the background id depends on layout direction; the tail, colour and text ids are
        // fixed.
        applyStyleResources(
            if (ResourceUtils.isRtl()) R.drawable.J0 else R.drawable.I0,
            R.drawable.a0,
            color.f0,
            R.string.h1
        )
    }

    fun applyUnanchoredStyle() {
        applyStyleResources(
            if (ResourceUtils.isRtl()) R.drawable.L0 else R.drawable.K0,
            R.drawable.b0,
            color.Y,
            R.string.F
        )
    }

    /** The mark by name: "last_login" anchored, "only_login" unanchored, anything else hides it. */
    fun setAnchorStyle(style: String?) {
        when (style) {
            "last_login" -> applyAnchoredStyle()
            "only_login" -> applyUnanchoredStyle()
        }
        // Visibility is set after styling. Any other value, null included, applies no style and
        // leaves the previous one in place, but hides the view.
        visibility = if (style == "last_login" || style == "only_login") VISIBLE else GONE
    }
}
