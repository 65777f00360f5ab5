/*
 * A ViewPager whose layout height follows the child passed to setCurrentChild. The first child
 * sets the height at once; later changes end any running animation, then animate from the pager's
 * measured height over 300 ms. Children are measured at the pager's measured width with unbounded
 * height, so the pager must already be measured.
 */
package com.lorrenia.ktvlib.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager

/**
 * 可以根据子view的变化自动调整高度的ViewPager
 */
class KtvNewUserGuideViewPager(
    context: Context, attrs: AttributeSet?
) : CompatibleRtlViewPager(context, attrs) {

    private var heightAnimator: ValueAnimator? = null
    private var currentChild: View? = null

    private fun setLayoutHeight(height: Int) {
        val params = layoutParams
        params.height = height
        layoutParams = params
    }

    fun setCurrentChild(childView: View) {
        if (currentChild == childView) {
            return
        }
        val needAnimation = currentChild != null
        currentChild = childView

        heightAnimator?.let {
            if (it.isRunning) {
                it.end()
            }
        }
        val originHeight = measuredHeight
        childView.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = childView.measuredHeight
        // For example, moving from a 320 px page to a 480 px one animates through values 320 to
        // 480; the first call has no previous child and just sets 480.
        if (!needAnimation) {
            setLayoutHeight(targetHeight)
        } else {
            heightAnimator = ValueAnimator.ofInt(originHeight, targetHeight)
            heightAnimator?.addUpdateListener { animation ->
                val value = animation.animatedValue
                setLayoutHeight(value as Int)
            }

            heightAnimator?.duration = 300
            heightAnimator?.start()
        }
    }

    companion object
}
