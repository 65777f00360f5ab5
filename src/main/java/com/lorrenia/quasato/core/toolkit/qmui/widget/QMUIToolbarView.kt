/*
 * Toolbar whose height is forced to the toolbar_height dimension.
 */
package com.lorrenia.quasato.core.toolkit.qmui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.toolkit.R

class QMUIToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    Toolbar(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is swapped for an EXACTLY spec, so wrap_content or match_parent
        // heights are ignored; the width spec passes through unchanged.
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                this.context.resources.getDimension(R.dimen.toolbar_height).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }
}
