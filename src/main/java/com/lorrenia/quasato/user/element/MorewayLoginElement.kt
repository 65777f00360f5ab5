/*
 * A login option view that shows an icon, taken from its XML attribute when one is given, with an
 * optional mark beside it. setAnchorage turns a three-state flag into the mark's state: true shows
 * the anchored style, false the unanchored one, and null hides it.
 */
package com.lorrenia.quasato.user.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class MorewayLoginElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val loginIcon: ImageView by bindView(R.id.v1)
    private val eleMark: LoginAnchorElement by bindView(R.id.Q)

    init {
        inflate(context, R.layout.z0, this)
        context.obtainStyledAttributes(attrs, R.styleable.A1).apply {
            // Without the attribute the icon keeps whatever the layout sets. recycle releases the
            // typed array once it has been read.
            getDrawable(R.styleable.A1_B1)?.let { loginIcon.setImageDrawable(it) }
        }.recycle()
    }

    fun setAnchorage(anchorage: Boolean?) {
        if (anchorage == true) {
            eleMark.visibility = View.VISIBLE
            eleMark.applyAnchoredStyle()
        } else if (anchorage == false) {
            eleMark.visibility = View.VISIBLE
            eleMark.applyUnanchoredStyle()
        } else {
            eleMark.visibility = View.GONE
        }
    }
}
