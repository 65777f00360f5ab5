/*
 * Each tab in tabs gets a FamilyRoomAndLiveFragment page, and the tab count and titles come from
 * that list. The tab whose key equals FamilyHomeFragment.getLiveTabKey gets the live list; every
 * other tab gets the room list. Every fragment also gets the family id and touch listener.
 * Fragments are cached by position, and getItemPosition returns POSITION_NONE, so setTabs makes
 * the pager rebuild every page.
 */
package com.lorrenia.quasato.familylib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.familyinterface.bean.FamilyLiveBean
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import com.lorrenia.quasato.familylib.bean.FamilyHomeBean
import com.lorrenia.quasato.familylib.ui.FamilyHomeFragment
import com.lorrenia.quasato.familylib.ui.FamilyRoomAndLiveFragment

/**
 * 家族房间和直播间列表切换viewpager adapter
 */
class FamilyRoomPagerAdapter(fm: FragmentManager,
                             private val familyId: String?,
                             private val listener: FamilyRoomAndLiveFragment.TouchListener,
                             private val rooms: ArrayList<FamilyRoomBean>?,
                             private val lives: ArrayList<FamilyLiveBean>?) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var tabs: ArrayList<FamilyHomeBean.FamilyTab>? = null
    /**
     * The cache is keyed only by position and setTabs does not clear it, so a position keeps the
     * fragment first made for it.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    fun setTabs(value: ArrayList<FamilyHomeBean.FamilyTab>?) {
        tabs = value
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            // A missing tab list or key falls back to an empty key, which is compared against the
            // live key like any other.
            val key = tabs?.get(position)?.key ?: ""
            fragment = if (key == FamilyHomeFragment.getLiveTabKey()) {
                FamilyRoomAndLiveFragment.newInstance(null, lives, familyId, listener)
            } else {
                FamilyRoomAndLiveFragment.newInstance(rooms, null, familyId, listener)
            }
        }
        fragments[position] = fragment
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs?.get(position)?.name
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and recreate every page after
     * notifyDataSetChanged, rather than keeping pages it already shows.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
