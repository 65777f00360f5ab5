/*
 * Shows one login option as a background container holding an icon and a name, plus a
 * LoginAnchorElement, inflated from element_outside_login. XML attributes set its look at
 * construction and applyStyle can replace it later, while the margin property and setAnchorage
 * adjust the container and the anchor.
 */
package com.lorrenia.quasato.feature.login.entrance.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.user.element.LoginAnchorElement

class OutsideLoginElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val lytReal: ViewGroup by bindView(R.id.t0)
    private val imgIcon: ImageView by bindView(R.id.U)
    private val txtName: TextView by bindView(R.id.v1)
    private val eleMark: LoginAnchorElement by bindView(R.id.D)
    /**
     * The setter puts the same pixel value on top and bottom and zero on left and right; the
     * default 0 is not applied until assigned.
     */
    var itemContentMarginVertical: Int = 0
        set(value) {
            lytReal.setMarginsPx(0, value, 0, value)
            field = value
        }

    init {
        View.inflate(context, R.layout.element_outside_login, this)

        context.obtainStyledAttributes(attrs, R.styleable.c).apply {
            // Falls back to the shared color resource K1 when no background attribute is set.
            lytReal.setBackgroundResource(getResourceId(R.styleable.c_g, color.K1))

            imgIcon.setImageDrawable(getDrawable(R.styleable.c_e))
            // A missing color attribute gives 0, which is fully transparent text.
            txtName.setTextColor(getColor(R.styleable.c_d, 0))
            txtName.text = getText(R.styleable.c_f)

            recycle()
        }
    }

    /**
     * backdrop and icon are resource ids while textColor is a color value; a null itemHeight or
     * iconSize keeps the current size, and iconSize sets width and height alike.
     */
    fun applyStyle(
        backdrop: Int,
        icon: Int,
        textColor: Int,
        textName: String?,
        itemHeight: Int?,
        iconSize: Int?
    ) {
        lytReal.setBackgroundResource(backdrop)
        imgIcon.setImageResource(icon)
        txtName.setTextColor(textColor)
        txtName.text = textName

        itemHeight?.let { lytReal.setLayoutHeight(it) }
        iconSize?.let { imgIcon.setLayoutSize(it, it) }
    }

    fun setAnchorage(anchorageStyle: String?) {
        eleMark.setAnchorStyle(anchorageStyle)
    }
}
