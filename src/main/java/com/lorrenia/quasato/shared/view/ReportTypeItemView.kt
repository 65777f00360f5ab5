/*
 * A row view that inflates its own layout, then reads an optional text attribute and shows it in
 * its label TextView.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

class ReportTypeItemView : LinearLayout {

    val tvReasonName by lazy {
        findViewById<TextView>(R.id.g2)
    }

    var reasonText: String = ""

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout()
        // Must run after inflateLayout, because applyAttributes looks up tvReasonName in the
        // inflated layout.
        applyAttributes(attrs, defStyleAttr)
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyle: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.B6, defStyle, 0).apply {
            if (hasValue(R.styleable.B6_C6)) {
                // Without the attribute, reasonText stays empty and the label is set to an empty
                // string.
                reasonText = getString(R.styleable.B6_C6) ?: ""
            }
            tvReasonName.text = reasonText
            recycle()
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.H, this, true)
    }

}
