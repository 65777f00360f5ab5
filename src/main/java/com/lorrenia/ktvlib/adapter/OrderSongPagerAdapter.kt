package com.lorrenia.ktvlib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.fragment.KtvSingSubpageFragment
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.feature.sing.bean.TabBean
import java.util.concurrent.CopyOnWriteArrayList

/** The KTV room's song library pager: a song list page for each of the library's tabs, titled by the tab. */
class OrderSongPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs = CopyOnWriteArrayList<TabBean>()

    fun setTabs(tabs: CopyOnWriteArrayList<TabBean>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment =
        KtvSingSubpageFragment.newInstance().apply { bindTabs(tabs, position) }

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].name
}
