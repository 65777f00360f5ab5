/*
 * A login option view whose background, icon, label text and label colour all come from XML
 * attributes. It carries the same three-state mark as the other login option view: true anchored,
 * false unanchored, null hidden.
 */
package com.lorrenia.quasato.user.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.common.R.color
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class OutsideLoginElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val lytReal: ViewGroup by bindView(R.id.w2)
    private val imgIcon: ImageView by bindView(R.id.K0)
    private val txtName: TextView by bindView(R.id.o5)
    private val eleMark: LoginAnchorElement by bindView(R.id.Q)

    init {
        inflate(context, R.layout.B0, this)

        context.obtainStyledAttributes(attrs, R.styleable.P1).apply {
            // Falls back to a fixed colour resource as the background when the attribute is
            // absent. A missing text colour defaults to 0, which is fully transparent.
            lytReal.setBackgroundResource(getResourceId(R.styleable.P1_T1, color.e0))
            imgIcon.setImageDrawable(getDrawable(R.styleable.P1_R1))
            txtName.setTextColor(getColor(R.styleable.P1_Q1, 0))
            txtName.text = getText(R.styleable.P1_S1)
        }.recycle()
    }

    /**
     * Visibility is set before styling, so whenever the mark is shown it carries the style
     * matching the flag.
     */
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
