/*
 * Gives a ViewPager2 one FeedRoomContainerFragment per room card, in roomList order; each fragment
 * is built from its card with a fixed "roomflow" argument and an empty string, and the page count
 * is the list's size.
 */
package com.lorrenia.ktvlib.test

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorrenia.ktvlib.feature.roomfeed.ui.fragment.FeedRoomContainerFragment
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean

class TestRoomPageAdapter(
    private val act: FragmentActivity,
    private val roomList: List<OnlineRoomCardBean>
) : FragmentStateAdapter(act) {

    override fun getItemCount(): Int {
        return roomList.size
    }

    override fun createFragment(position: Int): Fragment {
        val room = roomList[position]
        return FeedRoomContainerFragment.create(room, "roomflow", "")
    }

}
