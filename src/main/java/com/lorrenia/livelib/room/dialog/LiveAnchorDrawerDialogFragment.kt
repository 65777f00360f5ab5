/*
 * Anchor-side drawer that shows the drawer groups as pages of a ViewPager under a SlidingTabLayout
 * tab strip. When the presenter delivers groups, they go to the pager adapter, the tabs are
 * rebuilt, and then each tab gets a dot or no message according to its group's items.
 */
package com.lorrenia.livelib.room.dialog

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.common.R as CommonR
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import adapters.LiveAnchorPagerAdapter

class LiveAnchorDrawerDialogFragment : BaseLiveDrawerDialogFragment() {

    private var pagerAdapter: LiveAnchorPagerAdapter? = null
    private lateinit var ivClose: View
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager


    companion object {
        /**
         * Starts with an empty arguments bundle.
         */
        fun createInstance() = LiveAnchorDrawerDialogFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_anchor_drawer
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        ivClose = view.findViewById(R.id.live_drawer_close)
        tabLayout = view.findViewById(R.id.live_drawer_tab_layout)
        viewPager = view.findViewById(R.id.live_drawer_pager)
        // The adapter is set on the pager before setViewPager, which builds the tabs from the
        // pager's adapter.
        pagerAdapter = LiveAnchorPagerAdapter(this)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.isNestedScrollingEnabled = false
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun showGroups(list: MutableList<LiveDrawerGroupEntity>?) {
        list?.let {
            pagerAdapter?.setGroups(it)
            // The tabs are rebuilt from the new groups before updateTabs marks them by index, so
            // each index matches a current tab.
            tabLayout.notifyDataSetChanged()
            updateTabs(it)
        }
    }

    /**
     * Tab index equals group index. A group gets a dot if any of its items has isConfigShowNew or
     * isCharismaLevelShowDot; a group with null or unflagged items has its message hidden. Every
     * tab's message view is tinted with tab_dot.
     */
    private fun updateTabs(it: MutableList<LiveDrawerGroupEntity>) {
        val color = ResourceUtils.getColor(CommonR.color.tab_dot)
        it.forEachIndexed { index, liveDrawerGroupEntity ->
            if (liveDrawerGroupEntity.items?.any { it.isConfigShowNew || it.isCharismaLevelShowDot } == true) {
                tabLayout.showDot(index)
            } else {
                tabLayout.hideMsg(index)
            }
            tabLayout.getMsgView(index)?.setBackgroundColor(color)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LiveDrawerDialog)
    }
}
