package com.lorrenia.quasato.familylib.element

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * A family's experience today: one bar for the paid experience and one for the free, each filled to
 * its value out of its limit.
 */
class FamilyExperienceElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val paidBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val freeBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        orientation = HORIZONTAL
        addView(paidBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(freeBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setExperience(paidExpLimit: Int, paidExpValue: Int, freeExpLimit: Int, freeExpValue: Int) {
        paidBar.max = paidExpLimit.coerceAtLeast(0)
        paidBar.progress = paidExpValue.coerceIn(0, paidBar.max)
        freeBar.max = freeExpLimit.coerceAtLeast(0)
        freeBar.progress = freeExpValue.coerceIn(0, freeBar.max)
    }
}
