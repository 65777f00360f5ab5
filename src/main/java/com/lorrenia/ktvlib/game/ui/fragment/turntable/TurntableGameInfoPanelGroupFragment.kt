/*
 * A panel that pairs a row of generated radio-button tabs with a ViewPager of four turntable info
 * pages, and keeps the two in step in both directions. onViewCreated builds the tabs first, then
 * attaches the checked-change listener, the pager adapter and the page listener. Checking a tab
 * moves the pager through syncPagerToTab. Selecting a page checks the matching tab through
 * onPageSelected, then scrolls the tab strip so that tab is visible. Both directions map by child
 * index in the RadioGroup, so tab order must match pager positions.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.BaseFragmentPagerAdapter
import databinding.GameInfoPanelGroupBinding

class TurntableGameInfoPanelGroupFragment : PartyBaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Picks each page's fragment by the tab's tabId rather than its position, and any id other
     * than 0, 1 or 2 falls through to the today list; for example, ids [0, 1, 2, 3] give betting,
     * winner, trend and today-list pages.
     */
    class TabPagerAdapter(
        private val fm: FragmentManager,
        private val tabList: List<TabInfo>,
        private val primaryIndex: Int = 0
    ) : BaseFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, primaryIndex) {

        override fun createFragment(position: Int): Fragment {
            return when (tabList[position].tabId) {
                0 -> TurntableBettingInfoFragment()
                1 -> TurntableWinnerInfoFragment()
                2 -> TurntableWinningTrendFragment()
                else -> TurntableTodayListFragment()
            }
        }

        override fun getCount() = tabList.size
    }

    /**
     * Set in onCreateView; every later use goes through a null check, so calls made while no view
     * exists do nothing.
     */
    private var binding: GameInfoPanelGroupBinding? = null
    private var pagerAdapter: TabPagerAdapter? = null

    class TabInfo(val title: String, val tabId: Int) {
        companion object
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return GameInfoPanelGroupBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = createTabs()
        // The tabs are built before the checked-change listener is attached, so checking the first
        // button during the build triggers no pager sync.
        buildTabs(tabs, 0)

        binding?.run {
            tabGroup.setOnCheckedChangeListener { group, checkedId ->
                syncPagerToTab(this, group, checkedId)
            }
            pagerAdapter = TabPagerAdapter(childFragmentManager, tabs, 0)
            viewPager.adapter = pagerAdapter
            // The limit equals the page count (4 here), so every page is kept rather than
            // destroyed when it leaves the screen.
            viewPager.offscreenPageLimit = pagerAdapter?.count ?: 0
            viewPager.addOnPageChangeListener(this@TurntableGameInfoPanelGroupFragment)
        }
    }

    /**
     * Maps the checked id to its child index in the group. A cleared check gives no button and
     * index -1, which the guard rejects. The currentItem test stops the round trip when
     * onPageSelected has already checked this button. The pager jumps to the page without
     * animation.
     */
    private fun syncPagerToTab(binding: GameInfoPanelGroupBinding, group: RadioGroup, checkedId: Int) {
        val checkRadio = group.findViewById<RadioButton?>(checkedId)
        val checkIndex = group.indexOfChild(checkRadio)
        if (checkRadio?.isChecked == true && checkIndex >= 0 && binding.viewPager.currentItem != checkIndex) {
            binding.viewPager.setCurrentItem(checkIndex, false)
        }
    }

    /**
     * The tabIds 0 to 3 equal the list positions, which keeps tab order, pager position and the
     * adapter's when branches aligned.
     */
    private fun createTabs(): List<TabInfo> {
        return listOf(
            TabInfo(
                ResourceUtils.getString(SharedR.string.fx),
                0
            ),
            TabInfo(
                ResourceUtils.getString(SharedR.string.hx),
                1
            ),
            TabInfo(
                ResourceUtils.getString(SharedR.string.ix),
                2
            ),
            TabInfo(
                ResourceUtils.getString(SharedR.string.gx),
                3
            )
        )
    }

    /**
     * primaryIndex is compared with tabId, not with the list position, and a null value leaves
     * every button unchecked. Existing buttons are removed first, so a second call replaces the
     * tabs instead of appending to them.
     */
    private fun buildTabs(titles: List<TabInfo>, primaryIndex: Int?) {
        binding?.tabGroup?.removeAllViews()
        for (title in titles) {
            val button = RadioButton(requireContext()).apply {
                // A generated id lets the RadioGroup track which button is checked and lets
                // syncPagerToTab find the button by id.
                id = View.generateViewId()
                text = title.title
                gravity = Gravity.CENTER
                textSize = 13f
                val totalPadding = 23.dpToPx()
                // Gives 23dp of left and right padding and keeps the default top and bottom
                // padding.
                setPadding(totalPadding, paddingTop, totalPadding, paddingBottom)
                setShadowLayer(3f, 0.dpToPx().toFloat(), 1.dpToPx().toFloat(), Color.parseColor("#ffad130a"))
                setBackgroundResource(R.drawable.H1)
                setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.h0))
                tag = title
                isChecked = title.tabId == primaryIndex
                // Clearing the button drawable hides the radio circle, so only the background and
                // the text show.
                buttonDrawable = null
            }
            val params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                // Leaves a 9dp gap after every tab, including the last one.
                marginEnd = 9.dpToPx()
            }
            this@TurntableGameInfoPanelGroupFragment.binding?.tabGroup?.addView(button, params)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Checking the child fires syncPagerToTab, which stops early because the pager is already on
     * this position.
     */
    override fun onPageSelected(position: Int) {
        binding?.let { bd ->
            bd.tabGroup?.getChildAt(position)?.let { childAt ->
                bd.tabGroup?.check(childAt.id)
                scrollTabIntoView(childAt, position)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Compares the tab's on-screen x span with the scroll view's left..left+width. Page 0 always
     * snaps the strip back to zero scroll. Otherwise the strip scrolls only when the tab sticks
     * out on one side. For example, a visible range of 0..300 and a tab at 280..360 scrolls right
     * by 60 plus 12dp.
     */
    private fun scrollTabIntoView(view: View, position: Int) {
        binding?.let { bd ->
            val location = IntArray(2).apply {
                view.getLocationOnScreen(this)
            }
            val minVisibleX = bd.tabScrollView.left
            val maxVisibleX = bd.tabScrollView.left + bd.tabScrollView.width
            val minViewX = location[0]
            val maxViewX = location[0] + view.width
            if (position == 0 && bd.tabScrollView.scrollX > 0) {
                // snap to left edge.
                bd.tabScrollView.smoothScrollBy(-bd.tabScrollView.scrollX, 0)
            } else if (minViewX < minVisibleX || maxViewX > maxVisibleX) {
                if (minViewX < minVisibleX) {
                    // The negative delta brings the tab's left edge to minVisibleX.
                    bd.tabScrollView.smoothScrollBy(minViewX - minVisibleX, 0)
                } else {
                    // The extra 12dp leaves a margin past the tab's right edge instead of leaving
                    // it flush with the edge.
                    bd.tabScrollView.smoothScrollBy(maxViewX - maxVisibleX + 12.dpToPx(), 0)
                }
            }
        }
    }
}
