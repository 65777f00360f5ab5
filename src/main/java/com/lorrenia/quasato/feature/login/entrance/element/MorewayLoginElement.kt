/*
 * Shows one login option as an icon image with a LoginAnchorElement, inflated from
 * element_moreway_login; the icon comes from an XML attribute at construction or later from the
 * icon property, and setAnchorage passes a style string to the anchor.
 */
package com.lorrenia.quasato.feature.login.entrance.element

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.user.element.LoginAnchorElement

class MorewayLoginElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loginIcon: ImageView by bindView(R.id.d0)
    private val eleMark: LoginAnchorElement by bindView(R.id.D)

    /**
     * Sets the image before storing the value, so null clears the image and reading back gives the
     * last assigned drawable.
     */
    var icon: Drawable? = null
        set(value) {
            loginIcon.setImageDrawable(value)
            field = value
        }

    init {
        // Inflation comes first so loginIcon exists when the attribute block reaches it.
        View.inflate(context, R.layout.element_moreway_login, this)

        context.obtainStyledAttributes(attrs, R.styleable.a).apply {
            // The drawable from XML is only shown; the icon property keeps its own value
            getDrawable(R.styleable.a_b)?.let { loginIcon.setImageDrawable(it) }
            recycle()
        }
    }

    fun setAnchorage(anchorageStyle: String?) {
        eleMark.setAnchorStyle(anchorageStyle)
    }
}
