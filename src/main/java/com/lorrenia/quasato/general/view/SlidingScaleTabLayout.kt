/*
 * Extends SlidingTabLayout to animate tab title sizes on every page change. Over 100 ms the
 * selected title grows from unSelectSize to selectSize, and every other title shrinks from
 * selectSize to unSelectSize. onPageSelected starts one ValueAnimator per tab, and the companion
 * function turns each frame's fraction into a pixel size.
 */
package com.lorrenia.quasato.general.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class SlidingScaleTabLayout(
    context: Context?, attrs: AttributeSet?, defStyleAttr: Int,
) : SlidingTabLayout(context, attrs, defStyleAttr) {

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {
        private fun applyTabTextSize(
            isSelect: Boolean,
            view: View?,
            layout: SlidingScaleTabLayout,
            valueAnimator: ValueAnimator,
        ) {
            // Example at density 3, where sizes are 42 and 60 px: at fraction 0.5 the selected tab
            // gets 42+9=51 and the others 60-9=51. Because of abs, the selected tab always grows
            // by the size gap.
            val fraction = valueAnimator.animatedValue as Float
            if (isSelect) {
                (view as TextView?)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    layout.unSelectSize + (Math.abs((layout.selectSize - layout.unSelectSize) * fraction))
                )
            } else {
                (view as TextView?)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    layout.selectSize - (Math.abs((layout.selectSize - layout.unSelectSize) * fraction))
                )
            }

        }
    }

    /**
     * Pixel sizes read on each animation frame, so a change takes effect from the next frame.
     */
    var unSelectSize = ResourceUtils.dpToPx(14f)
    var selectSize = ResourceUtils.dpToPx(20f)


    private fun updateTabTextSizes(position: Int) {
        (0 until tabCount)
            .map { i -> getTitleView(i) to (i == position) }
            .forEach { (view, isSelect) ->
                animateTabText(view, isSelect)
            }
    }

    private fun animateTabText(
        view: View?,
        isSelect: Boolean,
    ) {
        // Throws ClassCastException if a non-null title view is not a TextView.
        view as TextView?

        val animator = ValueAnimator.ofFloat(0f, 1f)
            .setDuration(100)
        animator.run {
            start()
            addUpdateListener {
                applyTabTextSize(isSelect, view, this@SlidingScaleTabLayout, it)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        updateTabTextSizes(position)
    }
}
