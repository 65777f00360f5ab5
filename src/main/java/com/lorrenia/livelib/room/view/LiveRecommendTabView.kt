/*
 * Shows a row of radio-button tabs that stays in sync with a ViewPager. setViewPager stores the
 * pager and adds two listeners. A page change checks the matching tab and scrolls it into view. A
 * tab check moves the pager to that tab's index. It then builds one tab per adapter page. Tab
 * index is used as page position, so refresh must be called after the adapter's pages or titles
 * change.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.dp
import databinding.LiveRecommendTabBinding

class LiveRecommendTabView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = LiveRecommendTabBinding.inflate(LayoutInflater.from(context), this)
    private var viewPager: ViewPager? = null

    fun setViewPager(pager: ViewPager) {
        this.viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // getChildAt gives null when the position has no tab, for example when the adapter
                // grew without a refresh; nothing is then checked or scrolled.
                val tab = binding.tabGroup.getChildAt(position)
                if (tab != null) {
                    // Checking fires the checked-change listener, but syncPagerToTab sees the
                    // pager already at this position and does nothing, so the two listeners do not
                    // loop.
                    binding.tabGroup.check(tab.id)
                    ensureTabVisible(tab)
                }
            }

        })
        binding.tabGroup.setOnCheckedChangeListener { group, checkedId ->
            syncPagerToTab(pager, group, checkedId)
        }
        rebuildTabs()
    }

    fun refresh() {
        rebuildTabs()
    }

    private fun rebuildTabs() {
        // Tabs are cleared before the null checks, so with no pager or adapter the strip is left
        // empty.
        binding.tabGroup.removeAllViews()
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        val itemCount = adapter.count
        for (i in 0 until itemCount) {
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = adapter.getPageTitle(i)
            button.textSize = 14f
            button.setBackgroundResource(R.drawable.live_recommend_tab_bg)
            button.setTextColor(ContextCompat.getColorStateList(context, R.color.live_recommend_tab_text))
            val pd = 4.dp
            val ph = 9.dp
            button.setPadding(ph, pd, ph, pd)
            button.isChecked = i == 0
            // Removing the radio circle leaves the background and text color lists to show the
            // checked state.
            button.buttonDrawable = null
            val params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 28.dp).also {
                it.marginEnd = 12.dp
            }
            binding.tabGroup.addView(button, params)
        }
    }

    // Scrolls the tab strip so that the given tab is fully visible.
    private fun ensureTabVisible(tab: View) {
        val scrollBounds = intArrayOf(0, 0)
        tab.getLocationOnScreen(scrollBounds)
        val left = binding.tabScroll.left
        val right = left + binding.tabScroll.width
        val tabLeft = scrollBounds[0]
        val tabRight = tabLeft + tab.width
        // Example: strip left 0 and width 300, tab at 280 with width 60, so tabRight 340 overflows
        // and the strip scrolls right by 40 plus the 12dp end margin.
        if (tabLeft < left || tabRight > right) {
            if (tabLeft < left) {
                binding.tabScroll.smoothScrollBy(tabLeft - left, 0)
            } else {
                binding.tabScroll.smoothScrollBy(tabRight - right + 12.dp, 0)
            }
        }
    }

    companion object {
        private fun syncPagerToTab(pager: ViewPager, group: RadioGroup, checkedId: Int) {
            val currentTab = group.findViewById<RadioButton>(checkedId)
            val position = group.indexOfChild(currentTab)
            // checkedId is -1 after clearCheck, so findViewById gives null and indexOfChild gives
            // -1; unchecks are ignored too.
            if (currentTab != null && currentTab.isChecked && position >= 0) {
                if (pager.currentItem != position) {
                    pager.setCurrentItem(position, false)
                }
            }
        }
    }
}
