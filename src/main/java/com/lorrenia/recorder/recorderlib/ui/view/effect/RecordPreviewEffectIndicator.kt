/*
 * Draws a horizontal row of 16dp page dots for a ViewPager. setup rebuilds the dots, tints the
 * current page's dot and hides the row when there is at most one page. It also registers a
 * page-change listener that restyles each dot when the selected page changes.
 */
package com.lorrenia.recorder.recorderlib.ui.view.effect

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR

class RecordPreviewEffectIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Kept in a field so the page listener loops over the count from the latest setup call.
     */
    private var indicatorCount: Int = 0

    init {
        orientation = HORIZONTAL
    }

    private fun addIndicator(isSelected: Boolean) {

        val view = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            styleIndicator(isSelected)
        }

        addView(view, LayoutParams(ResourceUtils.dp2px(16), ResourceUtils.dp2px(16)))
    }

    /**
     * The selected dot gets its own drawable and tint. The normal dot clears the tint, because a
     * dot that was selected before would otherwise keep it.
     */
    private fun ImageView.styleIndicator(isSelected: Boolean) {
        if (isSelected) {
            setImageResource(R.drawable.ic_effect_indicator_selected)
            imageTintList = ColorStateList.valueOf(ResourceUtils.getColor(ResourceR.color.indicator_selected_tint))
        } else {
            setImageResource(R.drawable.ic_effect_indicator_normal)
            imageTintList = null
        }
    }

    /**
     * For indicatorCount 3 and currentItem 1, the dots come out normal, selected, normal. Each
     * call adds another page listener and does not remove earlier ones.
     */
    fun setup(viewPager: ViewPager, indicatorCount: Int) {
        this.indicatorCount = indicatorCount
        removeAllViews()
        if (indicatorCount <= 1) {
            isGone = true
        } else {
            val currentItem = viewPager.currentItem
            isVisible = true
            for (i in 0 until indicatorCount) {
                addIndicator(i == currentItem)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // With one page or none, there are no children. getChildAt then returns null and
                // the `as?` cast skips restyling.
                for (i in 0 until this@RecordPreviewEffectIndicator.indicatorCount) {
                    (getChildAt(i) as? ImageView)?.styleIndicator(i == position)
                }
            }
        })
    }

}
