/*
 * Measures width as unspecified so the text keeps its full natural width even past the parent's
 * bounds, while height follows the parent's spec.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class LoveSpaceDanmuTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            heightMeasureSpec
        )
    }
}
