/*
 * Holds helpers that join a ViewPager2 to a TabLayout for the mention screens.
 * setupFragmentAdapter installs an adapter over a fixed list of fragments. setupTabs builds one
 * custom title view per string, styles the first as selected and registers callbacks that move the
 * pager and toggle each title's selected state. It then resets the tab spacing for layout
 * direction. setBadgeCount and attachTabTitles are separate helpers for a badge and for
 * mediator-based titles.
 */
package com.lorrenia.quasato.message.fragment.mention

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.px
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

internal fun ViewPager2.setupFragmentAdapter(
    context: Fragment, fragments: List<Fragment>, isUserInputEnabled: Boolean
): ViewPager2 {
    this.isUserInputEnabled = isUserInputEnabled
    // Passing the fragment ties page lifecycles to its child fragment manager. createFragment
    // returns the stored instance by position, and an empty list gives zero pages.
    adapter = object : FragmentStateAdapter(context) {
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
    return this
}

internal fun TabLayout.setupTabs(tabs: List<String>, viewPager: ViewPager2) {
    C()
    tabs.forEach { tab ->
        newTab().apply {
            // The view is inflated with no parent, so the layout's root layout attributes are not
            // applied.
            val customView = LayoutInflater.from(context).inflate(R.layout.layout_mention_tab, null)
            // Every tab view reuses the id tv_tab_title, so saved state for these views is turned
            // off. The titles are set again in code on each call anyway.
            customView.isSaveEnabled = false
            customView.isSaveFromParentEnabled = false
            customView.findViewById<TextView>(R.id.tv_tab_title).text = tab
            this.q(customView)
            this@setupTabs.e(this)
        }
    }
    // The callbacks are registered below, after this point, so the first tab's selected style is
    // set here directly.
    val firstTab = x(0)
    firstTab?.n()
    firstTab?.let { it.setTabSelectedStyle() }
    d(object : TabLayout.d_2 {
        override fun c(tab: TabLayout.Tab?) {
        }

        // Marks the title as selected and moves the pager to the index returned by h().
        override fun a(tab: TabLayout.Tab?) {
            tab?.let { it.setTabSelectedStyle() }
            tab?.let { viewPager.setCurrentItem(it.h()) }
        }

        override fun b(tab: TabLayout.Tab?) {
            tab?.let { it.setTabUnselectedStyle() }
        }
    })
    //calculate tab padding
    val layout = getChildAt(0) as? LinearLayout
    // If the first child is not a LinearLayout, the tab spacing is left unchanged.
    if (layout != null) {
        val childCount = layout.childCount
        for (index in 0 until childCount) {
            val tabChild = layout.getChildAt(index)
            tabChild.apply {
                setPadding(0, 0, 0, 0)
                val newLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // The first tab gets 12.px on its leading edge and every other tab gets 6.px. For
                // example, in RTL the first tab's margins are left 6.px and right 12.px.
                if (ResourceUtils.isRtl()) {
                    newLayoutParams.setMargins(6.px, 0, if (index == 0) 12.px else 6.px, 0)
                } else {
                    newLayoutParams.setMargins(
                        if (index == 0) 12.px else 6.px, 0, 6.px, 0
                    )
                }
                layoutParams = newLayoutParams
            }
        }
    }
}

/**
 * Only toggles isSelected on the title, and does nothing when e() returns null.
 */
private fun TabLayout.Tab.setTabSelectedStyle() {
    e()?.let { it.findViewById<TextView>(R.id.tv_tab_title).isSelected = true }
}

private fun TabLayout.Tab.setTabUnselectedStyle() {
    e()?.let { it.findViewById<TextView>(R.id.tv_tab_title).isSelected = false }
}

internal fun TabLayout.setBadgeCount(index: Int, message: Int) {
    x(index)?.let {
        val badgeDrawable = it.g()
        badgeDrawable.t(ResourceUtils.getColor(SharedR.color.badge_background))
        badgeDrawable.x(3)
        badgeDrawable.y(message)
        badgeDrawable.v(Color.WHITE)
        // A count of 0 or less passes false here.
        badgeDrawable.C(message > 0)
    }
}

internal fun TabLayout.attachTabTitles(viewPager: ViewPager2, tabTitles: List<String>) {
    // Positions beyond the end of tabTitles get no title.
    TabLayoutMediator(this, viewPager) { tab, position ->
        if (position < tabTitles.size) {
            tab.u(tabTitles[position])
        }
    }.a()
}
