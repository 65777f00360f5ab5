/*
 * Builds a horizontal row of radio-button tabs from a ViewPager's adapter and keeps it in sync
 * with the pager in both directions. bindPager() stores the pager, listens for page changes to
 * check the matching tab and scroll it into view, listens for tab checks to move the pager, and
 * then builds the tabs. The tabs are built only during bindPager(), so later changes to the
 * adapter's page count are not reflected.
 */
package com.lorrenia.live.module.gift.view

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
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import ky.GiftChildTabBinding

class GiftChildTabView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = GiftChildTabBinding.inflate(LayoutInflater.from(context), this)
    private var viewPager: ViewPager? = null

    /**
     * The tab's screen x is compared with the scroll view's left and right edges. A tab sticking
     * out on the left is scrolled by the negative gap. One sticking out on the right is scrolled
     * by the overflow plus 10dp. For example, with edges 0 and 300, a tab at 280 that is 60 wide
     * ends at 340, so the scroll moves by 40 plus 10dp. A tab that already fits causes no scroll.
     */
    private fun smoothScrollToTab(view: View) {
        with(IntArray(2)) {
            view.getLocationOnScreen(this)
            val scrollViewLeft = binding.tabScroll.left
            val scrollViewRight = scrollViewLeft + binding.tabScroll.width
            val currentLeft = this[0]
            val currentRight = currentLeft + view.width
            if (currentLeft < scrollViewLeft || currentRight > scrollViewRight) {
                if (currentLeft < scrollViewLeft) {
                    binding.tabScroll.smoothScrollBy(currentLeft - scrollViewLeft, 0)
                } else {
                    binding.tabScroll.smoothScrollBy(currentRight - scrollViewRight + dp(10), 0)
                }
            }
        }
    }

    /**
     * Creates one tab per adapter page, titled with getPageTitle, with only the first one checked.
     * Without an adapter the group is simply left empty.
     */
    private fun buildTabs() {
        binding.tabGroup.removeAllViews()
        viewPager?.adapter?.also { adapter ->
            for (i in 0 until adapter.count) {
                RadioButton(context).apply {
                    // A generated id is needed because RadioGroup tracks the checked button by id,
                    // and the checked-change listener looks it up with findViewById.
                    id = View.generateViewId()
                    text = adapter.getPageTitle(i)
                    textSize = 12f
                    setBackgroundResource(R.drawable.i)
                    setTextColor(ContextCompat.getColorStateList(context, R.color.d))
                    setPadding(dp(15), 0, dp(15), 0)
                    isChecked = i == 0
                    // Removing the radio circle leaves only the background drawable and the text.
                    setButtonDrawable(null)
                }.apply {
                    // The tab height comes from a dimension resource and the width wraps the
                    // title; the 10dp end margin spaces the tabs apart.
                    val lp = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimension(R.dimen.n).toInt())
                    lp.marginEnd = dp(10)
                    binding.tabGroup.addView(this, lp)
                }
            }
        }
    }

    /**
     * The tab index and the page index must stay aligned, which holds because buildTabs adds
     * exactly adapter.count buttons in page order.
     */
    fun bindPager(pager: ViewPager) {
        this.viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // getChildAt returns null for a position with no tab, in which case nothing is
                // checked or scrolled.
                binding.tabGroup.getChildAt(position)?.also {
                    binding.tabGroup.check(it.id)
                    smoothScrollToTab(it)
                }
            }

        })
        // The currentItem check stops a loop: a page change checks its tab, and this listener then
        // sees the pager already on that index.
        binding.tabGroup.setOnCheckedChangeListener { group, checkedId ->
            val selected = group.findViewById<RadioButton>(checkedId)
            val index = group.indexOfChild(selected)
            // selected is null when no child has the checked id, for example -1 after the group
            // has been cleared.
            if (selected != null && selected.isChecked && index >= 0) {
                if (pager.currentItem != index) {
                    // The pager jumps without a page-scroll animation.
                    pager.setCurrentItem(index, false)
                }
            }
        }
        buildTabs()
    }
}
